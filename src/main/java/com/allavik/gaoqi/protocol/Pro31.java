/*
 * Constructing this object builds a protocol 31 JSON request from uid, pw and eid and hands it,
 * with act, to Tools.SimpleTransferData.
 */
package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro31 {

	private int proId = 31;

	/**
	 * 收藏通讯录所有赛事
	 * 
	 * @param uid
	 * @param pw
	 * @param eid
	 * @param act
	 */
	public Pro31(int uid, String pw, String eid, String act) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", proId);
			json.put("uid", uid);
			// The pw argument travels under the key encrypt.
			json.put("encrypt", pw);
			json.put("eid", eid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Tools.SimpleTransferData(json, proId, act);
	}

}
