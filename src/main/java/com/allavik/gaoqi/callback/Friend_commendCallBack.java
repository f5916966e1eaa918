/*
 * Declares three callbacks passing a JSONObject, plus CallBackFriendDeal, which passes a list of
 * UserInfoDTO with an int resultCode.
 */
package com.allavik.gaoqi.callback;

import com.allavik.gaoqi.dto.UserInfoDTO;

import java.util.List;

import org.json.JSONObject;

public interface Friend_commendCallBack {
	
	/** 查看可能认识的人 **/
	void CallBackFriendMayKnow(JSONObject obj);
	
	/** 查看已关注的人 **/
	void CallBackFriendFocusResult(JSONObject obj);
	
	/** 查看可能的同校人 **/
	void CallBackFriendSchoolMate(JSONObject obj);
	
	/** 处理返回的用户数据 **/
	void CallBackFriendDeal(List<UserInfoDTO> list, int resultCode);
}
