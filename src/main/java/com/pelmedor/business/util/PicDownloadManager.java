/*
 * Loads a local image scaled down by a power-of-two sample size, keeping it at least the requested
 * width and height. An empty path gives the default bitmap, and a failed decode gives the failed
 * bitmap.
 */
package com.pelmedor.business.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按指定宽高缩小读取本地图片
 */
public class PicDownloadManager {
	private Bitmap mDefaultBitmap;
	private Bitmap mFailedBitmap;
	private int mWidth;
	private int mHeight;

	/**
	 * @param defaultBitmap 没有路径时返回的图
	 * @param failedBitmap 读不出图片时返回的图
	 */
	public PicDownloadManager(Context context, Bitmap defaultBitmap, Bitmap failedBitmap, int width, int height) {
		mDefaultBitmap = defaultBitmap;
		mFailedBitmap = failedBitmap;
		mWidth = width;
		mHeight = height;
	}

	public Bitmap getPicFromFileLocationAndReturn(String localPath) {
		if (localPath == null || localPath.length() == 0) {
			return mDefaultBitmap;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first pass reads only the image size and allocates no pixels.
		BitmapFactory.decodeFile(localPath, options);
		int sample = 1;
		// Example: a 1000x800 image with a 200x200 target doubles the sample to 4, giving 250x200,
		// because 8 would drop below the target.
		while (options.outWidth / (sample * 2) >= mWidth && options.outHeight / (sample * 2) >= mHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(localPath, options);
		return bitmap == null ? mFailedBitmap : bitmap;
	}
}
