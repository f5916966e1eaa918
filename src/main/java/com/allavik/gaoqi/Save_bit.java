/*
 * Static holders for one Bitmap and one name, shared process-wide between screens; each setter
 * replaces the previous value.
 */
package com.allavik.gaoqi;

import android.graphics.Bitmap;

public class Save_bit {
	public static Bitmap bit;
	public static String huodong_name;
	public static String getHuodong_name() {
		return huodong_name;
	}
	public static void setHuodong_name(String huodong_name) {
		Save_bit.huodong_name = huodong_name;
	}
	public static Bitmap getBit() {
		return bit;
	}
	public static void setBit(Bitmap bit) {
		Save_bit.bit = bit;
	}
	

}
