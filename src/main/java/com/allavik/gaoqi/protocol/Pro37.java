/*
 * The constructor builds JSON holding protocol id 37, uid, nid and pw, then calls
 * Tools.SimpleTransferData with it and act.
 */
package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro37 {

	private int proId = 37;

	/**
	 * 通过id删除通讯录
	 * 
	 * @param uid
	 * @param pw
	 * @param nid
	 * @param act
	 */
	public Pro37(int uid, String pw, String nid, String act) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", proId);
			json.put("uid", uid);
			// nid is passed through as a string, unchanged.
			json.put("nid", nid);
			json.put("encrypt", pw);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Tools.SimpleTransferData(json, proId, act);
	}

}
