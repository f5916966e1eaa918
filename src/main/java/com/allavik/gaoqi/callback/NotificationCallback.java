/*
 * Declares two JSONObject callbacks and callBackDelNotifi, which passes a list of
 * NotificationInfoDTO. callBackDeleteNotifi has the same signature as the method in
 * DeleteNotifiCallBack.
 */
package com.allavik.gaoqi.callback;

import com.allavik.gaoqi.dto.NotificationInfoDTO;

import java.util.List;

import org.json.JSONObject;

public interface NotificationCallback {
	
	/** 获取通知列表回调 **/
	void callBackNotifi(JSONObject obj);
	
	/** 处理通知列表数据 **/
	void callBackDelNotifi(List<NotificationInfoDTO> list);
	
	/** 删除消息通知回调 **/
	void callBackDeleteNotifi(JSONObject obj);
	
}
