/*
 * Declares three callbacks passing a JSONObject, plus CallBackDealPassword, which passes only an
 * int state.
 */
package com.allavik.gaoqi.callback;

import org.json.JSONObject;

public interface FindPassCallBack {
	
	/** 邮箱存在回调 **/
	void CallBackExist(JSONObject obj);
	
	/** 验证码回调 **/
	void CallBackVolidate(JSONObject obj);
	
	/** 修改密码回调 **/
	void CallBackRePassword(JSONObject obj);
	
	/**处理逻辑回调*/
	void CallBackDealPassword(int state);
}
