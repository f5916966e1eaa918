/*
 * Constructing this builds a protocol 50 request holding id, uid and pw, then passes it with act
 * to Tools.SimpleTransferData.
 */
package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro50 {

	private int proId = 50;

	/**
	 * 装备扩充协议
	 * 
	 * @param uid
	 * @param pw
	 * @param act
	 */
	public Pro50(int uid, String pw, String act) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", proId);
			json.put("uid", uid);
			// pw travels as encrypt.
			json.put("encrypt", pw);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Tools.SimpleTransferData(json, proId, act);
	}

}
