/*
 * A Gallery that moves exactly one item per fling, plus an adapter that shows each picture filling
 * its cell. onFling ignores the speed and hands a left or right d-pad key to the Gallery's own key
 * handling, which steps the selection by one item.
 */
package com.pelmedor.business.widget;

import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.jh.common.image.ImageLoader;
import com.pelmedor.business.vo.MyPictures;

/**
 * 每次滑动只翻一张图的 Gallery
 */
@SuppressWarnings("deprecation")
public class SlowGallery extends Gallery {

	public SlowGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A positive velocityX means the finger moved right, so the previous item is shown;
		// returning true consumes the fling so the base Gallery does not scroll on its own.
		onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}

	/** 轮播图片：每项一张铺满的图片 */
	public static class TopRecommendAdapter extends BaseAdapter {
		private Activity activity;
		private List<MyPictures> pictures;

		public TopRecommendAdapter(Activity activity, List<MyPictures> pictures) {
			this.activity = activity;
			this.pictures = pictures;
		}

		@Override
		public int getCount() {
			// A null list counts as empty; getItem and getView index the list directly, so they
			// are only reached for positions below this count.
			return pictures == null ? 0 : pictures.size();
		}

		@Override
		public Object getItem(int position) {
			return pictures.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused only when it is an ImageView; anything else is replaced by
			// a new one.
			ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
			image.setLayoutParams(new Gallery.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoader.load(activity, image, pictures.get(position).getPicturesPath(), 0);
			return image;
		}
	}
}
