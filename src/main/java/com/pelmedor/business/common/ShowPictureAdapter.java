/*
 * A pager adapter that inflates one layout per URL, loads the image into it, and reports a tap on
 * any page through BackCallBack.
 */
package com.pelmedor.business.common;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jh.common.image.ImageLoader;
import com.pelmedor.business.client.activity.R;

import java.util.ArrayList;

public class ShowPictureAdapter extends PagerAdapter {

	private  Context context;
	private  BackCallBack back;
	private ArrayList<String> picurl;

	public ShowPictureAdapter(Context context, ArrayList<String> mdata,BackCallBack back) {
		this.context = context;
		this.picurl = mdata;
		this.back = back;
	}

	@Override
	public int getCount() {
		return picurl.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// Each page is known by the inflated view itself, which instantiateItem returns as its
		// key.
		return view == obj;
	}

	@Override
	public Object instantiateItem(final View container, int position) {

		// The container is cast to ViewPager, so this adapter works only inside one.
		RelativeLayout topView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.big_iv,
				null);
		ImageView img = (ImageView) topView.findViewById(R.id.cursor);
		
		ImageLoader.load(context, img, picurl.get(position), 0);
		topView.setOnClickListener(new OnButtonUpkListener());
		((ViewPager) container).addView(topView);
		
		return topView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Pages removed here are inflated and loaded again by instantiateItem when they return to
		// view.
		container.removeView((View) object);
	}
	class OnButtonUpkListener implements View.OnClickListener
	{

		

		@Override
		public void onClick(View v) {
			// With no callback set, taps on a page do nothing.
			if (back != null) {
				back.toback();
			}
		}
		
	}
	// 点击大图时回调，用于关闭页面
	public interface BackCallBack {
        public void toback();
    }

}
