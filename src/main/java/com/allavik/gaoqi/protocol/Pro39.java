/*
 * Builds a JSON request holding only protocol id 39 and passes it with act to
 * Tools.SimpleTransferData, with no user or password fields.
 */
package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro39 {

	private int proId = 39;

	/**
	 * @param act
	 */
	public Pro39(String act) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", proId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Tools.SimpleTransferData(json, proId, act);
	}

}
