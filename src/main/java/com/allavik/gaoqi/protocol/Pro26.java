package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 刷新评论
 */
public class Pro26 {

	/** 协议id */
	private int proId = 26;

	/**
	 * 构造函数
	 * 
	 * @param uid
	 * @param encrypt
	 * @param fid
	 * @param index
	 * @param dire
	 * @param count
	 * @param actName
	 */
	public Pro26(int uid, String encrypt, int fid,
			String index, int dire, int count, String actName) {
		// 包装json对象
		JSONObject jsonObject = new JSONObject();
		// The parameter order is index, dire, count, unlike the index, count, dire order in Pro17,
		// Pro20 and Pro21. Since dire and count are both ints, mixing them up still compiles.
		try {
			jsonObject.put("id", proId);
			jsonObject.put("uid", uid);
			jsonObject.put("fid", fid);
			jsonObject.put("index", index);
			jsonObject.put("dire", dire);
			jsonObject.put("count", count);
			jsonObject.put("encrypt", encrypt);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Each new Pro26 sends one request immediately.
		Tools.SimpleTransferData(jsonObject, proId, actName);
	}

}
