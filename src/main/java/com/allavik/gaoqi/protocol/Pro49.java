/*
 * Builds a JSON request carrying only protocol id 49 and passes it with act to
 * Tools.SimpleTransferData, taking no user or password.
 */
package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro49 {

	private int proId = 49;

	/**
	 * 清空当前数据
	 * 
	 * @param act
	 */
	public Pro49(String act) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", proId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Tools.SimpleTransferData(json, proId, act);
	}

}
