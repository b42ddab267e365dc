/*
 * Runs one HTTP request off the main thread for a web view and reports the outcome as a JavaScript
 * URL string. execute takes four strings in order: url, tag, method, and a JSON object of
 * parameters that a POST sends form-encoded. A 2xx body is saved through DataManager under the url
 * and returned. Other status codes and I/O errors fill errorCode and errorMsg, which
 * onPostExecute, running on the main thread, puts into a gbRequestDidFail call. The listener
 * receives this only when updateWebview is set.
 */
package com.obvizo.v2.core.html.network;

import android.os.AsyncTask;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.html.fragments.CustomClassicFragment;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

public class HttpRequestAsyncTask extends AsyncTask<String, Void, String> {

    public static final String TAG = HttpRequestAsyncTask.class.getSimpleName();

    private String url = null;
    private String tag = null;
    private String method = null;
    private String postParams = null;

    /**
     * Written by doInBackground and read by onPostExecute. The status is kept as text, e.g. "404",
     * or "0" when the request failed before any status arrived.
     */
    private String errorCode = null;
    private String errorMsg = null;

    /*
     * Defines whether the result of the request is passed back to the webview through the listener
     */
    private boolean updateWebview = true;

    private OnRequestDoneListener listener = null;

    public HttpRequestAsyncTask(boolean updateWebview) {
        this.updateWebview = updateWebview;
    }

    /**
     * Must be set before the task finishes, because onPostExecute delivers once and then clears
     * it.
     */
    public void setListener(OnRequestDoneListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... requestParams) {
        url = requestParams[0];
        tag = requestParams[1];
        method = requestParams[2];
        postParams = requestParams[3];

        JSONObject json = null;
        try {
            // If postParams is not JSON or is null, json stays null and a POST sends an empty
            // body.
            json = new JSONObject(postParams);
        } catch (Exception e) {
            GBLog.e(TAG, "postParams is not a json");
        }

        HttpURLConnection urlConnection = null;
        try {
            URL urlObj = new URL(url);
            urlConnection = (HttpURLConnection) urlObj.openConnection();

            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(15000);

            // Set method (before the body is sent, which connects)
            urlConnection.setRequestMethod(method);

            // If the request is POST or we need to send data
            if (method.toLowerCase().equals("post")) {

                // Enable output and DO NOT USE CHUNKED
                urlConnection.setDoOutput(true);

                // Create & convert parameters to encoded URL query string
                StringBuilder params = new StringBuilder();
                if (json != null) {
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Example: {"q":"a b","n":"1"} becomes q=a+b&n=1, since URLEncoder writes
                        // spaces as '+'. Key order follows JSONObject iteration.
                        String value = URLEncoder.encode(json.optString(key, ""), "UTF-8");
                        params.append(URLEncoder.encode(key, "UTF-8")).append('=').append(value);
                        if (keys.hasNext()) {
                            params.append('&');
                        }
                    }
                }

                GBLog.bigString(TAG, params);

                // Send parameter
                urlConnection.setFixedLengthStreamingMode(params.toString().getBytes().length);
                OutputStream output = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(output, "UTF-8"));
                writer.write(params.toString());
                writer.flush();
                writer.close();
                output.close();

            }

            urlConnection.connect();

            errorCode = String.valueOf(urlConnection.getResponseCode());

            // Any 2xx status counts as success; the body is saved only when it is non-empty.
            if (errorCode.startsWith("2")) {
                String response = Utils.getTextFromStream(urlConnection.getInputStream());

                GBLog.d(TAG, "DATA REQUEST = " + response);

                if (Utils.isStringValid(response))
                    DataManager.instance().savePluginDataRequest(response, url);

                return response;
            } else {
                try {
                    // The error body is encoded twice so it can sit inside a quoted JavaScript
                    // argument later. If there is no error stream, errorMsg ends up "".
                    errorMsg = CustomClassicFragment.encodeTwice(Utils.getTextFromStream(urlConnection.getErrorStream()));

                } catch (Exception e) {
                    GBLog.e(TAG, "no response error");
                }

                if (errorMsg == null)
                    errorMsg = "";

                return null;
            }

        } catch (IOException e) {
            // A status that was already read is kept; otherwise "0" marks a failure before any
            // response.
            if (errorCode == null) {
                errorCode = "0";
            }

            errorMsg = e.toString();
            try {
                errorMsg = CustomClassicFragment.encodeTwice(errorMsg);
            } catch (UnsupportedEncodingException ue) {
            }
            return null;
        } finally {
            // Runs on every path, including the early returns above.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }

        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // When updateWebview is false nothing is reported, even though a successful body has
        // already been saved in doInBackground.
        if (updateWebview) {
            String content = null;

            if (result == null) {
                GBLog.i(TAG, "Result is null");
                // Example: tag "news" with no response gives javascript:gbRequestDidFail('news',
                // '0', '<encoded error>');
                content = String.format("javascript:gbRequestDidFail('%s', '%s', '%s');", CustomClassicFragment.escapeJs(tag), errorCode, errorMsg);
            } else {
                // Newlines are removed before encoding so the body fits on one line of the
                // javascript: URL.
                result = result.replace("\n", "");
                try {
                    result = CustomClassicFragment.encodeTwice(result);
                } catch (UnsupportedEncodingException e) {
                }

                content = String.format("javascript:gbRequestDidSuccess('%s', '%s', '%s');", CustomClassicFragment.escapeJs(tag), result, CustomClassicFragment.escapeJs(url));
            }

            if (listener != null) {
                listener.OnPatternReceived(content);
                // Dropping the reference means the task no longer holds the receiver after
                // delivering.
                listener = null;
            }
        }
    }

    public interface OnRequestDoneListener {
        void OnPatternReceived(String result);
    }
}
