/*
 * Builds a JSON request of protocol 64 from an email, a validate string and a password typed
 * twice, and passes it with actName to Tools.SimpleTransferData on construction.
 */
package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro64 {
	private int proId = 64;
	
	public Pro64(String email, String validate, String pw, String pw_again, String actName){
		JSONObject jo = new JSONObject();
		try {
			jo.put("id", proId);
			jo.put("email", email);
			jo.put("validate", validate);
			jo.put("pw", pw);
			jo.put("pw_again", pw_again);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Tools.SimpleTransferData(jo, proId, actName);
	}
}
