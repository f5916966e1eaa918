/*
 * Builds a protocol 6 JSON request with uid, pw and the int hid and passes it with act to
 * Tools.SimpleTransferData.
 */
package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro6 {

	private int proId = 6;

	/**
	 * 获取指定人员资料
	 * 
	 * @param uid
	 * @param pw
	 * @param hid
	 * @param act
	 */
	public Pro6(int uid, String pw, int hid, String act) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", proId);
			json.put("uid", uid);
			// pw is sent under the key encrypt.
			json.put("encrypt", pw);
			json.put("hid", hid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Tools.SimpleTransferData(json, proId, act);
	}

}
