package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改足记
 */
public class Pro29 {

	/** 协议id */
	private int proId = 29;

	/**
	 * 构造函数
	 * 
	 * @param uid
	 * @param encypt
	 * @param eid
	 * @param fids
	 * @param actName
	 */
	public Pro29(int uid, String encypt, String eid, String fids,String actName) {
		// 包装json对象
		JSONObject jsonObject = new JSONObject();
		// eid is passed as a string and fids as one string. A failed put still sends the request.
		try {
			jsonObject.put("id", proId);
			jsonObject.put("uid", uid);
			jsonObject.put("encrypt", encypt);
			jsonObject.put("eid", eid);
			jsonObject.put("fids", fids);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Each new Pro29 sends one request immediately.
		Tools.SimpleTransferData(jsonObject, proId, actName);
	}

}
