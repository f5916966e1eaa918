/*
 * Sends request 22 when constructed: a JSON object with id, uid, encrypt and hid goes to
 * Tools.SimpleTransferData with actName. If a put fails, the error is printed and the partial
 * object is still sent.
 */
package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询足记列表
 */
public class Pro22 {
	/** 协议id */
	private int proId = 22;

	/**
	 * 构造函数
	 * 
	 * @param uid
	 * @param encrypt
	 * @param hid
	 * @param actName
	 */
	public Pro22(int uid,String encrypt,int hid,String actName) {
		// 包装json对象
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", proId);
			jsonObject.put("uid", uid);
			jsonObject.put("encrypt", encrypt);
			jsonObject.put("hid", hid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Tools.SimpleTransferData(jsonObject, proId, actName);
	}

}
