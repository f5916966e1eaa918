package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询别人相册也页面
 */

public class Pro17 {
	/** 协议id */
	private int proId = 17;
	
	/**
	 * 构造函数
	 * 
	 * @param uid
	 * @param encrypt
	 * @param search
	 * @param actName
	 * @param index
	 * @param count
	 * @param dire
	 * @param type
	 */
	public Pro17(int uid, String encrypt, String search, String actName,
			int index, int count, int dire,int type) {
		// 包装json对象
		JSONObject jsonObject = new JSONObject();
		// index, count and dire are ints here, while Pro20, Pro21 and Pro26 send index as a
		// string. Parameter order differs from the key order.
		try {
			jsonObject.put("id", proId);
			jsonObject.put("uid", uid);
			jsonObject.put("encrypt", encrypt);
			jsonObject.put("search", search);
			jsonObject.put("index", index);
			jsonObject.put("count", count);
			jsonObject.put("dire", dire);
			jsonObject.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Each new Pro17 sends one request immediately.
		Tools.SimpleTransferData(jsonObject, proId, actName);
	}

}
