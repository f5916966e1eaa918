/*
 * Declares five callbacks. Four hand the implementer a JSONObject, and callBackDataTransmit hands
 * over an untyped List with an int requestCode.
 */
package com.allavik.gaoqi.callback;

import java.util.List;

import org.json.JSONObject;

public interface AddFriendsActivityCallBack {
	
	/**关注校友回调*/
	void callBackEdit(JSONObject obj);
	
	/** 数据传送回调 **/
	void callBackDataTransmit(List list,int requestCode);
	
	/** 校友回调 **/
	void callBackSchoolmate(JSONObject obj);
	
	/** 推荐关注 **/
	void callBackSuggest(JSONObject obj);
	
	/** 取消关注人 **/
	void callBackHeadPhotoed(JSONObject obj);
}
