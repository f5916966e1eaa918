/*
 * Declares two JSONObject callbacks and callBackDealResult, which passes an untyped List to the
 * implementer.
 */
package com.allavik.gaoqi.callback;

import java.util.List;

import org.json.JSONObject;

public interface FindFriendActivityCallBack {
	/** 搜索回调 **/
	void callBackFindFocus(JSONObject obj);
	
	/** 回调搜索结果 **/
	void callBackDealResult(List list);
	
	/** 个人详细回调 **/
	void callBackShowPerson(JSONObject obj);
}
