/*
 * Scans a QR code from a single camera frame. onCreate colours the title bar and the scan button
 * by theme and scans at once, and the button scans again. scan shows the frame and decodes it with
 * zxing. If the text parses as an integer, it opens MyDataActivity for that uid and closes this
 * screen; otherwise a toast explains why and the screen stays open.
 */
package com.allavik.gaoqi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.allavik.gaoqi.BaseActivity;
import com.allavik.gaoqi.R;
import com.allavik.gaoqi.common.StaticConfig;

import java.util.Hashtable;

import device.CameraStandIn;

/**
 * 扫一扫界面。从相机取一帧，用 zxing 读其中的二维码；本应用的二维码是用户 uid 的十进制文字
 * （MyDataActivity 经 Generate_code 显示），读到后打开该用户的资料页（MyDataActivity，extra "hid"）。
 */
public class Add_erweima extends BaseActivity implements OnClickListener {

	private RelativeLayout rela_erweima_title;
	private TextView back;
	private ImageView image_frame;
	private Button button_scan;

	@Override
	protected void onResume() {
		// Re-points StaticConfig.myActivity each time this screen comes to the front.
		StaticConfig.myActivity = this;
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_erweima);
		StaticConfig.myActivity = this;
		init_view();
		if (!StaticConfig.isChange) {
			rela_erweima_title.setBackgroundColor(getResources().getColor(R.color.chengse));
			button_scan.setBackgroundColor(getResources().getColor(R.color.chengse));
		} else {
			rela_erweima_title.setBackgroundColor(getResources().getColor(R.color.lanse));
			button_scan.setBackgroundColor(getResources().getColor(R.color.lanse));
		}
		scan();
	}

	/**
	 * 初始化组件
	 */
	private void init_view() {
		rela_erweima_title = (RelativeLayout) findViewById(R.id.rela_erweima_title);
		back = (TextView) findViewById(R.id.text_erweima_back);
		back.setOnClickListener(this);
		image_frame = (ImageView) findViewById(R.id.image_erweima_frame);
		button_scan = (Button) findViewById(R.id.button_erweima_scan);
		button_scan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == button_scan) {
			scan();
		}
	}

	/**
	 * 取一帧并识别；识别出 uid 就打开其资料页并关闭本界面
	 */
	private void scan() {
		// The frame can be null; it is then shown as empty and not decoded, and the toast reports
		// no code.
		Bitmap frame = CameraStandIn.takePicture();
		image_frame.setImageBitmap(frame);
		String text = frame == null ? null : decode(frame);
		if (text == null) {
			Toast.makeText(this, "未发现二维码", Toast.LENGTH_SHORT).show();
			return;
		}
		int hid;
		try {
			// Trimmed first, so " 1024\n" gives 1024; text that is not an int, or is out of int
			// range, gets the second toast.
			hid = Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			Toast.makeText(this, "无法识别的二维码", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("hid", hid);
		intent.setClass(Add_erweima.this, MyDataActivity.class);
		startActivity(intent);
		// Closed so that going back from the profile skips this screen.
		finish();
	}

	/**
	 * 二维码的文字；没有二维码时为 null
	 */
	private static String decode(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// One ARGB int per pixel, row by row with a stride of width; a 640x480 frame fills 307200
		// ints.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(width, height, pixels)));
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		// Reads the code's bytes as UTF-8, and TRY_HARDER spends more time searching the image.
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			return new QRCodeReader().decode(binaryBitmap, hints).getText();
		} catch (ReaderException e) {
			return null;
		}
	}

}
