/*
 * Splash screen that shows a cached startup image, or a default one, and opens MainTabActivity
 * after 5 seconds. While it waits, an ad view may slide in, and a GetFaceTask fetches the skin
 * style and startup image URL. A new image is downloaded into FileCache so the next launch can
 * show it. The flags hasFinish and interuptClick decide whether the timed or resumed navigation
 * may still run.
 */
package com.pelmedor.business.activity.startactivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.jh.advertisement.view.AdsCommonView;
import com.jh.app.util.BaseTask;
import com.jh.app.util.ImageFactory;
import com.jh.common.about.service.GetFaceTask;
import com.jh.common.app.util.CommonUtils;
import com.jh.common.appmanager.AppManager;
import com.jh.common.cache.FileCache;
import com.jh.common.collect.BaseCollectActivity;
import com.jh.common.download.DownloadListener;
import com.jh.common.download.DownloadService;
import com.jh.common.hardware.HardwareInfo;
import com.jh.net.NetStatus;
import com.jh.squareinterface.entry.AppEnvironment;
import com.jh.util.LogUtil;
import com.jh.utils.AdvertisetiseAnimationFactory;
import com.jh.utils.ViewUtils;
import com.pelmedor.business.activity.discount.MainTabActivity;
import com.pelmedor.business.application.BTPApplication;
import com.pelmedor.business.client.activity.R;

import java.io.File;

