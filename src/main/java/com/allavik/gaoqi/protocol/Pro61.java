package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.MyMd5;
import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro61 {

	private int proId = 61;

	/**
	 * 注册账号
	 * 
	 * @param uname
	 *            用户名
	 * @param email
	 *            邮箱
	 * @param pw
	 *            密码
	 * @param sch
	 *            学校
	 * @param lon
	 *            经度
	 * @param lag
	 *            纬度
	 * @param act
	 */

	public Pro61(String uname, String email, String pw, String sch, double lon,
			double lag, String act) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", proId);
			json.put("uname", uname);
			json.put("email", email);
			// Only the MyMd5 digest of pw is put in the body; Pro62 digests the same way, so both
			// must keep using MyMd5.
			json.put("pw", new MyMd5().md5(pw));
			json.put("sch", sch);
			// lon maps to coordX and lag to coordY; no uid exists yet, so none is sent.
			json.put("coordX", lon);
			json.put("coordY", lag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Tools.SimpleTransferData(json, proId, act);
	}

}
