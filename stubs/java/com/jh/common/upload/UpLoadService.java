package com.jh.common.upload;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import android.net.Uri;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AppSystem;
import com.jh.exception.JHException;

/**
 * Upload stand-in: stores the file under the given id in the app's "upload" folder, off the main
 * thread, and answers the stored file's address to the listener on the main thread.
 */
public class UpLoadService {
	private static final UpLoadService instance = new UpLoadService();

	public static UpLoadService getInstance() {
		return instance;
	}

	public void executeUploadTask(final String localPath, final String guid, final UploadListener listener) {
		ConcurrenceExcutor.getInstance().addTask(new BaseTask() {
			private File stored;

			@Override
			public void doTask() throws JHException {
				File source = new File(localPath);
				File folder = new File(AppSystem.getInstance().getContext().getFilesDir(), "upload");
				folder.mkdirs();
				stored = new File(folder, guid + localPath.substring(localPath.lastIndexOf('.')));
				try {
					Files.copy(source.toPath(), stored.toPath(), StandardCopyOption.REPLACE_EXISTING);
				} catch (IOException e) {
					throw new JHException(e.getMessage());
				}
			}

			@Override
			public void success() {
				listener.setUpAllSize(stored.length());
				listener.setUploadedSize(stored.length());
				listener.success(localPath, Uri.fromFile(stored).toString());
			}

			@Override
			public void fail(String errorMessage) {
				listener.failed(localPath, new IOException(errorMessage));
			}
		});
	}
}
