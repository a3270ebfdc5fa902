/*
 * Posts a URL-encoded form and returns the whole response body as a string, using the caller's
 * charset for both. Entries with null values are left out of the form. Once the connection is
 * open, the finally block disconnects it even when a step throws.
 */
package com.drarevo.util.smooth;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP 表单提交
 */
public class HttpClientUtil {

	/**
	 * 以 charset 编码提交表单，按 charset 读取返回内容；连接失败或非 2xx 状态抛出异常
	 */
	public static String httpPost(String url, Map<String, String> params, String charset, int connectTimeout,
			int readTimeout) throws Exception {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getValue() != null) {
				// The separator goes in only after the first kept pair, so {a=1, b=null, c=2}
				// encodes as a=1&c=2.
				form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), charset))
						.append('=').append(URLEncoder.encode(entry.getValue(), charset));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			OutputStream os = conn.getOutputStream();
			os.write(form.toString().getBytes(charset));
			os.close();
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// With a 4096-byte buffer, read blocks until bytes arrive or the stream ends (-1), so
			// the loop stops only at the end of the body.
			for (int n; (n = is.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			is.close();
			return new String(body.toByteArray(), charset);
		} finally {
			conn.disconnect();
		}
	}
}
