package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro35 {

	private int proId = 35;

	/**
	 * 获取我发布的下一个活动
	 * 
	 * @param uid
	 *            我的id
	 * @param pw
	 * @param curEid
	 *            当前赛事id
	 * @param size
	 * @param direction
	 *            (0——向上，1——向下)
	 * @param act
	 */
	public Pro35(int uid, String pw, int curEid, int size, int direction,
			String act) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", proId);
			json.put("uid", uid);
			json.put("encrypt", pw);
			// curEid is sent as "index", size as "count" and direction as "dire"; the JSON carries
			// only those names.
			json.put("index", curEid);
			json.put("count", size);
			// direction 0 means up and 1 means down; other values are not rejected.
			json.put("dire", direction);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Tools.SimpleTransferData(json, proId, act);
	}

}
