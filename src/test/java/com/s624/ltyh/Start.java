package com.s624.ltyh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilix.plugins.IdskyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: builds and runs MainActivity under Robolectric, its host here, and prints
 * what it shows and the SDK manager's state. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		System.out.println("Started " + activity.getString(R.string.app_name));
		print(activity.findViewById(android.R.id.content));
		IdskyManager manager = IdskyManager.instance();
		System.out.println("initialized: " + manager.isHasInitialize() + ", guest logged in: "
				+ manager.isUserLoginSuccess() + ", channel: " + manager.getChannelId());
	}

	private static void print(View view) {
		if (view instanceof TextView)
			System.out.println("shows: " + ((TextView) view).getText());
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
