/*
 * Runs one plugin HTTP request off the main thread. The url, method, JSON headers and JSON body
 * are all fixed by the constructor, and the arguments to execute are ignored. Methods the
 * connection rejects go out as POST with an override header. POST, PATCH and PUT send the JSON
 * fields as a form-encoded body. onPostExecute passes either the raw body or the status and error
 * text to the callback, along with the caller's success or error callback name. The callback is
 * held weakly, so if it is collected the result is dropped.
 */
package com.obvizo.v2.core.html.network;

import android.os.AsyncTask;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

public class PluginHttpRequestAsyncTask extends AsyncTask<String, Void, String> {

    private String TAG = PluginHttpRequestAsyncTask.class.getSimpleName();

    private String url = null;
    private String headers = null;
    private String postParams = null;
    private String method = null;
    private String successCallback = null;
    private String errorCallback = null;

    private String errorMsg = "";
    /**
     * Stays 0 when an I/O error happens before any status is read; errorMsg then holds the
     * exception text.
     */
    private int errorCode = 0;

    private WeakReference<PluginHttpRequestCallback> httpRequestListener;

    public PluginHttpRequestAsyncTask(String url, String headers, String postParams, String method, String successCallback, String errorCallback, PluginHttpRequestCallback listener) {
        this.url = url;
        this.headers = headers;
        this.postParams = postParams;
        this.method = method;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
        httpRequestListener = new WeakReference<PluginHttpRequestCallback>(listener);
    }

    @Override
    protected String doInBackground(String... requestParams) {
        JSONObject json = null;

        HttpURLConnection urlConnection = null;
        try {
            URL urlObj = new URL(url);
            urlConnection = (HttpURLConnection) urlObj.openConnection();

            // Method and headers are set before any output or connect, because the connection
            // refuses changes once connected.
            setRequestMethod(urlConnection, method);

            setHeaders(urlConnection);

            // Set timeouts
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(15000);



            // The check uses the method as the caller gave it, so a PATCH sent as POST through the
            // override header still sends its body.
            if (method.toLowerCase().equals("post") || method.toLowerCase().equals("patch") || method.toLowerCase().equals("put")) {

                // Enable output and DO NOT USE CHUNKED
                urlConnection.setDoOutput(true);

                // Create & convert parameters to encoded URL query string
                StringBuilder params = new StringBuilder();
                try {
                    // If postParams is not JSON, json stays null and an empty body is sent with a
                    // fixed length of 0.
                    json = new JSONObject(postParams);
                } catch (Exception e) {
                    GBLog.e(TAG, "postParams is not a json");
                }

                if (json != null) {
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Form encoding: {"q":"a b"} becomes q=a+b.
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

            errorCode = urlConnection.getResponseCode();

            // Any 2xx status counts as success. Unlike HttpRequestAsyncTask, nothing is saved and
            // the text is passed on without extra encoding.
            if (String.valueOf(errorCode).startsWith("2")) {
                String response = Utils.getTextFromStream(urlConnection.getInputStream());

                GBLog.d(TAG, "DATA REQUEST = " + response);

                return response;
            } else {
                try {
                    // The error body is passed on as read; if there is no error stream, errorMsg
                    // stays "".
                    errorMsg = Utils.getTextFromStream(urlConnection.getErrorStream());
                } catch (Exception e) {
                    GBLog.e(TAG, "no response error");
                }

                return null;
            }

        } catch (IOException e) {
            errorMsg = e.toString();
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }

        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // Null if the callback was garbage-collected while the request ran; the result is then
        // dropped silently.
        PluginHttpRequestCallback listener = httpRequestListener.get();

        if (result == null) {
            GBLog.i(TAG, "Result is null");
            if (listener != null) {
                listener.didHttpRequestFail(errorCallback, errorCode, errorMsg);
            }
        } else {
            if (listener != null)
                listener.didHttpRequestSuccess(successCallback, result);
        }

    }

    private void setHeaders(HttpURLConnection urlConnection) {
        try {
            // headers must be a JSON object such as {"Accept":"application/json"}, and each value
            // is sent as a string. Invalid or null JSON is only logged, and no custom headers are
            // set.
            JSONObject json = new JSONObject(headers);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = json.optString(key, "");
                urlConnection.setRequestProperty(key, value);
            }

        } catch (Exception e) {
            GBLog.e(TAG, "headers are not a json");
        }
        // Set after the JSON headers, so it replaces any X-GBPlugin value given there.
        urlConnection.setRequestProperty("X-GBPlugin", "1");
    }

    /**
     * HttpURLConnection throws ProtocolException for methods it does not support, such as PATCH.
     * The request then goes out as POST, with the real method in X-HTTP-Method-Override for
     * servers that honour that header.
     */
    private void setRequestMethod(HttpURLConnection urlConnection, String method) throws IOException {
        try {
            urlConnection.setRequestMethod(method);
        } catch (ProtocolException e) {
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("X-HTTP-Method-Override", method);
        }

    }

    public interface PluginHttpRequestCallback {
        void didHttpRequestSuccess(String callback, String result);
        void didHttpRequestFail(String callback, int errorCode, String errorMsg);
    }

}