public class InitAcitivity extends BaseCollectActivity {
	private Handler handler = new Handler();
	/**
	 * Set once the activity is destroyed or back is pressed. It stops later timer or ad callbacks
	 * from navigating or showing ads.
	 */
	private boolean hasFinish = false;
	private int duration = 100;
	private Animation animation;
	private AdsCommonView advertiseView;
	/**
	 * True while an ad click has taken the user away, and after navigation has started. It blocks
	 * a second start of MainTabActivity.
	 */
	private boolean interuptClick = false;
	private FileCache fileCache;
	private SharedPreferences sp;
	@Override
	protected void onDestroy(){
		hasFinish = true;
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The callback registered below saves any theme index the application reports.
		AppManager.setRootActivity(this);
		((BTPApplication) getApplication())
				.setfaceTheme(new IFaceTheme() {
					@Override
					public void faceChange(int theme) {
						CommonUtils.setThemeIndex(theme);
					}
				});
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Runs before setContentView so the window background shows behind the layout from the
		// start.
		setStartPagerImg();
		// After 5000 ms this navigates unless back, destroy or an ad click has happened first.
		handler.postDelayed(new Runnable(){
			public void run(){
				startToMainActivity();
			}	
			
		}, 5000);
		setContentView(R.layout.activity_init);
		
		advertiseView = (AdsCommonView) findViewById(R.id.advertiseview);
		// Ad type 4. When the view reports an ad, the callback shows it and slides startpager_ll
		// in from the right over 100 ms.
		advertiseView.setAdsProType(4);
		advertiseView.setAdsExistCallBack(new AdsCommonView.IAdsExistCallBack() {

			@Override
			public void notifyAdsExist(int adsflag) {
				if(!hasFinish){
					advertiseView.showAdvertise();
					int windowWidth = ViewUtils.getScreenWidth(InitAcitivity.this);
					
					RelativeLayout startpager_ll = (RelativeLayout) findViewById(R.id.startpager_ll);
					startpager_ll.setVisibility(View.VISIBLE);
					animation = AdvertisetiseAnimationFactory.createTranslateAnimation(duration, 0,
							windowWidth, 0, 0, 0);
					startpager_ll.startAnimation(animation);
				}
			}
		});
		advertiseView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Suppresses the timed navigation; onResume navigates once the user returns from
				// the ad.
				interuptClick = true;
				advertiseView.clickAds();
			}
		});
		fileCache = FileCache.getInstance(this);
		getAppPackFaceStartImg();
		// Resolved from the stored theme index, which may still be the value from a previous run
		// if the face task has not finished yet.
		AppEnvironment.ThemeId = getThemeId(this);
	}
	//根据皮肤序号获取主题样式
	public static int getThemeId(Context context) {
		// Maps skin index 1 to 4 to red, green, blue and black. Any other index, for example 0,
		// falls back to red.
		int ThemeIndex = CommonUtils.getThemeIndex(context) ;
		int themeId ;
		switch(ThemeIndex){
		case 1:
			themeId = com.pelmedor.business.client.activity.R.style.ThemeRed_squ;
			break;
		case 2:
			themeId = com.pelmedor.business.client.activity.R.style.ThemeGreen_squ;
			break;
		case 3:
			themeId = com.pelmedor.business.client.activity.R.style.ThemeBlue_squ;
			break;
		case 4:
			themeId = com.pelmedor.business.client.activity.R.style.ThemeBlack_squ;
			break;
		default:
			themeId = com.pelmedor.business.client.activity.R.style.ThemeRed_squ;
			break;
		}
		return themeId;
	}
	
	private void startToMainActivity(){
		if(!hasFinish && !interuptClick){
			// Setting the flag first means that if both the timer and onResume reach this point,
			// only one launch happens.
			interuptClick = true;
			Intent intent = new Intent();
			intent.setClass(InitAcitivity.this,MainTabActivity.class);		
			startActivity(intent);
			finish();
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Runs only after an ad click, when the user comes back. The first resume after onCreate
		// skips it because the flag starts false.
		if(interuptClick){
			interuptClick = false;
			startToMainActivity();
		}
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		LogUtil.println("onBackPressed");
		// Marks the screen finished so the pending timer does nothing.
		hasFinish = true;
	}
	/**
	 * @Description:获取皮肤样式渠道
	 */
	private void getAppPackFaceStartImg() {
		// 先判断网络情况
		if (NetStatus.hasNet(this)) {
			// Only runs with a network connection. The success callback updates the theme and
			// decides whether the startup image must be downloaded.
			BaseTask loadAdvertiseInfosTask = new GetFaceTask() {

				@Override
				public void success(
						AppPackFaceStartImgDTO reponse) {
					if (reponse != null) {
						short faceStyle = reponse.getFaceStyle();
						// 设置皮肤样式 1，2，3，4 1表示红色
						((BTPApplication) getApplication()).notifyThemeChanged(faceStyle);
						String startPageUrl = reponse.getStartPageUrl();
						// 写配置文件
						setFaceStyle(faceStyle);
						// Rejects null, empty and the literal text "null".
						if (startPageUrl != null && startPageUrl.length() > 0 && !startPageUrl.equals("null")) {
							sp = getSharedPreferences("FACEIMGURL",
									Context.MODE_PRIVATE);
							// sp must be set here, before either download call, because the
							// download success callback writes through it.
							String oldImageUrl = sp.getString("appPackFaceStartImgUrl", "");
							//没有更改图片
							if (oldImageUrl.equals(startPageUrl)) {
								String saveLocation = fileCache.getLocalFileAbsoluteName(oldImageUrl, FileCache.FileEnum.IMAGE);
								File oldImage = new File(saveLocation);
								//老图片丢失
								if (oldImage == null || !oldImage.exists()
										|| oldImage.length() <= 0) {
									// Same URL but the cached file is gone or empty, so it is
									// downloaded again without touching the preference.
									loadAppPackFaceStartImg(startPageUrl);
								}
								
							} else {
								// The URL changed. The preference is updated and the old file is
								// removed only after the new download succeeds.
								loadAppPackFaceStartImg(startPageUrl, oldImageUrl);
							}

						}
					}
				}
			};
			this.excuteTask(loadAdvertiseInfosTask);
		}
	}
	
	
	/**
	 *@Description:加载开机启动图
	 *@return void
	 */
	private void loadAppPackFaceStartImg(String startPageUrl){
		// Passing the same URL as both values makes the success callback skip the preference write
		// and the old-file delete.
		loadAppPackFaceStartImg(startPageUrl, startPageUrl);
	}
	
	
	/**
	 *@Description:加载开机启动图,新老图片对比
	 *@param startPageUrl 新图片路径
	 *@param oldStringUrl  老图片路径
	 *@return void
	 */
	protected void loadAppPackFaceStartImg(final String startPageUrl,final String oldStringUrl) {
		// A failed download changes nothing, so the old URL and file stay in use.
		if (NetStatus.hasNet(this)) {
			String saveLocation = fileCache.getLocalFileAbsoluteName(startPageUrl,FileCache.FileEnum.IMAGE);
			DownloadService.getInstance().executeDownloadTask(startPageUrl, saveLocation, new DownloadListener() {

				@Override
				public void setDownAllSize(float downLoadAllSize) {
				}

				@Override
				public void setDownloadedSize(float downloadedSize) {
				}
				
				@Override
				public void success(String srcUrl,String saveLocation) {
					File newImage = new File(saveLocation);
					// Only records the URL when it differs from the old one, and only once a
					// non-empty file exists.
					if (newImage != null && newImage.exists()
							&& newImage.length() > 0 && !startPageUrl.equals(oldStringUrl)) {
						Editor editor = sp.edit();
						editor.putString("appPackFaceStartImgUrl", startPageUrl);
						editor.commit();
						// An empty old URL means no image was stored before, so there is nothing
						// to delete.
						if (!oldStringUrl.equals("")) {
							File oldImage = new File(fileCache.getLocalFileAbsoluteName(oldStringUrl,FileCache.FileEnum.IMAGE));
							if (oldImage != null) {
								oldImage.delete();
							}
						}
					}
				}
				@Override
				public void failed(String srcUrl, Exception e) {
				}
			});
		}
	}

	/**
	 *@Description:存储系统皮肤样式
	 *@param int faceStyle
	 *@return void
	 */
	protected void setFaceStyle(short faceStyle) {
		// Values outside 1 to 4 are ignored, for example 5. The index is saved only when it
		// differs from the stored one.
		if (faceStyle >= 1 && faceStyle <= 4) {
			if (faceStyle != CommonUtils.getThemeIndex(this)) {
				CommonUtils.saveThemeIndex(this, faceStyle);
			}
		}
	}
	
	/**
	 *@Description:设置启动页图片
	 *@return void
	 */
	private void setStartPagerImg(){
		// Uses the cached image only if its preference entry is set, the file exists and is
		// non-empty, and it decodes. Otherwise the default drawable is used.
		boolean hasImage = false;
		String ImageUrl = getSharedPreferences("FACEIMGURL", Context.MODE_PRIVATE).getString("appPackFaceStartImgUrl", "");
		if(!ImageUrl.equals("")){
			HardwareInfo hardwareInfo = new HardwareInfo(this);
			String saveLocation = FileCache.getInstance(this).getLocalFileAbsoluteName(ImageUrl, FileCache.FileEnum.IMAGE);
			File Image = new File(saveLocation);
			if(Image!=null && Image.exists() && Image.length()>0){
				// Decoded at screen size, and null on failure instead of throwing.
				Bitmap bitmap = ImageFactory.getFileBitmapNoException(saveLocation, hardwareInfo.getScreenWidth(),hardwareInfo.getScreenHeight(),this);
				if(bitmap!=null){
					BitmapDrawable drawable = new BitmapDrawable(bitmap);
					getWindow().setBackgroundDrawable(drawable);
					hasImage = true;
				}
			}
		}
		if(!hasImage){
			getWindow().setBackgroundDrawableResource(R.drawable.activity_loading_first);
		}
	}
	

}
