/*
 * Fetches a URL as UTF-8 text through the Apache HttpClient. Each fetch builds a fresh client with
 * createClient, with 45-second limits and its own connection manager, and shuts that manager down
 * afterwards, so calls share no connections. The result is the body text on HTTP 200 and null
 * otherwise.
 */
package com.app.one.clean.ads.internal.network;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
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

public class HttpFetcher {

    private String url;
    private byte[] payload = null;

    private Context context = null;

    public HttpFetcher(Context context, String url, byte[] payload) {
        this.context = context;
        this.url = url;
        this.payload = payload;
    }

    public synchronized static HttpClient createClient(Context context) {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

        // Turns off the Expect: 100-continue handshake, so requests go out without waiting for an
        // interim server reply.
        HttpProtocolParams.setUseExpectContinue(params, false);
        // Sets how long a request may wait for a free pooled connection. With at most two
        // connections in the pool, a third concurrent request waits up to 45 seconds.
        ConnManagerParams.setTimeout(params, 45 * 1000L);
        ConnManagerParams.setMaxTotalConnections(params, 2);

        int timeoutConnection = 45 * 1000;

        HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
        int timeoutSocket = 45 * 1000;
        HttpConnectionParams.setSoTimeout(params, timeoutSocket);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // Only plain http on port 80 is registered with this connection manager.
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

        ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
        HttpClient httpClient = new DefaultHttpClient(cm, params);

        return httpClient;
    }

    public String fetch() {
        String result = null;
        HttpGet httpGet = new HttpGet(url);
        HttpClient httpClient = createClient(context);
        try {
            HttpResponse response = httpClient.execute(httpGet);
            // Only an exact 200 yields a body; other 2xx codes such as 204 return null, just like
            // errors.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    // BufferedHttpEntity reads the whole body into memory before it is decoded as
                    // UTF-8.
                    result = EntityUtils.toString(new BufferedHttpEntity(entity), HTTP.UTF_8);
                }
            } else {
                result = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Aborting releases the connection the failed request was holding.
            httpGet.abort();
        } finally {
            // Runs on every path, so each fetch closes its own client's connections.
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }
}
