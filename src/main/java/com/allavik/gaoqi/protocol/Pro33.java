/*
 * Constructing this object builds a protocol 33 JSON request with uid, pw and eid, then passes it
 * with act to Tools.SimpleTransferData.
 */
package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro33 {

	private int proId = 33;

	/**
	 * 删除自定义活动
	 * 
	 * @param uid
	 * @param pw
	 * @param eid
	 * @param act
	 */
	public Pro33(int uid, String pw, String eid, String act) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", proId);
			json.put("uid", uid);
			json.put("encrypt", pw);
			json.put("eid", eid);
		} catch (JSONException e) {
			// A failed put only prints its trace, and the transfer below still runs.
			e.printStackTrace();
		}
		Tools.SimpleTransferData(json, proId, act);
	}

}
