/*
 * Fragment that only inflates the have_friends layout without attaching it to container, adding no
 * listeners or data.
 */
package com.allavik.gaoqi.frame;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allavik.gaoqi.R;

public class havefriends_frame extends Fragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
        View v = inflater.inflate(R.layout.have_friends, container, false);
		return v;
	}
}
