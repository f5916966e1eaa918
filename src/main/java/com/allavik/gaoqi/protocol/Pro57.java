/*
 * Constructing this puts protocol id 57, uid, pw and the from and to strings into JSON, then calls
 * Tools.SimpleTransferData with act.
 */
package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro57 {

	private int proId = 57;

	/**
	 * 添加类别
	 * 
	 * @param uid
	 * @param pw
	 * @param act
	 * @param from
	 * @param to
	 */
	public Pro57(int uid, String pw, String act, String from, String to) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", proId);
			json.put("uid", uid);
			json.put("encrypt", pw);
			// from and to are passed through as strings, unchanged.
			json.put("from", from);
			json.put("to", to);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Tools.SimpleTransferData(json, proId, act);
	}

}
