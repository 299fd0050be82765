package com.jh.net;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.jh.exception.JHException;

/**
 * Replacement of the framework's web client: posts a JSON body with HttpURLConnection and answers
 * the reply's text. The ApplicationContext header carries the session. A failed request raises
 * JHException with no message, so the task shows its own failure text.
 */
public class JHHttpClient {
	private final String applicationContext;

	public JHHttpClient(String applicationContext) {
		this.applicationContext = applicationContext;
	}

	public String request(String url, String json) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			if (applicationContext != null) {
				connection.setRequestProperty("ApplicationContext", applicationContext);
			}
			OutputStream out = connection.getOutputStream();
			out.write(json.getBytes(StandardCharsets.UTF_8));
			out.close();
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				// the caller shows its own failure text
				throw new JHException(null);
			}
			return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new JHException(null, e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
