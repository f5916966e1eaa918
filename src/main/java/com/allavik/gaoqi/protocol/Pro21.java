package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的足记留言全部
 */

public class Pro21 {
	/** 协议id */
	private int proId = 21;
	
	/**
	 * 构造函数
	 * 
	 * @param uid
	 * @param encrypt
	 * @param hid
	 * @param search
	 * @param index
	 * @param count
	 * @param dire
	 * @param actName
	 */
	public Pro21(int uid, String encrypt , int hid,
			String search, String index, int count, int dire,
			String actName) {
		// 包装json对象
		JSONObject jsonObject = new JSONObject();
		// hid names the user whose entries are listed, and uid is the requester. index is a
		// string, and count and dire are ints.
		try {
			jsonObject.put("id", proId);
			jsonObject.put("uid", uid);
			jsonObject.put("encrypt", encrypt);
			jsonObject.put("hid", hid);
			jsonObject.put("search", search);
			jsonObject.put("index", index);
			jsonObject.put("count", count);
			jsonObject.put("dire", dire);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Each new Pro21 sends one request immediately.
		Tools.SimpleTransferData(jsonObject, proId, actName);
	}

}
