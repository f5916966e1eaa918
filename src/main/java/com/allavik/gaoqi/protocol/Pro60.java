/*
 * Constructs a protocol 60 request from uid, pw, ids and fid and hands it with act to
 * Tools.SimpleTransferData.
 */
package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro60 {

	private int proId = 60;

	/**
	 * 查询我关注的场地
	 * 
	 * @param uid
	 * @param pw
	 * @param ids
	 * @param fid
	 * @param act
	 */
	public Pro60(int uid, String pw, String ids, int fid, String act) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", proId);
			json.put("uid", uid);
			json.put("encrypt", pw);
			// The keys differ from the parameter names: ids is sent as fids and the int fid as
			// type.
			json.put("fids", ids);
			json.put("type", fid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Tools.SimpleTransferData(json, proId, act);
	}

}
