package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.MyMd5;
import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro62 {

	private int proId = 62;

	/**
	 * 登录账号
	 * 
	 * @param email
	 *            邮箱
	 * @param pw
	 *            密码
	 * @param lon
	 *            经度
	 * @param lag
	 *            纬度
	 * @param act
	 */
	public Pro62(String email, String pw, double lon, double lag, String act) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", proId);
			json.put("email", email);
			// Login sends the same MyMd5 digest as registration in Pro61; keep both on the same
			// digest.
			json.put("pw", new MyMd5().md5(pw));
			// A NaN or infinite coordinate throws here, and it and later keys are left out.
			json.put("coordX", lon);
			json.put("coordY", lag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Tools.SimpleTransferData(json, proId, act);
	}

}
