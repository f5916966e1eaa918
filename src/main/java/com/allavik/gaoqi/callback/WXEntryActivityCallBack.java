/*
 * Declares four JSONObject callbacks. Their signatures repeat two from MainActivityCallBack and
 * both from UserSchoolActivityCallBack.
 */
package com.allavik.gaoqi.callback;

import org.json.JSONObject;

public interface WXEntryActivityCallBack {
	
	/** 版本信息回调 **/
	void callBackVersion(JSONObject obj);
	
	/** 获取个人信息结果回调 **/
	void callBackEventAssName(JSONObject obj);
	
	/** 获取用户登陆之后的信息 **/
	void callBackLogin(JSONObject obj);
	
	/** 中文识别回调 **/
	void callBackDetection(JSONObject obj);
}
