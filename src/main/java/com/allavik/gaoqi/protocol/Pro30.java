package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro30 {

	private int proId = 30;

	/**
	 * 关注/取关 活动或发起人
	 * 
	 * @param uid
	 * @param pw
	 * @param eid
	 * @param hid
	 * @param type
	 *            (0--活动，1--发起人)
	 * @param act
	 */
	public Pro30(int uid, String pw, String eid, int hid, int type, String act) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", proId);
			json.put("uid", uid);
			// pw goes out under the key "encrypt".
			json.put("encrypt", pw);
			json.put("eid", eid);
			json.put("hid", hid);
			// Any int is sent as type; 0 and 1 are not enforced.
			json.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The same proId fills "id" and is passed here; keep the two equal.
		Tools.SimpleTransferData(json, proId, act);
	}

}
