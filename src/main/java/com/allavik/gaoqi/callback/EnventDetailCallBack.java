/*
 * Declares two callbacks that pass a JSONObject, plus callBackshowEnventList, which passes an
 * EnventDetailDTO instead.
 */
package com.allavik.gaoqi.callback;

import com.allavik.gaoqi.dto.EnventDetailDTO;

import org.json.JSONObject;

public interface EnventDetailCallBack {
	
	/** 活动详情 **/
	void callBackgetEnventList(JSONObject obj);
	
	/** 参加活动 **/
	void callBackJoinEnvent(JSONObject obj);
	
	/** 显示活动详情 **/
	void callBackshowEnventList(EnventDetailDTO dto);
}
