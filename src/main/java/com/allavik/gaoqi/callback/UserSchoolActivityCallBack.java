/*
 * Declares two callbacks, each passing a JSONObject, and both match methods in
 * WXEntryActivityCallBack.
 */
package com.allavik.gaoqi.callback;

import org.json.JSONObject;

public interface UserSchoolActivityCallBack {

	/** 登陆回调 **/
	void callBackLogin(JSONObject obj);
	
	/** 中文识别回调 **/
	void callBackDetection(JSONObject obj);
	
}
