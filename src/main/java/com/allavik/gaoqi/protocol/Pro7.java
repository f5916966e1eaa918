/*
 * Packs a user's profile fields into one JSON object, together with protocol id 7, uid and
 * encrypt, and hands it with actName to Tools.SimpleTransferData as soon as the constructor runs.
 */
package com.allavik.gaoqi.protocol;

import com.allavik.gaoqi.common.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class Pro7 {
	private int proId = 7;
	
	public Pro7(int uid, String encrypt, String uname, 
			String school, String sex, String birthday, 
			String phone, String about, String country, 
			String address, String book, String music, 
			String sport, String game, String film, 
			String tv, String food, String drink, 
			String star, String color, String go_out_day,
			String go_out_address, String other_hobby, String actName){

		JSONObject jo = new JSONObject();
		try {
			jo.put("id", proId);
			jo.put("uid", uid);
			jo.put("encrypt", encrypt);
			jo.put("uname", uname);
			// Several keys differ from the parameter names: school goes under "sch", birthday
			// under "bird" and phone under "tel".
			jo.put("sch", school);
			jo.put("sex", sex);
			jo.put("bird", birthday);
			jo.put("tel", phone);
			jo.put("about", about);
			jo.put("country", country);
			jo.put("address", address);
			jo.put("book", book);
			jo.put("music", music);
			jo.put("sport", sport);
			jo.put("game", game);
			jo.put("film", film);
			jo.put("tv", tv);
			jo.put("food", food);
			jo.put("drink", drink);
			jo.put("star", star);
			jo.put("color", color);
			jo.put("go_out_day", go_out_day);
			jo.put("go_out_address", go_out_address);
			jo.put("other_hobby", other_hobby);

		} catch (JSONException e) {
			// If a put fails, the trace is printed and the partly filled object is still sent
			// below.
			e.printStackTrace();
		}
		
		Tools.SimpleTransferData(jo, proId, actName);
	}
}
