/*
 * Downloads a URL with a plain GET and returns the whole body as bytes. It returns null on any
 * non-2xx status or any error.
 */
package com.app.one.clean.ads.internal.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader {

    public static byte[] download(String url) {
        byte[] respData = null;
        HttpURLConnection urlConnection = null;
        try {
            URL uri = new URL(url);

            urlConnection = (HttpURLConnection) uri.openConnection();
            // Limits of 90 seconds on connecting and on each read stop one stalled step from
            // blocking longer than that.
            urlConnection.setConnectTimeout(90 * 1000);

            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.setRequestMethod("GET");

            // This static setting applies to every HttpURLConnection created afterwards in the
            // process, not just this one.
            HttpURLConnection.setFollowRedirects(true);

            urlConnection.setReadTimeout(90 * 1000);

            urlConnection.connect();

            final int respCode = urlConnection.getResponseCode();

            if (respCode >= 200 && respCode < 300) {
                InputStream input = urlConnection.getInputStream();
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] temp = new byte[1024];
                int len = 0;
                // Reads 1 KB at a time until end of stream, so a 2500-byte body takes reads of
                // 1024, 1024 and 452 bytes.
                while ((len = input.read(temp)) != -1) {
                    output.write(temp, 0, len);
                }
                input.close();
                output.close();
                respData = output.toByteArray();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return respData;
    }
}
