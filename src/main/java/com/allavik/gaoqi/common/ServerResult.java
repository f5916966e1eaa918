/*
 * Maps a numeric result code from the server to a one-button alert on StaticConfig.myActivity and
 * can close the progress indicator first. Each known code shows the string resource named result_
 * plus that code. The unknown-code string covers any other code. Code 140 also clears the stored
 * user data and closes the socket connection. Pressing the button for code 140 finishes the
 * activity.
 */
package com.allavik.gaoqi.common;

import android.view.View;

import com.allavik.gaoqi.ActivityApp;
import com.allavik.gaoqi.R;
import com.allavik.gaoqi.database.UserSharePreference;
import com.allavik.gaoqi.dialog.AlertDialog;

/**-----------------------------------------------------------------
 * 处理服务器返回的结果码，弹出对应的提示框
 *----------------------------------------------------------------*/
public class ServerResult {
	
	/**
	 * progressCtrl equal to 1 closes the progress indicator before the dialog is shown; any other
	 * value leaves it open.
	 */
	public static void resultHandle(int result,int progressCtrl){
		
		if(progressCtrl == 1)Tools.CloseProgress();
		
		// The known codes are 0, 100, 110, 120, 121, 130, 140, 150, 160, 180, 190, 200 to 222 and
		// 500. To support a new code, add both a case here and a matching result_ string resource.
		switch (result){
		case 0:
			// Like every case except 140, this passes null as the listener, so the button only
			// closes the dialog.
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_0), "确定", false, null);
			break;
		case 100:
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_100), "确定", false, null);
			break;
		case 110:
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_110), "确定", false, null);
			break;
		case 120:
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_120), "确定", false, null);
			break;
		case 121:
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_121), "确定", false, null);
			break;
		case 130:
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_130), "确定", false, null);
			break;
		case 140:
			// 清除本地用户数据并断开连接，确认后退出
			UserSharePreference.clearData(StaticConfig.myActivity);
			// Without a socket client only the data is cleared and the dialog still shows. With
			// one, releaseLastSocket closes the shared socket, stops the reader thread and cancels
			// the heartbeat.
			if(StaticConfig.socketClient != null){
				StaticConfig.socketClient.releaseLastSocket(SocketClient.mSocket);
			}
			// The dialog is created after the data is cleared and the socket released, so those
			// steps happen even if the user never presses the button.
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_140), "确定", false, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The activity is finished only when the button is clicked, not when the
					// dialog opens.
					ActivityApp.finishActivty();
				}
			});
			break;
		case 150:
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_150), "确定", false, null);
			break;
		case 160:
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_160), "确定", false, null);
			break;
		case 180:
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_180), "确定", false, null);
			break;
		case 190:
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_190), "确定", false, null);
			break;
		case 200:
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_200), "确定", false, null);
			break;
		case 201:
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_201), "确定", false, null);
			break;
		case 202:
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_202), "确定", false, null);
			break;
		case 203:
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_203), "确定", false, null);
			break;
		case 204:
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_204), "确定", false, null);
			break;
			
		case 205:
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_205), "确定", false, null);
			break;
		case 206:
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_206), "确定", false, null);
			break;
		case 207:
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_207), "确定", false, null);
			break;
		case 208:
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_208), "确定", false, null);
			break;
		case 209:
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_209), "确定", false, null);
			break;
		case 210:
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_210), "确定", false, null);
			break;


		// Codes 211 through 222 follow the same pattern; each string resource must exist, or
		// getString fails at runtime when that code arrives.
		case 211:
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_211), "确定", false, null);
			break;
		case 212:
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_212), "确定", false, null);
			break;
		case 213:
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_213), "确定", false, null);
			break;
		case 214:
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_214), "确定", false, null);
			break;

		case 215:
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_215), "确定", false, null);
			break;
		case 216:
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_216), "确定", false, null);
			break;
		case 217:
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_217), "确定", false, null);
			break;
		case 218:
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_218), "确定", false, null);
			break;
		case 219:
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_219), "确定", false, null);
			break;
		case 220:
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_220), "确定", false, null);
			break;
		case 221:
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_221), "确定", false, null);
			break;
		case 222:
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_222), "确定", false, null);
			break;

		// 500 is the only code above 222 with its own message.
		case 500:
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_500), "确定", false, null);
			break;
		// Codes without a case fall through to here; for example 170, 223 or a negative code all
		// show the unknown-result message.
		default:
			//"未定义的返回数据！"
			new AlertDialog(StaticConfig.myActivity).AlertDialogBlank(StaticConfig.myActivity.getString(R.string.result_unknow), "确定", false, null);
			break;
		}
	}
}
