package com.pelmedor.business.core;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要是业务逻辑用的
 */
public class Session {
	/**
	 * Created on the first get() call and then reused; the context argument is not kept by the
	 * constructor.
	 */
	private static Session mInstance;

	/**
	 * Default density is 1.5.
	 */
	public float density = 1.5f;
	/**
	 * mTabMargin110 = (int)(74 * density).
	 */
	public int mTabMargin110 = (int)(74 * density);
	/**
	 * mTabMargin72 = (int)(48 * density).
	 */
	public int mTabMargin72 = (int)(48 * density);
	/**
	 * mTabMargin9 = (int)(6 * density).
	 */
	public int mTabMargin9 = (int)(6 * density);
	/**
	 * mGalleryItemWidth = (int)(116 * density).
	 */
	public int mGalleryItemWidth = (int)(116 * density);
	/**
	 * mGalleryItemHeight = (int)(200 * density).
	 */
	public int mGalleryItemHeight = (int)(200 * density);
	/**
	 * Screen width.
	 */
	public int screenWidth;
	/**
	 * Screen height.
	 */
	public int screenHeight;
	private String screenSize;

	/**
	 * The context parameter is unused here, so the instance does not depend on which context first
	 * calls get().
	 */
	private Session(Context context) {

	}

	/**
	 * Get the Session instance. If mInstance is not exists, create mInstance.
	 * @param context Indicate the application context.
	 * @return The Session instance, it can't be null.
	 */
	public static Session get(Context context) {
		if (mInstance == null) {
			mInstance = new Session(context);
		}
		return mInstance;
	}

	public String getScreenSize() {
		return screenSize;
	}

	/**
	 * Set the screen size.
	 * @param activity Indicate the current activity and get the activity metrics. 
	 */
	public void setScreenSize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Always stored as "short#long", so a 1080x1920 display gives "1080#1920" in portrait and
		// landscape alike, while screenWidth and screenHeight keep the current orientation.
		this.screenSize = dm.widthPixels < dm.heightPixels ? (dm.widthPixels + "#" + dm.heightPixels) : (dm.heightPixels + "#" + dm.widthPixels);
		
		// Density has to be updated before the sizes below, because each size is derived from it.
		this.density = dm.density;
		// Until setScreenSize runs, these sizes use the default 1.5 (74 * 1.5 = 111); the int cast
		// truncates, so density 2.75 gives 203 from 203.5.
		this.mTabMargin110 = (int)(74 * density);
		this.mTabMargin72 = (int)(48 * density);
		this.mTabMargin9 = (int)(6 * density);
		this.mGalleryItemHeight = (int)(200 * density);
		this.mGalleryItemWidth = (int)(116 * density);
	}

    /**
     * Only activities passed to addActivity are tracked here and closed by the two finish methods
     * below.
     */
    public static List<Activity> payActivityList = new ArrayList<Activity>();
    
    /**
     * 添加Activity到容器中
     */
    public static final void addActivity(Activity activity) {
        payActivityList.add(activity);
    }
     
    /**
     * 关闭Activity
     */
    public static final void finishActivity(Activity activity) {
    	try {
   	    	// An activity that was never added is ignored; exceptions from finishing are
   	    	// swallowed.
   	    	if( payActivityList.size() > 0&&payActivityList.contains(activity)){
	    		activity.finish();
	    		payActivityList.remove(activity);
	    	}
    	} catch (Exception e) {
    		
    	}
    }
    
    /**
     * 遍历所有Activity并finish
     */
    public static final void finishAllActivity() {
    	try {
	        for (int i = 0; i < payActivityList.size(); i++) {
	            payActivityList.get(i).finish();
	        }
    	} catch (Exception e) {
    		
    	}
        // A new empty list replaces the old one after every activity has been asked to finish,
        // even if finishing threw partway.
        payActivityList = new ArrayList<Activity>();
    }
}
