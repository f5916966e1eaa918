package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro54 {

	private int proId = 54;

	/**
	 * 上传赛事内容资料
	 * 
	 * @param uid
	 * @param pw
	 * @param ids
	 * @param act
	 * @param totalSize
	 * @param pitCount
	 * @param extArr
	 * @param sizeArr
	 * @param file
	 */
	public Pro54(int uid, String pw, String ids, String act, double totalSize,
			int pitCount, String extArr, String sizeArr, List<byte[]> file) {

		JSONObject json = new JSONObject();
		try {
			json.put("id", proId);
			json.put("uid", uid);
			json.put("encrypt", pw);
			// ids goes under "eid" here, while Pro55 sends ids under "ids".
			json.put("eid", ids);
			json.put("totalSize", totalSize);
			json.put("pitCount", pitCount);
			json.put("extArr", extArr);
			json.put("sizeArr", sizeArr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// file is passed beside the JSON, as fileData is in Pro3; a non-finite totalSize would
		// already have skipped the later keys.
		Tools.SimpleTransferData(json, proId, act, file);
	}

}
