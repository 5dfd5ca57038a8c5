/*
 * Requests weather data in two steps on a background thread. It fetches location JSON, fills in
 * missing fields, posts that JSON to the weather endpoint, saves the reply through AppInstallUtil,
 * and hands it to an optional callback. INSTANCE is an eager shared instance. requestWeather
 * returns immediately, and the callback runs on the worker thread, not the main thread.
 */
package com.app.one.clean.ads.internal.config;

import android.content.Context;
import android.text.TextUtils;

import com.app.one.clean.common.HttpTextFetcher;
import com.app.one.clean.common.util.AppInstallUtil;
import com.app.one.clean.common.util.ConnectivityUtil;
import com.app.one.clean.main.GoGoCleanerApplication;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherLoader {


    public static final WeatherLoader INSTANCE = new WeatherLoader();

    /**
     * Performs a blocking POST with 45-second connect and read timeouts. It returns the body only
     * for status 200, otherwise null, and shuts the per-call client down in all cases.
     */
    private String postRequest(Context pContext, String url, String params) {
        String result = null;
        HttpPost httppost = new HttpPost(url);
        DefaultHttpClient client = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 45000);
        HttpConnectionParams.setSoTimeout(client.getParams(), 45000);
        try {
            StringEntity entity = new StringEntity(params);
            httppost.setEntity(entity);
            HttpResponse response = client.execute(httppost);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                result = EntityUtils.toString(response.getEntity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * Returns "" when the input is not a JSON object, which makes requestWeather skip the POST.
     * Otherwise it keeps all existing fields and adds only the missing ones.
     */
    private String buildWeatherParams(String pParams) {
        String params = "";
        try {
            JSONObject json = new JSONObject(pParams);

            // For example, {"city":""} becomes an object with postal "", a currenttime from
            // AppInstallUtil and the fixed default city in place of the empty one.
            if (!json.has("postal")) {
                json.put("postal", "");
            }
            if (!json.has("currenttime")) {
                json.put("currenttime", AppInstallUtil.getCurrentTime());
            }
            if (!json.has("city")) {
                json.put("city", "newyork");
            } else {
                String city = json.optString("city");
                if (TextUtils.isEmpty(city)) {
                    json.put("city", "newyork");
                }
            }
            params = json.toString();
        } catch (JSONException e) {

        }
        return params;
    }

    public void requestWeather(final WeatherCallback pCallback) {
        if (ConnectivityUtil.isNetworkAvailable()) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        // The application's static instance supplies the context, so this runs
                        // only after that instance has been set.
                        HttpTextFetcher fetcher = new HttpTextFetcher(GoGoCleanerApplication.instance.getApplicationContext(),
                                "http://ipinfo.io/json",
                                null);
                        String jsondata = fetcher.fetchText();
                        // An empty location response skips parameter building entirely.
                        String params = TextUtils.isEmpty(jsondata) ? "" : buildWeatherParams(jsondata);
                        if (!TextUtils.isEmpty(params)) {
                            String weatherJsonResult = postRequest(GoGoCleanerApplication.instance.getApplicationContext(),
                                    "http://api.example/v3/weather/GetWeather?avc=1",
                                    params);
                            // A null result, from a non-200 status or any failure, means nothing
                            // is saved and the callback is not called.
                            if (weatherJsonResult != null) {
                                AppInstallUtil.saveWeatherData(GoGoCleanerApplication.instance.getApplicationContext(), weatherJsonResult);
                                // The data is saved before the callback runs, so the callback can
                                // rely on the stored copy already being there.
                                if (pCallback != null) {
                                    pCallback.onWeatherReceived(weatherJsonResult);
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }.start();
        }
    }

    /**
     * Receives the raw weather response text. It is called only on success and on the background
     * thread.
     */
    public interface WeatherCallback {
        void onWeatherReceived(String pData);

    }
}
