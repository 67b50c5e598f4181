package com.midanex.xiaoxiao;

import android.view.ViewGroup;

import com.weltavel.sdk.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The start: runs the app as Android starts it, on Robolectric. mvn test -Dtest=Launch
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Host.adServer();
		Host.giveSim("46000");
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.idleUntil(() -> !SPUtils.get(activity, "token", "").equals(""), 5000);
		System.out.println("content view: " + ((ViewGroup) activity.findViewById(android.R.id.content))
				.getChildAt(0).getClass().getName());
		System.out.println("getShowType(): " + MainActivity.getShowType());
		System.out.println("token stored: " + !SPUtils.get(activity, "token", "").equals(""));
	}

}
