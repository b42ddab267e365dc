/*
 * Holds one HTTP response: status code, headers, request URL, a last-modified value and the body,
 * which can arrive either as a string or as a download stream. getBody builds the string from the
 * stream on first use, and the stream is then replaced by an in-memory copy so callers can still
 * read it afterwards. The IHttpResultAdapter methods expose the code, the 2xx check and the body
 * parsed as JSON.
 */
package com.obvizo.v2.core.common.utils.network;

import com.obvizo.v2.core.common.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResult implements IHttpResultAdapter{
	/**
	 * -1 means no status was set; is2XX then returns false since "-1" does not start with "2",
	 * while 204 gives "204" and returns true.
	 */
	private int httpCode = -1;
	private Map<String, List<String>> headers;
	private InputStream downloadStream;
	private String body;
	private long lastModifiedTimestamp = -1;
	private String mRequestUrl;

	public boolean is2XX(){
		return String.valueOf(httpCode).startsWith("2");
	}

	public boolean is404() {
		return httpCode == 404;
	}

	public boolean is410() {
		return httpCode == 410;
	}

	public int getHTTPCode() {
		return httpCode;
	}
	
	public void setHTTPCode(int httpCode) {
		this.httpCode = httpCode;
	}

	public Map<String, List<String>> getHeaders() {
		return headers;
	}

	public List<String> getHeader(String name) {
		return headers.get(name);
	}

	public void setHeaders(Map<String, List<String>> headers) {
		this.headers = headers;
	}

	public long getLastModifiedTimestamp() {
		return lastModifiedTimestamp;
	}

	public String getRequestUrl() {
		return mRequestUrl;
	}

	public void setLastModifiedTimestamp(long lastModifiedTimestamp) {
		this.lastModifiedTimestamp = lastModifiedTimestamp;
	}

	public InputStream getDownloadStream() {
		return downloadStream;
	}

	public void setDownloadStream(InputStream downloadStream) {
		this.downloadStream = downloadStream;
	}
	
	public void setRequestUrl(String s) {
		this.mRequestUrl = s;
	}

	public String getBody() {
		if (!Utils.isStringValid(body))
		{
			// Set before reading so that a failed read leaves an empty body instead of null.
			body = "";
			try
			{
				generateBodyFromStream();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return body;
	}


	public void setBody(String body) {
		this. body = body;
	}

	public void generateBodyFromStream() throws IOException
	{
		if (downloadStream != null)
		{
			int nRead;
			byte[] data = new byte[2048];
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			while ((nRead = downloadStream.read(data)) != -1) {
				buffer.write(data, 0, nRead);
			}

			byte[] res = buffer.toByteArray();
			try
			{
				this.body = new String(res, StandardCharsets.UTF_8);
			}
			catch (OutOfMemoryError e){
				this.body = "";
			}
			// The original stream is now exhausted, so it is swapped for a buffer over the same
			// bytes.
			downloadStream = new ByteArrayInputStream(res);
		}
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
		// Throws JSONException when the body is empty or is not a JSON object.
		return new JSONObject(getBody());
	}
}
