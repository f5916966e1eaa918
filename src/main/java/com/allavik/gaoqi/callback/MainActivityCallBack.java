/*
 * Declares eight callbacks. Seven pass a JSONObject, and callBackChangePhoto passes a
 * PhotoStreamDTO. callBackVersion and callBackEventAssName have the same signatures as in
 * WXEntryActivityCallBack, so a class implementing both interfaces supplies each of them once.
 */
package com.allavik.gaoqi.callback;

import com.allavik.gaoqi.dto.PhotoStreamDTO;

import org.json.JSONObject;

public interface MainActivityCallBack {
	
	/** 版本信息回调 **/
	void callBackVersion(JSONObject obj);
	
	/** 获取个人信息结果回调 **/
	void callBackEventAssName(JSONObject obj);
	
	/** 获取个人照片结果回调 **/
	void callbackUserPhotoList(JSONObject obj);
	
	/** 获取个人详细信息结果回调 **/
	void callbackJumpEditUserData(JSONObject obj);
	
	/** 获取通知数量回调 **/
	void callBackNotifiCountInfo(JSONObject obj);
	
	/** 获取私信回调 **/
	void callBackMessageCountInfo(JSONObject obj);
	
	/** 切换照片回调 **/
	void callBackChangePhoto(PhotoStreamDTO dto);
	
	/** 获取用户基本信息回调 **/
	void callBackUserBaseInfo(JSONObject obj);
}
