package com.app.one.clean.common;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Use to fetch web page text data.
 */
public class HttpTextFetcher {

    /**
     * API's url string.
     */
    private String url;

    /**
     * Data passed at construction; not used when fetching.
     */
    private byte[] data = null;

    /**
     * Application context.
     */
    private Context context = null;

    /**
     * Create a new http connector with a destination url and data.
     * 
     * @param context
     * @param url
     * @param data
     */
    public HttpTextFetcher(Context context, String url, byte[] data) {
        this.context = context;
        this.url = url;
        this.data = data;
    }

    /**
     * Helper method to create a HttpClient object for a Context.
     * 
     * @param context
     * @return
     */
    synchronized public static HttpClient createHttpClient(Context context) {

        // Every call builds a new client and connection manager; fetchText shuts the client down
        // after each request, completed or failed.
        HttpParams params = new BasicHttpParams();

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

        // Expect: 100-continue is off, so a request is sent without waiting for an interim
        // response.
        HttpProtocolParams.setUseExpectContinue(params, false);

        // 45 s limits apply to waiting for a pooled connection, to connecting, and between reads.
        // At most 2 connections exist in total.
        ConnManagerParams.setTimeout(params, 45000);
        ConnManagerParams.setMaxTotalConnections(params, 2);

        HttpConnectionParams.setConnectionTimeout(params, 45000);
        HttpConnectionParams.setSoTimeout(params, 45000);

        // Only http on port 80 is registered, so this client cannot execute https URLs.
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        ClientConnectionManager cm = new ThreadSafeClientConnManager(params,
                schemeRegistry);
        return new DefaultHttpClient(cm, params);
    }

    /**
     * Get content of the web page.
     * 
     * @return
     */
    public String fetchText() {
        HttpGet request = new HttpGet(url);

        String responseString = null;

        HttpClient httpClient = createHttpClient(context);
        try {
            HttpResponse response = httpClient.execute(request);

            // Returns null on any status other than 200, on a missing entity, or on any exception.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity httpEntity = response.getEntity();
                if (httpEntity != null) {
                    // The body is fully buffered, then decoded as UTF-8.
                    responseString = EntityUtils.toString(
                            new BufferedHttpEntity(httpEntity), "UTF-8");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (request != null) {
                request.abort();
            }
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return responseString;
    }

}
