/*
 * Sends request 27 when constructed: a JSON object with id, uid, fid and encrypt goes to
 * Tools.SimpleTransferData with actName. If a put fails, the error is printed and the partial
 * object is still sent.
 */
package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看足记
 */
public class Pro27 {

	/** 协议id */
	private int proId = 27;

	/**
	 * 构造函数
	 * 
	 * @param uid
	 * @param encrypt
	 * @param fid
	 * @param actName
	 */
	public Pro27(int uid, String encrypt, int fid, String actName) {
		// 包装json对象
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", proId);
			jsonObject.put("uid", uid);
			jsonObject.put("fid", fid);
			jsonObject.put("encrypt", encrypt);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Tools.SimpleTransferData(jsonObject, proId, actName);
	}

}
