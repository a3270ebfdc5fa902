package com.drarevo.util.secret;

import java.util.Map;

import play.Logger;
import play.libs.WS;
import play.mvc.Http;

public class HttpUtils {

	/**
	 * Posts the parameters to the url and copies the response status onto the current response.
	 *
	 * @return the response body, or null if the request failed
	 */
	public static String httpPost(String url, int timeout, Map<String, String> params) {
		String reString = null;
		try {
			WS.WSRequest req = WS.url(url);
			req.headers.put("Accept", "application/json, text/javascript, */*; q=0.01");
			req.setParameters(params);
			req.timeout = timeout;

			WS.HttpResponse res = req.post();
			if (res != null) {
				// The body is decoded as UTF-8.
				reString = res.getString("UTF-8");
				Http.Response.current().status = res.getStatus();
			}
		} catch (Exception e) {
			// Any failure is logged with the url and swallowed, so callers only see a null body.
			Logger.error(e, "url:%s", url);
		}
		return reString;
	}


}
