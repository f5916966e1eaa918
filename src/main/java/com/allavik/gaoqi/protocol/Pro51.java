/*
 * Builds a protocol 51 JSON request from uid, pw and an int eid and hands it with act to
 * Tools.SimpleTransferData.
 */
package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro51 {

	private int proId = 51;

	/**
	 * 关注或取关
	 * 
	 * @param uid
	 * @param pw
	 * @param eid
	 * @param act
	 */
	public Pro51(int uid, String pw, int eid, String act) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", proId);
			json.put("uid", uid);
			json.put("encrypt", pw);
			// eid is an int here, so it goes in as a JSON number.
			json.put("eid", eid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Tools.SimpleTransferData(json, proId, act);
	}

}
