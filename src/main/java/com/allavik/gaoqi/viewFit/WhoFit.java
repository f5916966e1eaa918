/*
 * Sizes a three-column grid of square cells from StaticConfig.mScreenWidth. customWhoGridViewBg
 * stores the cell side in who_image_wh, and customNameBg stores a fifth of that in who_name_bg;
 * the checkbox, star and text sizes read those fields, so both setters must run first.
 */
package com.allavik.gaoqi.viewFit;

import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavik.gaoqi.common.StaticConfig;

public class WhoFit {
	public static void customWhoGridViewBg(RelativeLayout view){
		StaticConfig.who_image_wh = StaticConfig.mScreenWidth / 3; 
		view.getLayoutParams().width = StaticConfig.who_image_wh;
		view.getLayoutParams().height = StaticConfig.who_image_wh;
	}
	
	public static void customWhoGridViewCircle(CheckBox view){
		int tempWH = StaticConfig.who_image_wh / 5;
		view.getLayoutParams().width = tempWH;
		view.getLayoutParams().height = tempWH;
		view.setTranslationX(-18);
		view.setTranslationY(20);
	}
	
	public static void customNumColumns(GridView gv){
		gv.setNumColumns(3);
		gv.setHorizontalSpacing(15);
		gv.setVerticalSpacing(15);
	}
	
	/**
	 * Inside a ScrollView a wrap_content GridView measures one row, so it is made as tall as its
	 * rows of third-width cells; 4 people give 2 rows.
	 */
	public static void customHeight(GridView gv, int count){
		// Rounds up, so count 7 gives 9 / 3 = 3 rows and count 0 gives height 0; each row adds the
		// 15 of spacing set in customNumColumns.
		int rows = (count + 2) / 3;
		gv.getLayoutParams().height = rows * (StaticConfig.mScreenWidth / 3 + 15);
	}
	
	public static void customNameBg(RelativeLayout layout){
		int tempH = StaticConfig.who_image_wh / 5;
		StaticConfig.who_name_bg = tempH;
		layout.getLayoutParams().height = tempH;
	}
	
	public static void customStar(ImageView view){
		int tempWH = StaticConfig.who_name_bg / 2;
		view.getLayoutParams().width = tempWH;
		view.getLayoutParams().height = tempWH;
	}
	
	public static void customText(TextView view){
		// A 1080-wide screen gives a cell of 360, a name bar of 72, a star of 36 and text of 18
		// sp.
		int tempWH = (int) (StaticConfig.who_name_bg * 0.25);
		view.setTextSize(tempWH);
	}
}
