package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写留言
 */
public class Pro14 {
	/** 协议id */
	private int proId = 14;

	/**
	 * 构造函数
	 * 
	 * @param uid
	 * @param encrypt
	 * @param fid
	 * @param actName
	 * @param type
	 */
	public Pro14(int uid, String encrypt, int fid,
			String actName, String type) {
		// 包装json对象
		JSONObject jsonObject = new JSONObject();
		// type is sent as a string, unlike the int type in Pro17 and Pro19. If a put fails, the
		// message is still sent partly filled.
		try {
			jsonObject.put("id", proId);
			jsonObject.put("uid", uid);
			jsonObject.put("encrypt", encrypt);
			jsonObject.put("fid", fid);
			jsonObject.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Each new Pro14 sends one request immediately.
		Tools.SimpleTransferData(jsonObject, proId, actName);
	}

}
