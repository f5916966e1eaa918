package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复留言
 */
public class Pro23 {

	/** 协议id */
	private int proId = 23;

	/**
	 * 构造函数
	 * 
	 * @param uid
	 * @param encrypt
	 * @param fid
	 * @param cont
	 * @param actName
	 */
	public Pro23(int uid, String encrypt, int fid,String cont, String actName) {

		// 包装json对象

		JSONObject jsonObject = new JSONObject();
		try {

			// Key order differs from the parameter order, which is harmless because JSON keys are
			// matched by name.
			jsonObject.put("id", proId);
			jsonObject.put("uid", uid);
			jsonObject.put("fid", fid);
			jsonObject.put("cont", cont);
			jsonObject.put("encrypt", encrypt);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		// Each new Pro23 sends one request immediately.
		Tools.SimpleTransferData(jsonObject, proId, actName);

	}

}
