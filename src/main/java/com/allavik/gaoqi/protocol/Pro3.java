package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Constructing this sends the request at once; fileData goes beside the JSON, not inside it.
 */
public class Pro3 {

	private int proId = 3;

	/**
	 * 发布Excel请求协议
	 * 
	 * @param uid
	 * @param encrypt
	 * @param totalSize
	 * @param pitCount
	 * @param extArr
	 * @param sizeArr
	 * @param fileData
	 * @param act
	 */
	public Pro3(int uid, String encrypt, double totalSize, int pitCount,
			String extArr, String sizeArr, List<byte[]> fileData, String act) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", proId);
			json.put("uid", uid);
			json.put("encrypt", encrypt);
			// A NaN or infinite totalSize makes put throw, so later keys are missing, but the
			// request is still sent.
			json.put("totalSize", totalSize);
			json.put("pitCount", pitCount);
			json.put("extArr", extArr);
			json.put("sizeArr", sizeArr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Tools.SimpleTransferData(json, proId, act, fileData);
	}

}
