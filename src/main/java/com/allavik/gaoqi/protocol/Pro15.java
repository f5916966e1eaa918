package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写评论
 */
public class Pro15 {
	/** 协议id */
	private int proId = 15;

	/**
	 * 构造函数
	 * 
	 * @param uid
	 * @param encrypt
	 * @param fid
	 * @param actName
	 * @param type
	 */
	public Pro15(int uid, String encrypt, int fid,
			String actName, String type) {
		// 包装json对象
		JSONObject jsonObject = new JSONObject();
		// Same key set as Pro14; only the id value of 15 tells the two apart.
		try {
			jsonObject.put("id", proId);
			jsonObject.put("uid", uid);
			jsonObject.put("encrypt", encrypt);
			jsonObject.put("fid", fid);
			jsonObject.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Each new Pro15 sends one request immediately.
		Tools.SimpleTransferData(jsonObject, proId, actName);
	}

}
