/*
 * Declares two JSONObject callbacks and callBackDelList, which passes a list of MessageActivityDTO
 * to the implementer.
 */
package com.allavik.gaoqi.callback;

import com.allavik.gaoqi.dto.MessageActivityDTO;

import java.util.List;

import org.json.JSONObject;

public interface MessageActivityCallBack {
	
	/** 获取消息列表回调 **/
	void callBackMessageList(JSONObject obj);
	
	/** 删除消息列表回调 **/
	void callBackDeleteMess(JSONObject obj);
	
	void callBackDelList(List<MessageActivityDTO> list);
}
