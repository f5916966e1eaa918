/*
 * Declares three callbacks, each passing a JSONObject to the implementer.
 */
package com.allavik.gaoqi.callback;

import org.json.JSONObject;

public interface EditUserInfoActivityCallBack {
	/**删除照片回调*/
	void callBackDelPhoto(JSONObject obj);
	/**上传照片回调*/
	void callBackUpdPhoto(JSONObject obj);
	
	void callBackEditUserBase(JSONObject obj);
}
