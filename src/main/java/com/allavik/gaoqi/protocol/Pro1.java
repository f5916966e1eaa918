/*
 * Sends request 1 as soon as the constructor runs: a JSON object with id, oid and type goes to
 * Tools.SimpleTransferData with actName. A JSONException is only printed, and whatever was put is
 * still sent.
 */
package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码协议
 */
public class Pro1 {
	/** 协议id */
	private int proId = 1;

	/**
	 * 构造函数
	 * 
	 * @param oid
	 * @param type
	 * @param actName
	 */
	public Pro1(String oid, String type,  String actName) {
		// 包装json对象
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", proId);
			jsonObject.put("oid", oid);
			jsonObject.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Tools.SimpleTransferData(jsonObject, proId, actName);
	}

}
