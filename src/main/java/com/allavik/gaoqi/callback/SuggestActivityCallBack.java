/*
 * Declares eight callbacks. Five pass a JSONObject, callBackDealSuggest passes an untyped List,
 * callBackShowEnvenTList passes WhereActivityDTO items and callBackDealActivity passes an int.
 * callBackJoinEnvent and callBackGetEnvenTList match signatures in EnventDetailCallBack and
 * WhereActivityCallBack.
 */
package com.allavik.gaoqi.callback;

import com.allavik.gaoqi.dto.WhereActivityDTO;

import java.util.List;

import org.json.JSONObject;

public interface SuggestActivityCallBack {

	/** 查看校内约伴 **/
	void callBackSuggestActivity(JSONObject obj);
	
	/** 参加活动回调 **/
	void callBackJoinEnvent(JSONObject obj);
	
	/** 处理返回的数据 **/
	void callBackDealSuggest(List list);
	
	/** 获取活动列表回调 **/
	void callBackGetEnvenTList(JSONObject obj);
	
	/** 删除活动回调 **/
	void callBackDelEnvent(JSONObject obj);
	
	/** 判断是否是我的活动回调 **/
	void callBackJudgeMyActivity(JSONObject obj);
	
	/** 显示活动列表 **/
	void callBackShowEnvenTList(List<WhereActivityDTO> list);
	
	/** 处理活动回调 **/
	void callBackDealActivity(int resultCode);
}
