/*
 * Declares two callbacks, each passing a JSONObject to the implementer.
 */
package com.allavik.gaoqi.callback;

import org.json.JSONObject;

public interface EmailRegisterCallBack {
	/**
	 * 是否存在 
	 */
	void callBackEmailExist(JSONObject obj);

	/** 邮箱注册 **/
	void callBackEmailRegister(JSONObject obj);
	
}
