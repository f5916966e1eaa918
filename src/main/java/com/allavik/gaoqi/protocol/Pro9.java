/*
 * Sends a protocol 9 request holding only uid and encrypt as JSON through Tools.SimpleTransferData
 * when constructed; actName is the first argument.
 */
package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro9 {
	private int proId = 9;
	
	public Pro9(String actName, int uid, String encrypt){
		JSONObject jo = new JSONObject();
		try {
			jo.put("id", proId);
			jo.put("uid", uid);
			jo.put("encrypt", encrypt);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Tools.SimpleTransferData(jo, proId, actName);
	}
}
