/*
 * Hosts StrollMainActivity inside the tab through ActivityHostFragment.
 */
package com.pelmedor.business.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.pelmedor.business.activity.stroll.StrollMainActivity;
import com.pelmedor.business.common.InitViews;

public class TabStrollFragment extends ActivityHostFragment implements InitViews, View.OnClickListener {
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	protected Class<? extends Activity> getActivityClass() {
		return StrollMainActivity.class;
	}



	/**
	 * The view-setup and click callbacks do nothing here; all the tab's content comes from the
	 * hosted activity that getActivityClass names, so this class only supplies that class to its
	 * host base.
	 */
	@Override
	public void getViews() {

	}

	@Override
	public void setViews() {

	}

	@Override
	public void setListeners() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
