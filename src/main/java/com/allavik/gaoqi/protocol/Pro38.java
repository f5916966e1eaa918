/*
 * Builds a protocol 38 JSON request with uid and pw and passes it, with act, to
 * Tools.SimpleTransferData.
 */
package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro38 {

	private int proId = 38;

	/**
	 * 订阅赛事通知
	 * 
	 * @param act
	 * @param uid
	 * @param pw
	 */
	public Pro38(String act, int uid, String pw) {
		// Here act is the first parameter, so callers must pass it before uid and pw.
		JSONObject json = new JSONObject();
		try {
			json.put("id", proId);
			json.put("uid", uid);
			json.put("encrypt", pw);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Tools.SimpleTransferData(json, proId, act);
	}

}
