/*
 * Declares two callbacks, each handing the implementer a JSONObject.
 */
package com.allavik.gaoqi.callback;

import org.json.JSONObject;

public interface BangdingCallBack {
	
	/**获取绑定请求回调*/
	void CallBackGetBangding(JSONObject obj);
	
	/**获取绑定结果回调*/
	void CallBackInsertBangding(JSONObject obj);
	
}
