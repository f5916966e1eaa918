package com.allavik.gaoqi.common;

/**
 * dp与px换算
 */
public class DisplayUtil {

	/**
	 * dp转px
	 * @param density 屏幕密度（DisplayMetrics.density）
	 */
	public static float dip2px(float dipValue, float density) {
		// The added 0.5 rounds to nearest when the caller casts to int. Example: 1 dp at density
		// 1.5 gives 2.0, so 2.
		return dipValue * density + 0.5f;
	}
}
