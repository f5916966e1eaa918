package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询所有学员
 */

public class Pro20 {
	/** 协议id */
	private int proId = 20;
	
	/**
	 * 构造函数
	 * 
	 * @param uid
	 * @param encrypt
	 * @param sch
	 * @param type
	 * @param index
	 * @param count
	 * @param dire
	 * @param actName
	 */
	public Pro20(int uid, String encrypt, String sch,
			int type, String index,
			int count, int dire, String actName) {
		// 包装json对象
		JSONObject jsonObject = new JSONObject();
		// index is a string while count and dire are ints. Passing them in the wrong order does
		// not always fail to compile, because only index is a string.
		try {
			jsonObject.put("id", proId);
			jsonObject.put("uid", uid);
			jsonObject.put("encrypt", encrypt);
			jsonObject.put("sch", sch);
			jsonObject.put("type", type);
			jsonObject.put("index", index);
			jsonObject.put("count", count);
			jsonObject.put("dire", dire);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Each new Pro20 sends one request immediately.
		Tools.SimpleTransferData(jsonObject, proId, actName);
	}

}
