/*
 * Constructs a protocol 42 JSON request with uid, pw and state, then passes it and act to
 * Tools.SimpleTransferData.
 */
package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro42 {

	private int proId = 42;

	/**
	 * 设置用户状态
	 * 
	 * @param uid
	 * @param pw
	 * @param state
	 * @param act
	 */
	public Pro42(int uid, String pw, int state, String act) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", proId);
			json.put("uid", uid);
			json.put("encrypt", pw);
			// The state argument is sent under the key type.
			json.put("type", state);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Tools.SimpleTransferData(json, proId, act);
	}

}
