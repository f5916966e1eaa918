/*
 * Puts three sex labels on the WheelView R.id.sex inside the given view and reads the choice back
 * as a padded label or a code; initSexPicker must run before either getter.
 */
package com.allavik.gaoqi.time;

import android.view.View;

import com.allavik.gaoqi.R;
import com.allavik.gaoqi.wheel.ArrayWheelAdapter;
import com.allavik.gaoqi.wheel.WheelView;

public class WheelSex {
	private View view;
	private WheelView wv_sex;

	/**
	 * Index order matters: getSexType maps 1 (男) to "0", 2 (女) to "1", 0 to "2".
	 */
	private String sex[] ={" 秘密 "," 男 "," 女 "};

	public int screenheight;
	
	public WheelSex(View view) {
		super();
		this.view = view;
		setView(view);
	}

	public WheelSex(View view, boolean hasSelectTime) {
		super();
		this.view=view;
		setView(view);
	}
	
	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}
	
	public void initSexPicker(){
		wv_sex = (WheelView) view.findViewById(R.id.sex);
		wv_sex.setAdapter(new ArrayWheelAdapter<String>(sex));// 设置"性别"的显示数据
		wv_sex.setCyclic(true);// 可循环滚动
		wv_sex.setCurrentItem(0);// 初始化时显示的数据
		
        // Integer division runs first: a screenheight of 1920 gives 19 * 4 = 76, and any value
        // under 100, an unset 0 included, gives 0, so set screenheight beforehand.
        int textSize = (screenheight / 100) * 4;
        wv_sex.TEXT_SIZE = textSize;
        wv_sex.setVisibleItems(3); // Number of items
	}

	public String getSexType(){
		return wv_sex.getCurrentItem() == 1 ? "0" : 
			wv_sex.getCurrentItem() == 2 ? "1" : "2";
	}
	
	public String getSex(){
		return sex[wv_sex.getCurrentItem()];
	}
}
