/*
 * Declares a single callback that passes a JSONObject to the implementer.
 */
package com.allavik.gaoqi.callback;

import org.json.JSONObject;

public interface DeleteNotifiCallBack {

	/** 删除通知回调 **/
	void callBackDeleteNotifi(JSONObject obj);
}
