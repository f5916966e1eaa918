/*
 * Declares nine callbacks. Seven pass a JSONObject, CallBackEditEnvent passes an EnventDetailDTO,
 * and CallBackDealWhereChoose takes no arguments. Method names start with both lower- and
 * upper-case letters, so implementers must match each name exactly.
 */
package com.allavik.gaoqi.callback;

import com.allavik.gaoqi.dto.EnventDetailDTO;

import org.json.JSONObject;

public interface WhereChooseCallBack {
	
	/** 判断是否开通地点 **/
	void callBackWhereJudge(JSONObject obj);
	
	/** 处理数据 **/
	void CallBackDealWhereChoose();
	
	/** 看附近的照片回调 **/
	void callBackWhereInfo(JSONObject obj);
	
	/** 创建活动 **/
	void callBackWhereImage(JSONObject obj);
	
	/** 删除图片 **/
	void callBackDelWhereImage(JSONObject obj);
	
	/** 选择时间回调 **/
	void callBackChooseTime(JSONObject obj);
	
	/** 重新创建活动回调 **/
	void CallBackResetEnvent(JSONObject obj);
	
	/** 显示编辑活动**/
	void CallBackEditEnvent(EnventDetailDTO dto);
	
	/** 显示编辑活动**/
	void CallBackShowEditEnvent(JSONObject obj);
}
