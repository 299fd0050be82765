/*
 * A full-screen pager that shows image URLs passed in the launch intent, with a row of dot
 * indicators in which the current page's dot is highlighted. startActivityWithName puts the URLs
 * under the "pic" extra, and onCreate reads them back. onCreate then builds one dot per image and
 * a ShowPictureAdapter, and the inner page listener recolours the dots on each page change.
 * Tapping a page calls toback, which closes the screen.
 */
package com.pelmedor.business.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jh.common.collect.BaseCollectActivity;
import com.pelmedor.business.client.activity.R;

import java.util.ArrayList;

public class ShowPictureActivity extends BaseCollectActivity implements
		ShowPictureAdapter.BackCallBack {
	public static void startActivityWithName(Context context, ArrayList<String> pic) {
		Intent intent = new Intent();
		// A null or empty list is left out of the intent, so onCreate finds no extra and sets up
		// no pager.
		if(pic != null &&pic.size()>0) {
			intent.putStringArrayListExtra("pic", pic);
		}
		intent.setClass(context, ShowPictureActivity.class);
		context.startActivity(intent);
	}
	
	private ViewPager mViewPager;
	private ArrayList<String> pic;
	private ShowPictureAdapter apAdapter;
	/**
	 * There is one dot per URL, so dot i stands for page i.
	 */
	private ImageView[] img = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picpaper);
		 pic = getIntent().getStringArrayListExtra("pic");
		 if(pic!=null&&pic.size()>0){
		mViewPager = (ViewPager) findViewById(R.id.picpager);
		
		
		int len = pic.size();
		img = new ImageView[len];
		LinearLayout dotLayout = (LinearLayout)this.findViewById(R.id.viewGroup);
		for (int i = 0; i < len; i++) {
			img[i] = new ImageView(this);
			// The first dot starts highlighted because the pager opens on page 0.
			if (i == 0) {
				img[i].setBackgroundResource(R.drawable.dot_red);
			} else {
				img[i].setBackgroundResource(R.drawable.indicator_normal);
			}
			img[i].setPadding(0, 0, 15, 0);
			// The size and margins are raw pixels, 15×15 with 2 on each side.
			android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
                    15, 15);
            lp.setMargins(2, 0, 2, 0);
            img[i].setLayoutParams(lp);
            dotLayout.addView(img[i]);
		}
		apAdapter = new ShowPictureAdapter(this, pic, this);
		mViewPager.setAdapter(apAdapter);
		mViewPager.setOnPageChangeListener(new ViewPagerPageChangeListener());
		 }
	}

	class ViewPagerPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int arg0, float arg1,
				int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
		    // This loop indexes img by pic's size, so it relies on both having the same length, as
		    // set up in onCreate.
		    for(int i=0;i<pic.size();i++){
		    	if(arg0 == i){
		    		img[i].setBackgroundResource(R.drawable.dot_red);
		    	}else{
		    		img[i].setBackgroundResource(R.drawable.indicator_normal);
		    	}
		    }
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

	@Override
	public void toback() {
		finish();
	}

}
