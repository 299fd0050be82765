package com.jh.common.image;

import java.io.InputStream;
import java.net.URL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Replacement of the framework's image loader: shows the default image, then the picture read from
 * the URL or file path on a worker thread.
 */
public class ImageLoader {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public static void load(Context context, final ImageView view, final String url, int defaultResId) {
		if (defaultResId != 0) {
			view.setImageResource(defaultResId);
		}
		if (url == null || url.length() == 0) {
			return;
		}
		view.setTag(url);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(url);
				if (bitmap != null) {
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							if (url.equals(view.getTag())) {
								view.setImageBitmap(bitmap);
							}
						}
					});
				}
			}
		}).start();
	}

	/** The same load; the view scales the picture to its own size. */
	public static void load(Context context, ImageView view, String url, int defaultResId, int width, int height) {
		load(context, view, url, defaultResId);
	}

	private static Bitmap decode(String url) {
		try {
			if (url.startsWith("http://") || url.startsWith("https://")) {
				InputStream in = new URL(url).openStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			}
			return BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
		} catch (Exception e) {
			return null;
		}
	}
}
