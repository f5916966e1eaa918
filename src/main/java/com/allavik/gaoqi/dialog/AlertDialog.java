/*
 * Builds a message dialog in steps: builder() inflates the layout and creates the Dialog,
 * setTitle, setMsg and the button setters fill the views and record which buttons were asked for,
 * and show() reveals those buttons before opening the window. builder() must come before any
 * setter, since they all use the views it assigns; AlertDialogBlank runs the whole chain for the
 * one-button case.
 */
package com.allavik.gaoqi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.allavik.gaoqi.R;

/**
 * 提示对话框。
 * <p>
 * A chained builder around an android.app.Dialog (it does not extend Dialog, because the chain
 * methods return this object). Each button runs its listener, if any, and then closes the dialog.
 */
public class AlertDialog {
	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_neg;
	private Button btn_pos;
	private View img_line;
	/**
	 * Set by the button setters and read only in show(), so buttons stay hidden until then.
	 */
	private boolean showNegBtn = false;
	private boolean showPosBtn = false;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
		txt_title = (TextView) view.findViewById(R.id.alertdialog_title);
		txt_msg = (TextView) view.findViewById(R.id.alertdialog_msg);
		btn_neg = (Button) view.findViewById(R.id.alertdialog_neg);
		btn_pos = (Button) view.findViewById(R.id.alertdialog_pos);
		img_line = view.findViewById(R.id.alertdialog_line);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 对话框宽度为屏幕宽度的85%
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
		// On a screen 1080 pixels wide the window is 918 pixels wide; its height follows the
		// content.
		window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public AlertDialog setTitle(String title) {
		txt_title.setText(title);
		txt_title.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		txt_msg.setText(msg);
		txt_msg.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		showNegBtn = true;
		btn_neg.setText(text);
		// The caller's listener, when given, runs first, and the dialog then closes whatever the
		// listener did.
		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
		showPosBtn = true;
		btn_pos.setText(text);
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		if (showNegBtn) {
			btn_neg.setVisibility(View.VISIBLE);
		}
		if (showPosBtn) {
			btn_pos.setVisibility(View.VISIBLE);
		}
		// The divider between the buttons appears only when both are shown; a single button stands
		// alone.
		if (showNegBtn && showPosBtn) {
			img_line.setVisibility(View.VISIBLE);
		}
		dialog.show();
	}

	/**
	 * 只有内容和一个按钮的对话框：msg为内容，btnText为按钮文字，cancelable决定能否取消，
	 * listener可以为null。
	 */
	public void AlertDialogBlank(String msg, String btnText, boolean cancelable,
			View.OnClickListener listener) {
		// Because builder() is called here, no earlier builder() call is needed; a dialog built
		// before is replaced by a fresh one.
		builder();
		setMsg(msg);
		setPositiveButton(btnText, listener);
		// Back-key cancelling and outside-touch cancelling follow the same flag.
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
		show();
	}
}
