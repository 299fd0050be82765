package com.jh.common.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.os.Handler;
import android.os.Looper;

/**
 * Replacement of the framework's downloader: saves a URL to a file on a worker thread and reports
 * on the main thread.
 */
public class DownloadService {
	private static final DownloadService INSTANCE = new DownloadService();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public static DownloadService getInstance() {
		return INSTANCE;
	}

	public void executeDownloadTask(final String url, final String saveLocation, final DownloadListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Exception error = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					File file = new File(saveLocation);
					file.getParentFile().mkdirs();
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
					out.close();
					in.close();
				} catch (Exception e) {
					error = e;
				}
				final Exception failure = error;
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (failure == null) {
							listener.success(url, saveLocation);
						} else {
							listener.failed(url, failure);
						}
					}
				});
			}
		}).start();
	}
}
