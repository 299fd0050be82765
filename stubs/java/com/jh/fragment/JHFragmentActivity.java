package com.jh.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Replacement of the app framework's fragment screen: a FragmentActivity whose showDialog1 shows
 * the managed dialog that onCreateDialog(int, Bundle) builds.
 */
public class JHFragmentActivity extends FragmentActivity {

	@SuppressWarnings("deprecation")
	public void showDialog1(int id, Bundle args) {
		showDialog(id, args);
	}
}
