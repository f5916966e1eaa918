/*
 * Sends a JSON body containing only protocol id 40, passing it with act to
 * Tools.SimpleTransferData.
 */
package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro40 {

	private int proId = 40;

	/**
	 * @param act
	 */
	public Pro40(String act) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", proId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Tools.SimpleTransferData(json, proId, act);
	}

}
