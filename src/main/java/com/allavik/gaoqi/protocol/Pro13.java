/*
 * Sends request 13 when constructed: a JSON object with id, uid, encrypt and fid goes to
 * Tools.SimpleTransferData with actName. If a put fails, the error is printed and the partial
 * object is still sent.
 */
package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除留言
 */
public class Pro13 {
	/** 协议id */
	private int proId = 13;

	/**
	 * 构造函数
	 * 
	 * @param uid
	 * @param encrypt
	 * @param fid
	 * @param actName
	 */
	public Pro13(int uid, String encrypt, int fid,
			String actName) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", proId);
			jsonObject.put("uid", uid);
			jsonObject.put("encrypt", encrypt);
			jsonObject.put("fid", fid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Tools.SimpleTransferData(jsonObject, proId, actName);
	}

}
