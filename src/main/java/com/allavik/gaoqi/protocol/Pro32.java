package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro32 {

	private int proId = 32;

	/**
	 * 添加自定义活动
	 * 
	 * @param uid
	 * @param pw
	 * @param name
	 * @param eid
	 * @param address
	 * @param from
	 * @param to
	 * @param coord
	 * @param coordX
	 * @param coordY
	 * @param act
	 */
	public Pro32(int uid, String pw, String name, String eid, String address,
			String from, String to, String coord, double coordX, double coordY,
			String act) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", proId);
			json.put("uid", uid);
			json.put("encrypt", pw);
			json.put("name", name);
			json.put("eid", eid);
			json.put("address", address);
			// from and to are sent as given strings; their order is not checked.
			json.put("from", from);
			json.put("to", to);
			json.put("coord", coord);
			// A NaN or infinite coordinate makes put throw, so it and any key after it are left
			// out of the request.
			json.put("coordX", coordX);
			json.put("coordY", coordY);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Tools.SimpleTransferData(json, proId, act);
	}

}
