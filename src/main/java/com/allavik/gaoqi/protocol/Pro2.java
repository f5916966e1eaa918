package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * test协议
 */
public class Pro2 {
	/** 协议id */
	private int proId = 2;

	/**
	 * 构造函数
	 * 
	 * @param oid
	 * @param type
	 * @param coordX
	 * @param coordY
	 * @param uname
	 * @param photoUrl
	 * @param school
	 * @param sex
	 * @param birthday
	 * @param phone
	 * @param about
	 * @param actName
	 */
	public Pro2(String oid, String type, double coordX, double coordY,
			String uname, String photoUrl, String school, String sex,
			String birthday, String phone, String about,
			String actName) {
		// 包装json对象
		JSONObject jsonObject = new JSONObject();
		// sex is sent as a string here, while WhoBaseDTO compares sex as an int. Coordinates are
		// put as doubles. A failed put leaves the keys after it out.
		try {
			jsonObject.put("id", proId);
			jsonObject.put("oid", oid);
			jsonObject.put("type", type);
			jsonObject.put("coordX", coordX);
			jsonObject.put("coordY", coordY);
			jsonObject.put("uname", uname);
			jsonObject.put("photoUrl", photoUrl);
			jsonObject.put("school", school);
			jsonObject.put("sex", sex);
			jsonObject.put("birthday", birthday);
			jsonObject.put("phone", phone);
			jsonObject.put("about", about);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Each new Pro2 sends one request immediately.
		Tools.SimpleTransferData(jsonObject, proId, actName);
	}

}
