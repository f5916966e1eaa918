/*
 * Builds a protocol 43 JSON request of id, uid and pw and hands it with act to
 * Tools.SimpleTransferData.
 */
package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro43 {

	private int proId = 43;

	/**
	 * 查询用户状态
	 * 
	 * @param uid
	 * @param pw
	 * @param act
	 */
	public Pro43(int uid, String pw, String act) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", proId);
			json.put("uid", uid);
			json.put("encrypt", pw);
		} catch (JSONException e) {
			// On a JSON error only the trace is printed, and the call below still runs.
			e.printStackTrace();
		}
		Tools.SimpleTransferData(json, proId, act);
	}

}
