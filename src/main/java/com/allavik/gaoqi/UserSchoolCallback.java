/*
 * Routes server replies for the school screen. A login reply is handed to a new LoginResultThread.
 * A detection reply with code 201 or 202 sends Pro2 built from the static UserInfoDTO and stored
 * location. Any other code goes to Tools.HandlerResultMsg.
 */
package com.allavik.gaoqi;

import com.allavik.gaoqi.callback.UserSchoolActivityCallBack;
import com.allavik.gaoqi.common.Tools;
import com.allavik.gaoqi.protocol.Pro2;

import org.json.JSONException;
import org.json.JSONObject;

class UserSchoolCallback implements UserSchoolActivityCallBack {
	
	@Override
	public void callBackLogin(final JSONObject json) {
		new LoginResultThread(json).start();
	}

	@Override
	public void callBackDetection(JSONObject json) {
		// Stays 0 when the key is missing or unreadable, so such replies reach HandlerResultMsg
		// with code 0.
		int code = 0;
		try {
			if (json.has("code")) {
				code = json.getInt("code");
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		// Codes 202 and 201 send identical Pro2 requests, with three empty strings filling the
		// remaining text parameters. This needs local to have been set by a gao click.
		if (code == 202) {
			new Pro2(UserSchoolActivity.userInfoDTO.getOpenId(),
					UserSchoolActivity.userInfoDTO.getType(),
					UserSchoolActivity.local[0],
					UserSchoolActivity.local[1],
					UserSchoolActivity.userInfoDTO.getUname(),
					UserSchoolActivity.userInfoDTO.getPhotoUrl(),
					UserSchoolActivity.userInfoDTO.getSchool(),
					UserSchoolActivity.userInfoDTO.getSex(), "", "", "", UserSchoolActivity.class.getSimpleName());
		} else if (code == 201) {
			new Pro2(UserSchoolActivity.userInfoDTO.getOpenId(),
					UserSchoolActivity.userInfoDTO.getType(),
					UserSchoolActivity.local[0],
					UserSchoolActivity.local[1],
					UserSchoolActivity.userInfoDTO.getUname(),
					UserSchoolActivity.userInfoDTO.getPhotoUrl(),
					UserSchoolActivity.userInfoDTO.getSchool(),
					UserSchoolActivity.userInfoDTO.getSex(), "", "", "", UserSchoolActivity.class.getSimpleName());
		} else {
			Tools.HandlerResultMsg(code, 1);
		}
	}
}
