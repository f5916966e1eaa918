/*
 * Holds global mutable state shared across the app as static fields. It includes the current
 * activity used by dialogs and toasts, the socket and its connection flag, requests waiting for
 * replies, the local databases, screen metrics, theme and screen flags, download flags, and lists
 * passed between screens. Nothing here is synchronized; only the fields marked volatile are meant
 * to be read from other threads.
 */
package com.allavik.gaoqi.common;

import android.app.Activity;
import android.content.Context;

import com.allavik.gaoqi.database.LocalDB;
import com.allavik.gaoqi.database.SchoolDB;
import com.allavik.gaoqi.dto.EnventInfoDTO;
import com.allavik.gaoqi.dto.NotificationInfoDTO;
import com.allavik.gaoqi.dto.RenrenFriendsDTO;
import com.allavik.gaoqi.dto.UserSharePreferenceDTO;
import com.allavik.gaoqi.dto.WhoBaseDTO;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局共享的静态数据
 */
public class StaticConfig {

	// 服务器地址
	public static String SERVER_HOST = "127.0.0.1";
	public static int SERVER_PORT = 9501;

	/**
	 * Tools reads this for every dialog, toast, location and package lookup, so each screen must
	 * set it when it comes to the front.
	 */
	public static Activity myActivity = null;// 当前界面
	public static Context mContext = null;
	public static SocketClient socketClient = null;
	// 0 未连接，1 已连接（收到180），2 无网络，3 服务器连接失败
	public static volatile int CONNECT_FLAG = 0;
	public static volatile boolean startAutoConnect = true;// 自动连接
	// 尚未收到回复的请求，键为协议号（只在主线程读写）
	public static Map<Integer, JSONObject> globalJsonMap = new HashMap<Integer, JSONObject>();
	/**
	 * Keyed by protocol number like globalJsonMap.
	 */
	public static Map<Integer, String> globalClassMap = new HashMap<Integer, String>();
	public static LocalDB db = null;
	public static SchoolDB schdb = null;
	/**
	 * Kept non-null from the start, although callers such as EditUserInfoActivity still check for
	 * null before writing.
	 */
	public static UserSharePreferenceDTO sharePreferenceDTO = new UserSharePreferenceDTO();
	public static String DEVIDE_ID;
	public static boolean IsOnceLogin = false;// 第一次登录
	public static int VERSION_FLAG = 0;// 0 尚未检查版本
	public static int mScreenWidth = 0;
	public static int mScreenHeight = 0;
	public static float mScreenMidu = 0;// 屏幕密度
	public static int who_image_wh = 0;
	public static int who_name_bg = 0;
	public static boolean isChange = false;// 颜色主题，false 橙色，true 蓝色
	public static int rankType = 0;// 排行榜类型
	public static boolean Ischat = false;// 聊天界面已打开
	public static boolean Isnotifi = false;
	public static boolean Ischeck = false;
	public static String myEnventId = null;// 我创建的活动id
	/**
	 * Tools.downFile checks this before each read and stops once it turns false.
	 */
	public static volatile boolean isDownLoad = true;// 下载未取消
	public static volatile boolean isDownLoadClose = false;// 下载已取消
	public static List<WhoBaseDTO> lWhoBase_zzdf = new ArrayList<WhoBaseDTO>();// 整装待发
	public static List<WhoBaseDTO> lWhoBase_zzjl = new ArrayList<WhoBaseDTO>();// 宅在家里
	public static List<Integer> InviteId = new ArrayList<Integer>();
	public static List<Integer> OtherId = new ArrayList<Integer>();
	public static List<EnventInfoDTO> enventInfo = new ArrayList<EnventInfoDTO>();// 正在创建的活动
	public static List<NotificationInfoDTO> notifi_info = new ArrayList<NotificationInfoDTO>();
	public static List<RenrenFriendsDTO> renren_info = new ArrayList<RenrenFriendsDTO>();
}
