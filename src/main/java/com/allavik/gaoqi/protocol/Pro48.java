/*
 * Puts protocol id 48, uid, pw and a coordinate pair into JSON and passes it with act to
 * Tools.SimpleTransferData.
 */
package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro48 {

	private int proId = 48;

	/**
	 * 上传当前位置信息
	 * 
	 * @param uid
	 * @param pw
	 * @param lon
	 * @param lag
	 * @param act
	 */
	public Pro48(int uid, String pw, double lon, double lag, String act) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", proId);
			json.put("uid", uid);
			json.put("encrypt", pw);
			// lon is sent as coordX and lag as coordY.
			json.put("coordX", lon);
			json.put("coordY", lag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Tools.SimpleTransferData(json, proId, act);
	}

}
