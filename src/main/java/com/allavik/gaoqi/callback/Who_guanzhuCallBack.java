/*
 * Declares three JSONObject callbacks and callBackWhoDeal, which passes a list of FocusShowDTO.
 * Two of its methods share signatures with Who_guan_CallBack.
 */
package com.allavik.gaoqi.callback;

import com.allavik.gaoqi.dto.FocusShowDTO;

import java.util.List;

import org.json.JSONObject;

public interface Who_guanzhuCallBack {
	
	/** 获取用户关注/取消的回调 **/
	void callBackWhoGuanzhu(JSONObject obj);
	
	/**屏蔽回调*/
	void callBackDealPingbi(JSONObject obj);
	
	/** 获取用户关注/取消的回调 **/
	void callBackDealFocus(JSONObject obj);
	
	/** 处理关注列表数据 **/
	void callBackWhoDeal(List<FocusShowDTO> list);
}
