/*
 * Wraps an HttpResult for authentication responses, keeping its status code and headers and
 * parsing its download stream as a JSON object once, at construction. Any failure while reading or
 * parsing leaves an empty JSON object and logs an error, so getJsonBody and iGetBody never return
 * null.
 */
package com.obvizo.v2.core.common.utils.network;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResultAuth implements IHttpResultAdapter {
	private final static String TAG = "HttpResultAuth";

	private int httpCode = -1;

	private Map<String, List<String>> headers;

	private JSONObject jsonResponse;

	public HttpResultAuth (HttpResult result) {
		// Copy fields from HttpResult
		this.httpCode = result.getHTTPCode();
		// The map is shared with the source result, not copied.
		this.headers = result.getHeaders();

		result.getLastModifiedTimestamp();

		result.getDownloadStream();

		try
		{
			jsonResponse = new JSONObject(Utils.getTextFromStream(result.getDownloadStream()));
		}
		catch (Exception e)
		{
			jsonResponse = new JSONObject();
			GBLog.e(TAG, "Response body is not a JSON");
		}
	}

	public int getHTTPCode() {
		return httpCode;
	}

	public void setAuthenticationIssue(boolean authenticationIssue) {
	}

	public boolean is2XX(){
		return String.valueOf(httpCode).startsWith("2");
	}

	public JSONObject getJsonBody() {
		return (jsonResponse == null)? new JSONObject() : jsonResponse;
	}

	// IHttpResultAdapter

	@Override
	public int iGetHttpCode() {
		return getHTTPCode();
	}

	@Override
	public boolean iIs2XX() {
		return is2XX();
	}

	@Override
	public JSONObject iGetBody() throws JSONException {
		return getJsonBody();
	}
}
