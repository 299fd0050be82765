/*
 * Shows a list of picture URLs from the intent in a swipeable pager, with a row of dots below it
 * marking the current page. The dots are built once in onCreate, one per URL, and the page-change
 * listener repaints them when a page is selected. The adapter calls toback to close the activity.
 */
package com.pelmedor.business.widget;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelmedor.business.common.ShowPictureAdapter;
import com.pelmedor.business.client.activity.R;

import java.util.ArrayList;

public class ShowPictureView extends Activity implements ShowPictureAdapter.BackCallBack
{
	private ViewPager mViewPager;
	private ShowPictureAdapter apAdapter;
	private ArrayList<String> pic;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picpaper);
		pic = getIntent().getStringArrayListExtra("pic");
		// With a missing or empty list, no dots are built and the pager gets no adapter, so the
		// screen stays empty.
		if (pic != null && pic.size() > 0)
		{
			mViewPager = (ViewPager) findViewById(R.id.picpager);
			img = new ImageView[pic.size()];
			LinearLayout dotLayout = (LinearLayout) findViewById(R.id.viewGroup);
			ImageView view = null;
			for (int i = 0; i < img.length; i++)
			{
				view = new ImageView(this);
				img[i] = view;
				// The first dot starts red because the pager opens on page 0.
				if (i == 0)
				{
					img[i].setBackgroundResource(R.drawable.dot_red);
				} else
				{
					img[i].setBackgroundResource(R.drawable.indicator_normal);
				}
				img[i].setPadding(0, 0, 15, 0);
				// Each dot is 15×15 pixels, with 2-pixel side margins.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						15, 15);
				lp.setMargins(2, 0, 2, 0);
				img[i].setLayoutParams(lp);
				dotLayout.addView(img[i]);
			}
			apAdapter = new ShowPictureAdapter(this, pic, this);
			mViewPager.setAdapter(apAdapter);
			mViewPager
					.setOnPageChangeListener(new ViewPagerPageChangeListener());
		}
	}

	private ImageView[] img = null;

	class ViewPagerPageChangeListener implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		@Override
		public void onPageSelected(int arg0)
		{
			// Repaints every dot, so exactly one stays red. Selecting page 2 of 4 makes dots 0, 1
			// and 3 normal and dot 2 red.
			for (int i = 0; i < pic.size(); i++)
			{
				if (arg0 == i)
				{
					img[i].setBackgroundResource(R.drawable.dot_red);
				} else
				{
					img[i].setBackgroundResource(R.drawable.indicator_normal);
				}
			}
		}
	}

	@Override
	public void toback()
	{
		finish();
	}
}
