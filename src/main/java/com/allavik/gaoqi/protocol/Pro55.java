/*
 * Builds a protocol 55 request from uid, pw, ids and bp and hands it with act to
 * Tools.SimpleTransferData.
 */
package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro55 {

	private int proId = 55;

	/**
	 * 获取赛事内容资料
	 * 
	 * @param uid
	 * @param pw
	 * @param ids
	 * @param act
	 * @param bp
	 */
	public Pro55(int uid, String pw, String ids, String act, String bp) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", proId);
			json.put("uid", uid);
			json.put("encrypt", pw);
			json.put("ids", ids);
			// bp is sent under the key pps, while ids keeps its own name.
			json.put("pps", bp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Tools.SimpleTransferData(json, proId, act);
	}

}
