package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询所有相册
 */

public class Pro19 {
	/** 协议id */
	private int proId = 19;
	
	/**
	 * 构造函数
	 * 
	 * @param uid
	 * @param encrypt
	 * @param search
	 * @param actName
	 * @param type
	 * @param index
	 * @param count
	 * @param dire
	 */
	public Pro19(int uid, String encrypt, String search, String actName,
			int type,int index, int count, int dire) {
		// 包装json对象
		JSONObject jsonObject = new JSONObject();
		// The constructor takes type before index, while Pro17 takes it last. Callers must match
		// this argument order, because every argument is an int and a swap still compiles.
		try {
			jsonObject.put("id", proId);
			jsonObject.put("uid", uid);
			jsonObject.put("encrypt", encrypt);
			jsonObject.put("search", search);
			jsonObject.put("type", type);
			jsonObject.put("index", index);
			jsonObject.put("count", count);
			jsonObject.put("dire", dire);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Each new Pro19 sends one request immediately.
		Tools.SimpleTransferData(jsonObject, proId, actName);
	}

}
