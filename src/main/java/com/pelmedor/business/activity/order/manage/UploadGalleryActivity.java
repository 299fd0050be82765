/*
 * Full-screen viewer for a list of image URLs passed in the launching Intent, with a Gallery strip
 * of thumbnails and one large image above it. onCreate runs setWindow, initTools, initData and
 * initView in that order, so the URL list and start position exist before the adapter and first
 * selection need them. Swipes on the large image frame change the shared position field and
 * reselect the Gallery item. Each selection goes through onItemSelected, which loads the chosen
 * URL into the large ImageView and updates the "n / total" title.
 */
package com.pelmedor.business.activity.order.manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.common.collect.BaseCollectActivity;
import com.jh.common.image.ImageLoader;
import com.pelmedor.business.adapter.BaseCustomAdapter;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.common.view.ShowProgress;
import com.pelmedor.business.util.PicDownloadManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 退货申请，查看上传凭据
 */
public class UploadGalleryActivity extends BaseCollectActivity
        implements OnItemSelectedListener{
	private PicDownloadManager picDownloadManager;
	private Gallery gallery;
	private TextView titlebarTitle;
	private ImageView navigationBackButton;
	private ImageView ImageViewer;
	private ArrayList<String> goodsGalleryList;
	private LinearLayout commonError;
	private int posi;
	private int scaleDP = 400;
	private FrameLayout switcherFrame;
	private float startX;

	/**
	 * requestWindowFeature must run before setContentView, or Android throws; setWindow must
	 * precede initTools because the download manager is built from the scaleDP it computes.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

		
		setContentView(R.layout.preview_gallery);
		
		setWindow();
		initTools();
		initData();
		initView();
	}
	
	/**
	 * Needs an Intent extra "list" holding the URLs joined by "@"; a missing extra makes split
	 * throw. "position" defaults to 0. For example "a@b@c" gives three entries, and "a@b@" gives
	 * two, because split drops trailing empty strings.
	 */
	private void initData(){
		Intent intent = getIntent();
		posi = intent.getIntExtra("position", 0);
		String list = intent.getStringExtra("list");
		String[] result = list.split("@");
    	goodsGalleryList = new ArrayList<String>();
		for (int i = 0; i < result.length; i++) {
			goodsGalleryList.add(result[i]);
		}
	}
	
	/**
	 * Stretches the window to the full display width, then converts scaleDP as a pixel unit.
	 * applyDimension returns PX values unchanged, so scaleDP stays 400.
	 */
	private void setWindow(){
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = this.getWindowManager().getDefaultDisplay().getWidth();
        this.getWindow().setAttributes(lp);
        scaleDP = Math.round(TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_PX,
				scaleDP, this.getResources()
								.getDisplayMetrics()));
	}
	
	/**
	 * Builds the download manager with a scaleDP by scaleDP target size, so it must run after
	 * setWindow.
	 */
	private void initTools() {
		picDownloadManager = new PicDownloadManager(this, null, null,
				scaleDP, scaleDP);
	}
	
	/**
	 * The touch listener goes on the FrameLayout around the large image. setSelection(posi) fires
	 * onItemSelected, and that loads the first large image.
	 */
	private void initView() {
		commonError = (LinearLayout) this.findViewById(R.id.common_error);
		titlebarTitle = (TextView) this.findViewById(R.id.titlebar_title);
		navigationBackButton = (ImageView) this
				.findViewById(R.id.navigation_back_button);
		ImageViewer = (ImageView) this.findViewById(R.id.switcher);
		ImageViewer.setAdjustViewBounds(true);
		ImageViewer.setScaleType(ScaleType.FIT_XY);
		switcherFrame = (FrameLayout) this.findViewById(R.id.switcher_frame);
		navigationBackButton.setOnClickListener(new NavigationBackButtonListener(
				this));
		switcherFrame
				.setOnTouchListener(new MSwitcherOnTouchListener(this));
		gallery = (Gallery) findViewById(R.id.goods_gallery);
		gallery.setAdapter(new ImageAdapter(this));
		gallery.setOnItemSelectedListener(this);
		gallery.setSelection(posi);
	}
	
	private class NavigationBackButtonListener implements OnClickListener {
		private Activity activity;

		public NavigationBackButtonListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			this.activity.finish();
		}
	}

	private OnTouchListener mSwitcherOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startX = event.getX();
				break;
			case MotionEvent.ACTION_UP:
				if (event.getX() < startX && posi < goodsGalleryList.size()) {
					posi++;
				}

				if (event.getX() > startX && posi > 0) {
					posi--;
				}
				gallery.setSelection(posi);
				break;
			}
			return true;
		}
	};
	
	/**
	 * Tells a tap from a swipe by comparing the x of the down and up events. It shares startX and
	 * posi with the activity.
	 */
	private class MSwitcherOnTouchListener implements OnTouchListener {
		private Activity activity;

		public MSwitcherOnTouchListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Remembered so the matching ACTION_UP can tell the swipe direction.
				startX = event.getX();
				break;
			case MotionEvent.ACTION_UP:
				// An up at exactly the down x counts as a tap and closes the viewer.
				if (event.getX() == startX) {
					this.activity.finish();
				} else {
					// A leftward swipe moves to the next image and stops at the last index. A
					// rightward swipe moves back and stops at 0, so a swipe at either end leaves
					// posi unchanged.
					if (event.getX() < startX && posi < goodsGalleryList.size() - 1) {
						posi++;
					}

					if (event.getX() > startX && posi > 0) {
						posi--;
					}
					// Reselecting the Gallery item runs onItemSelected, which loads the new large
					// image and syncs posi again.
					gallery.setSelection(posi);
				}
				break;
			}
			// Consuming ACTION_DOWN is what makes the view receive the later ACTION_UP.
			return true;
		}
	}

	/**
	 * Keeps posi in step with Gallery scrolling, so later swipes start from the item the user
	 * scrolled to.
	 */
	@Override
	public void onItemSelected(AdapterView pView, View pItem, int position,
			long id) {
		posi = position;
		try {
			// The image goes into the large ImageViewer, not into pItem. getBitmapToImageView
			// ignores its target argument.
			getBitmapToImageView(position,(ImageView)pItem);
			// One-based counter, for example position 0 of 3 URLs shows "1 / 3".
			titlebarTitle.setText((position + 1) + " / " + goodsGalleryList.size());
			ImageViewer.setVisibility(View.VISIBLE);
			commonError.setVisibility(View.GONE);
		} catch (Exception e) {
			// Any exception while loading swaps the large image for the error layout; the next
			// successful selection swaps them back.
			commonError.setVisibility(View.VISIBLE);
			ImageViewer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onNothingSelected(AdapterView pView) {

	}
	
	/**
     * 异步任务
     */
	class GetImageTask extends AsyncTask<String, Integer, Bitmap> {
		private Activity mActivity;

		public GetImageTask(Activity activity) {
			mActivity = activity;
		}
		
		/**
		 * Downloads and decodes the bitmap at params[0]. Any exception, including a connect or
		 * read timeout, returns null.
		 */
		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap img = null;

		    try {  
		        URL picUrl;  
		        picUrl = new URL(params[0]);  
		        //获得连接 
		        HttpURLConnection urlConn = (HttpURLConnection)picUrl.openConnection();
		        // Limits connecting and reading to 5000 ms each.
		        urlConn.setConnectTimeout(5000);//设置超时
		        urlConn.setReadTimeout(5000);
		        InputStream is = urlConn.getInputStream();  
		        img = BitmapFactory.decodeStream(is);
		        is.close();
		    }catch (Exception e) {
		    }
			return img;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A null result leaves the large image as it was, but the progress indicator is still
			// closed below.
			if (result != null) {
				Drawable drawable = new BitmapDrawable(result);
				ImageViewer.setImageDrawable(drawable);
			}
			ShowProgress.ShowProgressOff();
		}

		@Override
		protected void onPreExecute() {
			// Opens the progress indicator that onPostExecute closes.
			ShowProgress.ShowProgressOn(mActivity, "", "加载中。。");
		}

		@Override
		protected void onCancelled() {
		}

	}
	
	/**
	 * Loads the URL at position into ImageViewer with 0 as the fourth argument, where getView
	 * passes a failure drawable.
	 */
	private void getBitmapToImageView(int position,ImageView pTarget)
	{
		ImageLoader.load(this, ImageViewer, goodsGalleryList.get(position),0);
	}
	
     /**
      * One thumbnail per URL in goodsGalleryList. Items and ids are just their positions.
      */
     public class ImageAdapter extends BaseCustomAdapter {
          

		private Context mContext;
          
          public ImageAdapter(Context c) {
               mContext = c;
          }

          public int getCount() {
        	  return goodsGalleryList.size();
          }

          public Object getItem(int position) {
               return position;
          }

          public long getItemId(int position) {
               return position;
          }

          /**
           * Makes a new ImageView on each call without reusing convertView. Each one starts its
           * own load with load_img_fail as the fallback image.
           */
          public View getView(int position, View convertView, ViewGroup parent) {
               ImageView i = new ImageView(mContext);
     
            	ImageLoader.load(mContext, i, goodsGalleryList.get(position),R.drawable.load_img_fail);
               i.setAdjustViewBounds(true);
               i.setLayoutParams(new Gallery.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
               i.setScaleType(ScaleType.FIT_XY);
               i.setBackgroundResource(R.drawable.detail);
               return i;
          }
     }
}
