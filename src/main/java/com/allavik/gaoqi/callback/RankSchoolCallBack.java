/*
 * Declares three JSONObject callbacks and callBackDealRank, which passes an ArrayList of
 * RankSchoolDTO. Its int requestCode comes first, the reverse of the list-plus-code callbacks in
 * the other interfaces.
 */
package com.allavik.gaoqi.callback;

import com.allavik.gaoqi.dto.RankSchoolDTO;

import java.util.ArrayList;

import org.json.JSONObject;

public interface RankSchoolCallBack {
	/** 获取本周最多参加 **/
	void callBackWeekMoreSchool(JSONObject obj);
	
	/** 获取加入学校最多的人 **/
	void callBackJoinMoreSchool(JSONObject obj);

	/** 获取用户身边数 **/
	void callBackMostPerson(JSONObject obj);
	
	/**处理获取到的数据*/
	void callBackDealRank(int requestCode,ArrayList<RankSchoolDTO> schoolList);
}
