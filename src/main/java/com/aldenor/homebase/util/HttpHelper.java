/*
 * Blocking HTTP helpers over HttpURLConnection: openStream issues a GET and hands back the
 * response stream, readStream drains a stream into one String and closes it, and sendRequest sends
 * an optional JSON body and returns the reply read as UTF-8. Each call can block the calling
 * thread up to the given connect and read timeouts.
 */
package com.aldenor.homebase.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelper {

	public static InputStream openStream(String url, int connectTimeout, int readTimeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(readTimeout);
		conn.setRequestMethod("GET");
		conn.setDoInput(true);
		conn.connect();
		// The caller owns and must close the returned stream; the connection is not disconnected
		// here.
		return conn.getInputStream();
	}

	public static String readStreamUtf8(InputStream inputStream) throws IOException {
		return readStream(inputStream, "UTF-8");
	}

	public static String readStream(InputStream inputStream, String charset) throws IOException {
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, charset));
		StringBuilder stringBuilder = new StringBuilder();
		String line;
		// readLine strips line terminators, so lines are joined with no separator: a\nb reads as
		// ab.
		while ((line = bufferedReader.readLine()) != null) {
			stringBuilder.append(line);
		}
		inputStream.close();
		return stringBuilder.toString();
	}

	public static String sendRequest(String url, String json, int connectTimeout, int readTimeout) throws IOException {
		final HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(readTimeout);

		try {
			// With a null body no method is set, so the connection keeps its default GET.
			if (json != null) {
				// getBytes() uses the platform default charset; Content-Length is taken from this
				// same array, so the two agree.
				final byte[] body = json.getBytes();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/json");
				conn.setRequestProperty("Content-Length", String.valueOf(body.length));
				conn.setRequestProperty("Content-Language", "en-US");
				OutputStream outputStream = conn.getOutputStream();
				outputStream.write(body);
				outputStream.close();

			}

			// getInputStream throws IOException for HTTP error statuses, and the finally block
			// still disconnects.
			InputStream inputStream = conn.getInputStream();
			return HttpHelper.readStreamUtf8(inputStream);
		} finally {
			conn.disconnect();
		}
	}

}
