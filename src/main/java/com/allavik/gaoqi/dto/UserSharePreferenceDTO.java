/*
 * Plain holder for the login values that UserSharePreference writes to and reads from
 * SharedPreferences, plus the key names they are stored under.
 */
package com.allavik.gaoqi.dto;

/**
 * 共享登录参数数据
 *
 */
public class UserSharePreferenceDTO
{
	/**
	 * Changing one of these key strings leaves values saved under the old name unreachable by
	 * readData.
	 */
	public static String KEY_uid = "uid";
	public static String KEY_encrypt = "encrypt";
	public static String KEY_apk_ver = "apkVer";
	public static String KEY_res_ver = "resVer";
	public static String KEY_apk_url = "apkUrl";
	public static String Key_sex = "sex";  //性别
	public static String Key_school = "school";   // 用户所在学校
	private String school; 
	/**
	 * A fresh instance has uid 0, versions 0.0 and null strings; writeData skips uid 0 and null
	 * strings but stores 0.0 versions, because only -1 counts as unset there.
	 */
	private int uid;
	private String encrypt;
	private float apkVer;
	private float resVer;
	private String apkUrl;
	private String sex;
	
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getEncrypt() {
		return encrypt;
	}
	public void setEncrypt(String encrypt) {
		this.encrypt = encrypt;
	}
	public float getApkVer() {
		return apkVer;
	}
	public void setApkVer(float apkVer) {
		this.apkVer = apkVer;
	}
	public float getResVer() {
		return resVer;
	}
	public void setResVer(float resVer) {
		this.resVer = resVer;
	}
	public String getApkUrl() {
		return apkUrl;
	}
	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getSchool() {
		return school;
	}
	public void setSchool(String school) {
		this.school = school;
	}

}
