/*
 * Declares three callbacks. Two pass a JSONObject, and CallBackEmailLoginDrop passes a
 * PhotoStreamDTO with an int requestCode.
 */
package com.allavik.gaoqi.callback;

import com.allavik.gaoqi.dto.PhotoStreamDTO;

import org.json.JSONObject;

public interface EmailLoginCallBack {
	
	/**登陆回调*/
	void CallBackEmailLoginDe(JSONObject obj);
	
	/**登陆回调*/
	void CallBackEmailLoginDrop(PhotoStreamDTO dto,int requestCode);
	
	/**登陆回调*/
	void CallBackEmailLoginExist(JSONObject obj);

}
