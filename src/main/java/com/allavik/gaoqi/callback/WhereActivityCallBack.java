/*
 * Declares callBackGetEnvenTList twice as overloads, one taking a JSONObject and one taking a list
 * of WhereActivityDTO.
 */
package com.allavik.gaoqi.callback;

import com.allavik.gaoqi.dto.WhereActivityDTO;

import java.util.List;

import org.json.JSONObject;

public interface WhereActivityCallBack {
	
	/** 获取活动列表回调 **/
	void callBackGetEnvenTList(JSONObject obj);
	
	void callBackGetEnvenTList(List<WhereActivityDTO> list);
}
