/*
 * Sends request 25 when constructed: a JSON object with id, uid and encrypt goes to
 * Tools.SimpleTransferData with actName. If a put fails, the error is printed and the partial
 * object is still sent.
 */
package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取消息状态及未读消息数
 */
public class Pro25 {
	/** 协议id */
	private int proId = 25;

	/**
	 * 构造函数
	 * 
	 * @param uid
	 * @param encrypt
	 * @param actName
	 */
	public Pro25(int uid, String encrypt, String actName) {
		// 包装json对象
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", proId);
			jsonObject.put("uid", uid);
			jsonObject.put("encrypt", encrypt);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Tools.SimpleTransferData(jsonObject, proId, actName);
	}

}
