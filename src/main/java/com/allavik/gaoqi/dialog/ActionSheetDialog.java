/*
 * Builds a bottom sheet in steps: builder() inflates the layout and creates the Dialog, the
 * setters and addSheetItem then fill it, and show() turns the collected SheetItems into rows and
 * opens the window. builder() must run first, because the setters and show() use the views and
 * dialog it assigns.
 */
package com.allavik.gaoqi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavik.gaoqi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项对话框。
 * <p>
 * A chained builder around an android.app.Dialog shown at the bottom of the screen: an optional
 * title, one row per sheet item and a cancel row. Tapping an item runs its listener and then
 * closes the dialog.
 */
public class ActionSheetDialog {
	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private LinearLayout lLayout_content;
	private List<SheetItem> sheetItemList = new ArrayList<SheetItem>();

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
		txt_title = (TextView) view.findViewById(R.id.actionsheet_title);
		lLayout_content = (LinearLayout) view.findViewById(R.id.actionsheet_content);
		TextView txt_cancel = (TextView) view.findViewById(R.id.actionsheet_cancel);
		// The cancel row only closes the dialog; no item listener is called.
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Bottom gravity with full width puts the sheet across the screen's lower edge.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	/**
	 * Making the title visible also tells show() to draw a divider above the first item.
	 */
	public ActionSheetDialog setTitle(String title) {
		txt_title.setText(title);
		txt_title.setVisibility(View.VISIBLE);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * 添加条目：items中每个文字一行，用同一颜色和同一个监听。
	 */
	public ActionSheetDialog addSheetItem(List<String> items, SheetItemColor color,
			OnSheetItemClickListener listener) {
		// New items go after any added earlier, and the index later passed to the listener is the
		// position in the whole list: adding ["A","B"] and then ["C"] gives C the index 2.
		for (String name : items) {
			sheetItemList.add(new SheetItem(name, color, listener));
		}
		return this;
	}

	public void show() {
		float density = context.getResources().getDisplayMetrics().density;
		// Each item row is 45 dp tall: at density 2.0 that is 90 pixels, with any fraction dropped
		// by the cast.
		int height = (int) (45 * density);
		for (int i = 0; i < sheetItemList.size(); i++) {
			final int index = i;
			final SheetItem item = sheetItemList.get(i);
			// A 1-pixel divider goes above every item except the first, and above the first too
			// when a title is shown: three items give two dividers without a title and three with
			// one.
			if (i > 0 || txt_title.getVisibility() == View.VISIBLE) {
				View line = new View(context);
				line.setBackgroundColor(context.getResources().getColor(R.color.views_dialog_line));
				lLayout_content.addView(line, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
			TextView textView = new TextView(context);
			textView.setText(item.name);
			textView.setTextSize(18);
			textView.setGravity(Gravity.CENTER);
			textView.setBackgroundResource(R.drawable.views_dialog_btn);
			// The colour comes from the enum's hex string, so an item added with
			// SheetItemColor.Red is drawn in #FD4A2E.
			textView.setTextColor(Color.parseColor(item.color.getName()));
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null listener is allowed; the row then only closes the dialog.
					if (item.itemClickListener != null) {
						item.itemClickListener.onClick(index);
					}
					dialog.dismiss();
				}
			});
			lLayout_content.addView(textView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, height));
		}
		dialog.show();
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private static class SheetItem {
		String name;
		SheetItemColor color;
		OnSheetItemClickListener itemClickListener;

		SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
			this.name = name;
			this.color = color;
			this.itemClickListener = itemClickListener;
		}
	}

	public enum SheetItemColor {
		Red("#FD4A2E");

		private String name;

		private SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
