/*
 * For protocol 36, the constructor puts id, uid and pw into JSON and passes it with act to
 * Tools.SimpleTransferData.
 */
package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro36 {

	private int proId = 36;

	/**
	 * 获取收藏通讯录中的所有赛事
	 * 
	 * @param uid
	 * @param pw
	 * @param act
	 */
	public Pro36(int uid, String pw, String act) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", proId);
			json.put("uid", uid);
			// pw is sent under the key encrypt, not pw.
			json.put("encrypt", pw);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Tools.SimpleTransferData(json, proId, act);
	}

}
