/*
 * The constructor fills a JSON object with protocol id 34, uid and pw, then hands it with act to
 * Tools.SimpleTransferData.
 */
package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro34 {

	/**
	 * Read both for the id key and for the transfer call.
	 */
	private int proId = 34;

	/**
	 * 获取我发布的所有活动
	 * 
	 * @param uid
	 * @param pw
	 * @param act
	 */
	public Pro34(int uid, String pw, String act) {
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
