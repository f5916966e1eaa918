/*
 * Builds a protocol 63 JSON request holding only the id and email, with no uid or pw, and passes
 * it with act to Tools.SimpleTransferData.
 */
package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro63 {

	private int proId = 63;

	/**
	 * 验证账号邮箱接口
	 * 
	 * @param email
	 *            邮箱
	 * @param act
	 */
	public Pro63(String email, String act) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", proId);
			json.put("email", email);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Tools.SimpleTransferData(json, proId, act);
	}

}
