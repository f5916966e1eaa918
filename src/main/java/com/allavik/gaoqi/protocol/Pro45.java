package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro45 {

	private int proId = 45;

	/**
	 * 获取所有场地协议
	 * 
	 * @param uid
	 * @param pw
	 * @param pin
	 * @param act
	 * @param currPage
	 * @param pageIndex
	 * @param pageSize
	 */
	public Pro45(int uid, String pw, String pin, String act, int currPage,
			int pageIndex, int pageSize) {
		// act is the fourth parameter, between pin and the three paging ints.
		JSONObject json = new JSONObject();
		try {
			json.put("id", proId);
			json.put("uid", uid);
			json.put("encrypt", pw);
			json.put("search", pin);
			// Same paging keys as Pro44 and Pro46; only proId tells these requests apart.
			json.put("index", currPage); // int
			json.put("dire", pageIndex); // int
			json.put("count", pageSize); // int
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Tools.SimpleTransferData(json, proId, act);
	}

}
