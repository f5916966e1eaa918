/*
 * Shared static helpers that mostly run on the main thread and use StaticConfig.myActivity as
 * their context. Requests are recorded for resending and then written to the socket in order by
 * one background thread. Attachment bytes for a protocol are kept alongside its JSON so a resend
 * can include them. The rest covers a single shared progress dialog, HTTP image and file
 * downloads, Unix-second time formatting, last known location, zodiac lookup, double-back exit,
 * and installing the downloaded package.
 */
package com.allavik.gaoqi.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.allavik.gaoqi.ActivityApp;
import com.allavik.gaoqi.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 公共工具：发送请求、结果提示、进度框、图片下载、时间、定位、退出与更新下载
 */
public class Tools {

	// 所有写socket的操作按顺序在这一个线程里执行，附件的字节紧跟在它的JSON之后
	private static ExecutorService sendThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "socket-send");
			// Daemon thread, so a pending send does not keep the VM alive.
			t.setDaemon(true);
			return t;
		}
	});
	// 带附件请求的文件，键为协议号，180重发时一起发送（只在主线程读写）
	private static Map<Integer, List<byte[]>> fileMap = new HashMap<Integer, List<byte[]>>();
	private static ProgressDialog progressDialog = null;
	private static long exitTime = 0;

	/**
	 * 存入全局map后发送；未连接时留在map中，等收到180后重发
	 */
	public static void SimpleTransferData(JSONObject json, int proId, String actName) {
		PushMapCommon.pushMap(proId, json, actName);
		// Clears any files left under this protocol number, so a later resend does not attach
		// bytes from an earlier request with the same number.
		fileMap.remove(proId);
		send(json, null);
	}

	/**
	 * 带附件的请求：先发JSON一行，再按顺序发送每个文件的原始字节
	 */
	public static void SimpleTransferData(JSONObject json, int proId, String actName, List<byte[]> fileData) {
		PushMapCommon.pushMap(proId, json, actName);
		fileMap.put(proId, fileData);
		send(json, fileData);
	}

	/**
	 * 只发送不存入map，收到180时重发map中的请求
	 */
	public static void SimpleTransferData2(JSONObject json, int proId, String actName) {
		List<byte[]> fileData = null;
		// Identity check: the stored files are attached only when this is the very JSON object
		// stored for proId. Any other object with the same number is sent without files.
		if (PushMapCommon.jsonGet(proId) == json) {
			fileData = fileMap.get(proId);
		}
		send(json, fileData);
	}

	private static void send(JSONObject json, final List<byte[]> fileData) {
		final SocketClient client = StaticConfig.socketClient;
		// With no socket or no confirmed connection (flag not 1), nothing is queued here; the user
		// is told why, and the request stays only wherever the caller stored it.
		if (client == null || StaticConfig.CONNECT_FLAG != 1) {
			connectStatusShow();
			return;
		}
		// The newline ends the JSON line; any file bytes are written raw right after it on the
		// same thread, so they stay adjacent to their header.
		final String line = json.toString() + "\n";
		sendThread.execute(new Runnable() {
			@Override
			public void run() {
				// When write reports false, the files are skipped so raw bytes are never sent
				// without their JSON line.
				if (!client.write(line) || fileData == null) {
					return;
				}
				for (int i = 0; i < fileData.size(); i++) {
					byte[] file = fileData.get(i);
					client.fwrite(file, 0, file.length);
				}
			}
		});
	}

	/**
	 * 提示当前为什么发不出数据：2 网络未连接，3 服务器连接失败
	 */
	public static void connectStatusShow() {
		// The flag is read once here, so the toast reflects the state at call time even if it
		// changes before the posted runnable runs.
		final int flag = StaticConfig.CONNECT_FLAG;
		final Activity activity = StaticConfig.myActivity;
		if ((flag != 2 && flag != 3) || activity == null) {
			return;
		}
		runOnMain(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, flag == 2 ? R.string.internet_no_connect : R.string.server_crash,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * @return -1 没有网络，否则为当前网络类型（0 移动网络，1 wifi）
	 */
	public static int getConnectedType(Context context) {
		if (context == null) {
			return -1;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			// getType gives ConnectivityManager's constants, with 0 for mobile and 1 for Wi-Fi.
			return info.getType();
		}
		return -1;
	}

	/**
	 * 把服务器结果码交给MsgHandler（消息9），由ServerResult弹出提示；progressCtrl为1时关闭进度框
	 */
	public static void HandlerResultMsg(int code, int progressCtrl) {
		Message msg = new Message();
		msg.what = 9;
		msg.arg1 = code;
		msg.arg2 = progressCtrl;
		// Delivery goes through the handler's queue, so the prompt appears after the current
		// main-thread work finishes.
		MsgHandler.getMyHandler().sendMessage(msg);
	}

	/**
	 * 打开进度框（同一时间只有一个）
	 */
	public static void OpenProgress(String msg, boolean cancelable, DialogInterface.OnCancelListener l) {
		// Runs directly, unlike CloseProgress, so callers must be on the main thread. Dismissing
		// first keeps at most one dialog.
		dismissProgress();
		Activity activity = StaticConfig.myActivity;
		if (activity == null) {
			return;
		}
		// 嵌在MainActivity中的子界面要用父界面的窗口
		if (activity.getParent() != null) {
			activity = activity.getParent();
		}
		// A finishing activity gets no dialog, and progressDialog stays null after the dismiss
		// above.
		if (activity.isFinishing()) {
			return;
		}
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(cancelable);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(l);
		progressDialog.show();
	}

	/**
	 * 关闭进度框，可在任意线程调用
	 */
	public static void CloseProgress() {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				dismissProgress();
			}
		});
	}

	private static void dismissProgress() {
		if (progressDialog != null) {
			// dismiss can throw if the dialog's window is already gone; the reference is cleared
			// either way.
			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			progressDialog = null;
		}
	}

	private static void runOnMain(Runnable r) {
		// Runs inline on the main thread so a close made there takes effect immediately, not after
		// a post.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}

	/**
	 * 下载图片（阻塞，在子线程调用）
	 * @return 图片字节，失败时为null
	 */
	public static byte[] getPitureByServer(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			// Any status other than 200, a timeout or an I/O error yields null; callers treat null
			// as no image.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			is.close();
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 大图地址：服务器用同一地址提供原图，顺序和个数不变
	 */
	public static String[] getBigImageUrl(String[] pps) {
		if (pps == null) {
			return null;
		}
		// Returns a copy, so changes by the caller do not touch the original array.
		return pps.clone();
	}

	public static void setLastUpdateTime(PullToRefreshListView listView) {
		if (listView != null) {
			listView.getLoadingLayoutProxy().setLastUpdatedLabel(lastUpdateLabel(listView.getContext()));
		}
	}

	public static void setLastUpdateTimeScroll(PullToRefreshScrollView scrollView) {
		if (scrollView != null) {
			scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(lastUpdateLabel(scrollView.getContext()));
		}
	}

	private static String lastUpdateLabel(Context context) {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		return context.getString(R.string.core_last_update, now);
	}

	/**
	 * @param time 服务器时间（Unix秒）
	 * @return "HH:mm"
	 */
	public static String getDate(String time) {
		try {
			long seconds = Long.parseLong(time.trim());
			// Seconds are scaled to milliseconds and shown in the device time zone. Null, blank or
			// non-numeric input is caught and gives "00:00".
			return new SimpleDateFormat("HH:mm").format(new Date(seconds * 1000));
		} catch (Exception e) {
			return "00:00";
		}
	}

	/**
	 * @param time 服务器时间（Unix秒）
	 * @return "yyyy-MM-dd HH:mm"
	 */
	public static String getNoDate(String time) {
		if (time == null) {
			return "";
		}
		try {
			long seconds = Long.parseLong(time.trim());
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
		} catch (NumberFormatException e) {
			// Non-numeric text is returned unchanged, so an already formatted date passes straight
			// through.
			return time;
		}
	}

	/**
	 * @param date "yyyy-MM-dd HH:mm"（月、日可为一位）
	 * @return Unix秒
	 */
	public static long getTimestamp(String date) throws ParseException {
		// Parsed in the device time zone. The default lenient parsing accepts one-digit months and
		// days, for example "2024-3-5 9:05".
		Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date);
		return d.getTime() / 1000;
	}

	/**
	 * 最近一次定位
	 * @return [0] 经度，[1] 纬度；没有定位时为0,0
	 */
	public static double[] getLocation() {
		double[] local = new double[] { 0, 0 };
		Activity activity = StaticConfig.myActivity;
		if (activity == null) {
			return local;
		}
		try {
			LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
			Location best = null;
			// Only enabled providers are checked, and the newest fix by timestamp wins. A missing
			// permission throws inside the try, which leaves 0,0.
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
			if (best != null) {
				local[0] = best.getLongitude();
				local[1] = best.getLatitude();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return local;
	}

	/**
	 * 根据生日（如"1995-03-12"）得到星座，无法识别时为""
	 */
	public static String getXingZuo(String birthday) {
		if (birthday == null) {
			return "";
		}
		List<String> parts = new ArrayList<String>();
		for (String s : birthday.split("\\D+")) {
			if (s.length() > 0) {
				parts.add(s);
			}
		}
		int month;
		int day;
		try {
			if (parts.size() >= 2) {
				// Three or more numbers are read as year, month, day and two as month, day. For
				// "1995-03-12" the parts are 1995, 03, 12, so month is 3 and day is 12.
				month = Integer.parseInt(parts.get(parts.size() >= 3 ? 1 : 0));
				day = Integer.parseInt(parts.get(parts.size() >= 3 ? 2 : 1));
			} else if (parts.size() == 1 && parts.get(0).length() == 8) {// 如"19950312"
				month = Integer.parseInt(parts.get(0).substring(4, 6));
				day = Integer.parseInt(parts.get(0).substring(6, 8));
			} else {
				return "";
			}
		} catch (NumberFormatException e) {
			return "";
		}
		if (month < 1 || month > 12 || day < 1 || day > 31) {
			return "";
		}
		// 每个月中星座交替的日期
		int[] days = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };
		String[] names = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
				"狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
		// Before the change day the sign is the one at month-1, otherwise the one at month. For
		// March 12: 12 < days[2]=21, giving names[2] 双鱼座. For 12-25: 25 >= 22, giving names[12],
		// which is why names has 13 entries.
		return day < days[month - 1] ? names[month - 1] : names[month];
	}

	public static boolean isEmail(String email) {
		if (email == null) {
			return false;
		}
		return email.trim().matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/**
	 * 按键处理：两秒内连按两次返回键退出程序
	 */
	public static void exit(Activity activity, int keyCode, KeyEvent event) {
		// Only a fresh back press counts; auto-repeats from a held key are ignored.
		if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() != 0) {
			return;
		}
		// exitTime is static and shared by every screen, so two presses less than 2000 ms apart on
		// any screens exit the app.
		if (System.currentTimeMillis() - exitTime > 2000) {
			Toast.makeText(activity, R.string.core_exit_again, Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			if (StaticConfig.socketClient != null) {
				StaticConfig.socketClient.releaseLastSocket(SocketClient.mSocket);
			}
			ActivityApp.finishActivty();
		}
	}

	/**
	 * 初始化文件夹（安装包所在的目录）
	 */
	public static void initFolder() {
		// Creates the folder that will hold the package, not the file itself.
		File folder = new File(getDefaultAPKPath()).getParentFile();
		if (!folder.exists()) {
			folder.mkdirs();
		}
	}

	public static String getDefaultAPKPath() {
		return Environment.getExternalStorageDirectory().getPath() + "/gaoqi/gaoqi.apk";
	}

	/**
	 * 下载文件，进度以消息what（arg1 已下载，arg2 总大小）发给handler；
	 * 取消下载（StaticConfig.isDownLoad为false）时停止
	 * @return 文件完整下载时为true
	 */
	public static boolean downFile(String url, String path, Handler handler, int what) {
		if (url == null || url.length() == 0) {
			return false;
		}
		File file = new File(path);
		boolean finished = false;
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			int total = conn.getContentLength();
			is = conn.getInputStream();
			File folder = file.getParentFile();
			if (folder != null && !folder.exists()) {
				folder.mkdirs();
			}
			fos = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			int count = 0;
			int lastPercent = -1;
			// isDownLoad is checked before each read, so cancelling stops the loop after at most
			// one more chunk is written.
			while (StaticConfig.isDownLoad && (len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				count += len;
				if (handler != null && total > 0 && StaticConfig.isDownLoad) {// 取消后不再显示进度
					// The 100L multiplier keeps the math in long: 30,000,000 bytes times 100 would
					// overflow an int. A message is sent only when the whole percent changes, so
					// about 100 at most.
					int percent = (int) (count * 100L / total);
					if (percent != lastPercent) {
						lastPercent = percent;
						Message msg = new Message();
						msg.what = what;
						msg.arg1 = count;
						msg.arg2 = total;
						handler.sendMessage(msg);
					}
				}
			}
			fos.flush();
			// With an unknown length (total <= 0), reaching end of stream counts as complete;
			// otherwise every byte must have arrived. A cancel always counts as incomplete.
			finished = StaticConfig.isDownLoad && (total <= 0 || count == total);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (!finished) {
			// Partial or cancelled downloads are deleted so a later getApkVer never reads a broken
			// package.
			file.delete();
		}
		return finished;
	}

	/**
	 * 本地安装包（getDefaultAPKPath）的版本，没有时为0
	 */
	public static float getApkVer() {
		Activity activity = StaticConfig.myActivity;
		String path = getDefaultAPKPath();
		if (activity == null || !new File(path).exists()) {
			return 0;
		}
		PackageInfo info = activity.getPackageManager().getPackageArchiveInfo(path, 0);
		return info == null ? 0 : versionOf(info);
	}

	/**
	 * 当前运行的程序版本
	 */
	public static float getCurApkVer() {
		Activity activity = StaticConfig.myActivity;
		if (activity == null) {
			return 0;
		}
		try {
			return versionOf(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0));
		} catch (Exception e) {
			return 0;
		}
	}

	// 版本号取versionName（如"1.0"），不是数字时取versionCode
	private static float versionOf(PackageInfo info) {
		try {
			// "1.0" becomes 1.0f; a name that is not a float, such as "1.0.2", falls back to
			// versionCode.
			return Float.parseFloat(info.versionName);
		} catch (Exception e) {
			return info.versionCode;
		}
	}

	/**
	 * 安装下载好的安装包
	 */
	public static void installApk() {
		File apk = new File(getDefaultAPKPath());
		Activity activity = StaticConfig.myActivity;
		if (!apk.exists() || activity == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// Needed when the context may not be an activity task; a failed start is caught and only
		// printed.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
