package com.midanex.xiaoxiao;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The start: runs the app as Android starts it, on Robolectric. mvn test -Dtest=Launch
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Host.adServer();
		MainActivity activity = Host.startGame("46000");
		System.out.println("content view: " + ((ViewGroup) activity.findViewById(android.R.id.content))
				.getChildAt(0).getClass().getName());
		System.out.println("getShowType(): " + MainActivity.getShowType());
		System.out.println("token stored: " + Host.hasToken(activity));
	}

}
