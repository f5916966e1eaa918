/*
 * Declares five callbacks. Three pass a JSONObject, callBackReflushData passes a ShowUserBaseDTO,
 * and callBackDealData passes only an int code.
 */
package com.allavik.gaoqi.callback;

import com.allavik.gaoqi.dto.ShowUserBaseDTO;

import org.json.JSONObject;

public interface MyDataActivityCallBack {
	
	/** 刷新图片 **/
	void callBackReflushData(ShowUserBaseDTO dto);
	
	/** 获取关注/取消回调 **/
	void callBackfocus(JSONObject obj);
	
	/** 获取关注/取消回调 **/
	void callBacktou(JSONObject obj);
	
	/** 个人详细信息回调 **/
	void callBackPersonalDetail(JSONObject obj);
	
	/** 处理数据回调 **/
	void callBackDealData(int code);
	
}
