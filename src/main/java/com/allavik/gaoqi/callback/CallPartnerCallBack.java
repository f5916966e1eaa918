/*
 * Declares callbacks that hand the implementer a JSONObject, plus callBackDeal, which takes an
 * untyped ArrayList instead.
 */
package com.allavik.gaoqi.callback;

import java.util.ArrayList;

import org.json.JSONObject;

public interface CallPartnerCallBack {
	/**
	 * 上传图片回调
	 */
	void callBackUploadPicture(JSONObject object);

	/**
	 * 看邀请过的人回调
	 */
	void callBackInvitePeople(JSONObject object);
	
	/**
	 * Takes a raw ArrayList, so its element types are unchecked.
	 */
	void callBackDeal(ArrayList list);
	
	/** 校内约伴 **/
	void callBackGetPartner(JSONObject obj);
	
	/** 校内邀请约伴 **/
	void callBackInvitationPartner(JSONObject obj);
	
	/** 创建活动 **/
	void callBackCreateActivity(JSONObject obj);
}
