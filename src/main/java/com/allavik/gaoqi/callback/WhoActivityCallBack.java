/*
 * Declares four callbacks. Three pass a JSONObject, and callBackShowState takes no arguments at
 * all.
 */
package com.allavik.gaoqi.callback;

import org.json.JSONObject;

public interface WhoActivityCallBack {
	
	/** 获取用户关注/取消的回调 **/
	void callBackSeachState(JSONObject obj);
	
	/** 获取用户关注/取消的回调 **/
	void callBackChangeState(JSONObject obj);
	
	/** 获取用户关注/取消的回调 **/
	void callBackShowState();
	
	/** 获取用户关注/取消的回调 **/
	void callBackInvite(JSONObject obj);
}
