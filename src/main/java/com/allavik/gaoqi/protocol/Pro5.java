/*
 * Creates a protocol 5 JSON request with uid, pw and eid and hands it with act to
 * Tools.SimpleTransferData.
 */
package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro5 {

	private int proId = 5;

	/**
	 * 获取赛事信息
	 * 
	 * @param uid
	 * @param pw
	 * @param eid
	 * @param act
	 */
	public Pro5(int uid, String pw, String eid, String act) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", proId);
			json.put("uid", uid);
			json.put("encrypt", pw);
			// eid is sent under the key ids, not eid.
			json.put("ids", eid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Tools.SimpleTransferData(json, proId, act);
	}

}
