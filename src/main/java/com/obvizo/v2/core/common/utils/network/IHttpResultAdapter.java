package com.obvizo.v2.core.common.utils.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The part of an HTTP result that callers of any HTTP client read.
 */
public interface IHttpResultAdapter {

	int iGetHttpCode();

	boolean iIs2XX();

	JSONObject iGetBody() throws JSONException;
}
