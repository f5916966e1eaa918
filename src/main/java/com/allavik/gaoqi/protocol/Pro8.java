/*
 * Sends a protocol 8 request carrying uid, encrypt, an oid string and an int type as JSON through
 * Tools.SimpleTransferData; actName comes first among the constructor's arguments.
 */
package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro8 {
	private int proId = 8;
	
	public Pro8(String actName, int uid, String encrypt, String oid,
			int type){
		JSONObject jo = new JSONObject();
		try {
			jo.put("id", proId);
			jo.put("uid", uid);
			jo.put("encrypt", encrypt);
			jo.put("oid", oid);
			jo.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Tools.SimpleTransferData(jo, proId, actName);
	}
}
