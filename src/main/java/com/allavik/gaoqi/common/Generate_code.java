/*
 * Turns a string into a 350-pixel QR code bitmap with EncodingHandler and shows it in the given
 * ImageView, or shows a short toast on the given activity when the string is empty.
 */
package com.allavik.gaoqi.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.zxing.encoding.EncodingHandler;

public class Generate_code {
	public static void Show_Myencode(String qrStrInfo,ImageView image_encode,Activity activity) {
		
		// 生成二维码
			try {
				// The string must not be null, because equals is called on it and only
				// WriterException is caught.
				if (!qrStrInfo.equals("")) 
				{
					//获取组合内容的二维码Bitmap对象
					Bitmap qrCodeBitmap = EncodingHandler.createQRCode(qrStrInfo,
							350);
					// 显示到一个ImageView上面
					image_encode.setImageBitmap(qrCodeBitmap);
				} 
				else 
				{
					Toast.makeText(activity, "Text can not be empty",
							Toast.LENGTH_SHORT).show();
				}
			} catch (WriterException e) {
				// If encoding fails, the error is only printed and the ImageView keeps its
				// previous image.
				e.printStackTrace();
			}
	}
}
