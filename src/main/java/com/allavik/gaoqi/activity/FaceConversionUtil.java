package com.allavik.gaoqi.activity;

import android.content.Context;
import android.text.SpannableString;

/**
 * 表情转换工具：把聊天文字转换成可显示的SpannableString。
 * <p>
 * The app ships no emoticon library and no emoticon codes, so there is nothing to load and the
 * text is returned as it is.
 */
public class FaceConversionUtil {

	/**
	 * Created eagerly, so getInstace never returns null.
	 */
	private static FaceConversionUtil mFaceConversionUtil = new FaceConversionUtil();

	private FaceConversionUtil() {
	}

	public static FaceConversionUtil getInstace() {
		return mFaceConversionUtil;
	}

	/**
	 * 读取本地的表情库：没有表情资源，什么也不读。
	 */
	public void getFileText(Context context) {
	}

	/**
	 * 得到带表情的SpannableString；text为null时为空串。
	 */
	public SpannableString getExpressionString(Context context, String text) {
		// Null becomes "", so callers can display the result without a null check.
		return new SpannableString(text == null ? "" : text);
	}
}
