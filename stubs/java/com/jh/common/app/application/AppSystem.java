package com.jh.common.app.application;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import android.content.Context;
import android.util.Xml;

/**
 * Replacement of the framework's app singleton: the application context, the app id from
 * assets/appId.xml and a reader of the assets' settings files.
 */
public class AppSystem {
	private static AppSystem instance;
	private Context context;

	public static synchronized AppSystem getInstance() {
		if (instance == null) {
			instance = new AppSystem();
		}
		return instance;
	}

	/** Set by the application when it starts. */
	public void setContext(Context context) {
		this.context = context.getApplicationContext();
	}

	public Context getContext() {
		return context;
	}

	public String getAppId() {
		return readXMLFromAssets("appId.xml", "appId");
	}

	/** The text of the first element named key in the assets file, or null when it has none. */
	public String readXMLFromAssets(String file, String key) {
		try {
			InputStream in = context.getAssets().open(file);
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
					if (type == XmlPullParser.START_TAG && key.equals(parser.getName())) {
						return parser.nextText().trim();
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}
}
