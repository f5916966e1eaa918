/*
 * Stores a successful login reply and opens the next screen. It reads uid, encrypt and sch into
 * both the static editor owned by UserSchoolActivity and a UserSharePreferenceDTO, keeps sex only
 * in the DTO, and fetches picture bytes for the pp value. It relies on UserSchoolActivity.onCreate
 * having already set that editor and StaticConfig.myActivity.
 */
package com.allavik.gaoqi;

import android.content.Intent;
import android.os.Bundle;

import com.allavik.gaoqi.common.StaticConfig;
import com.allavik.gaoqi.common.Tools;
import com.allavik.gaoqi.database.UserSharePreference;
import com.allavik.gaoqi.dto.PhotoStreamDTO;
import com.allavik.gaoqi.dto.UserSharePreferenceDTO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles a login reply off the UI thread: on code 1 stores the returned fields and moves on to
 * Friend_commend; any other code is shown and the screen stays.
 */
class LoginResultThread extends Thread {

	private final JSONObject json;

	LoginResultThread(JSONObject json) {
		this.json = json;
	}

	@Override
	public void run() {
		UserSharePreferenceDTO userSharePreferenceDTO = new UserSharePreferenceDTO();
		PhotoStreamDTO photoStreamDTO = new PhotoStreamDTO();
		try {
			// Only code 1 counts as success; any other code takes the failure branch.
			if (json.has("code") && json.getInt("code") == 1) {
				if (json.has("uid")) {				
					UserSchoolActivity.editor.putInt("uid", json.getInt("uid"));
					userSharePreferenceDTO.setUid(json.getInt("uid"));
				}
				if (json.has("encrypt")) {
					UserSchoolActivity.editor.putString("encrypt", json.getString("encrypt"));
					userSharePreferenceDTO.setEncrypt(json.getString("encrypt"));
				}
				if (json.has("sex")) {
					userSharePreferenceDTO.setSex(json.getString("sex"));
				}
				if (json.has("sch")) {
					UserSchoolActivity.editor.putString("sch", json.getString("sch"));
					userSharePreferenceDTO.setSchool(json.getString("sch"));
				}
				if (json.has("pp")) {
					String pps = json.getString("pp");				
					photoStreamDTO.setUrl(pps);
					// The bytes travel together with the URL in the DTO that is handed to
					// Friend_commend as the "userPhoto" extra.
					byte[] bytes = Tools.getPitureByServer(pps);
					photoStreamDTO.setBytes(bytes);
				}
				// Commits the editor's uid, encrypt and sch entries in one write, on the success
				// branch only.
				UserSchoolActivity.editor.commit();
			} else {
				Tools.HandlerResultMsg(json.getInt("code"),1);
				return;// 登录失败：不保存数据，留在当前界面
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		// The DTO is persisted before the next screen opens. The progress dialog opened by the
		// login click is closed only after that screen has been started.
		UserSharePreference.writeData(StaticConfig.myActivity, userSharePreferenceDTO);
		Intent intent = new Intent(StaticConfig.myActivity, Friend_commend.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("userPhoto", photoStreamDTO);
		intent.putExtras(bundle);
		StaticConfig.myActivity.startActivity(intent);
		Tools.CloseProgress();
		// Finishing the login screen removes it, so back from Friend_commend does not return to
		// it.
		StaticConfig.myActivity.finish();
	}
}
