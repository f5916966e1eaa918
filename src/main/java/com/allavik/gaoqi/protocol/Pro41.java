/*
 * Builds a protocol 41 request from uid, pw, eid and equip and hands it with act to
 * Tools.SimpleTransferData.
 */
package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro41 {

	private int proId = 41;

	/**
	 * 设置赛事对应装备信息
	 * 
	 * @param uid
	 * @param pw
	 * @param eid
	 * @param equip
	 * @param act
	 */
	public Pro41(int uid, String pw, int eid, int equip, String act) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", proId);
			json.put("uid", uid);
			json.put("encrypt", pw);
			// The parameters are renamed in the JSON: eid is sent as fid and equip as state.
			json.put("fid", eid);
			json.put("state", equip);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Tools.SimpleTransferData(json, proId, act);
	}

}
