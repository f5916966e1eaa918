package com.allavik.gaoqi.common;

/**
 * 获取手机屏幕的像素
 * 
 * 
 */
public class Constant {
	/** 屏幕宽度 */
	public static int WIDTH = 0;

	/** 屏幕高度 */
	public static int HEIGHT = 0;

}
