package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看别人相册协议
 */
public class Pro10 {
	/** 协议id */
	private int proId = 10;

	/**
	 * 构造函数
	 * 
	 * @param uid
	 *            自己
	 * @param encypt
	 * @param hid
	 *            别人
	 * @param actName
	 */
	public Pro10(int uid, String encypt, int hid, String actName) {
		// 包装json对象
		JSONObject jsonObject = new JSONObject();
		// "id" always carries proId, and the receiver relies on it. If a put fails, the keys after
		// it are left out.
		try {
			jsonObject.put("id", proId);
			jsonObject.put("uid", uid);
			jsonObject.put("encrypt", encypt);
			jsonObject.put("hid", hid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sending happens inside the constructor, so each new Pro10 sends one request.
		Tools.SimpleTransferData(jsonObject, proId, actName);
	}

}
