/*
 * Fetches one native ad from AppLovin's HTTP ad endpoint, parses the XML reply into an AdBean and
 * hands it back in a ProviderSelectingAdSource. performRequest fills the URL template on the
 * calling thread, then downloads and parses on a new background thread. The outcome is posted to
 * the main looper, so the listener is called on the main thread. A null or empty body, or a parse
 * that finds no Ad element or throws, ends in onAdFailed with a fixed message.
 */
package com.app.one.clean.ads.internal.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.ads.internal.bean.AdBean;
import com.app.one.clean.ads.internal.core.AdRequest2;
import com.app.one.clean.ads.internal.core.AdRequestListener;
import com.app.one.clean.ads.internal.core.AdUnitKey;
import com.app.one.clean.ads.internal.network.HttpDownloader;
import com.app.one.clean.ads.internal.sources.ProviderSelectingAdSource;
import com.app.one.clean.common.util.ConnectivityUtil;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;

public class AppLovinLoader extends AdRequest2 {

    public AppLovinLoader(AdUnitKey config) {
        super(config);
    }

    /**
     * Walks the pull events once: an Ad start tag creates the bean, and later known tags fill its
     * fields. For Image, Text and Tracker, an attribute value (of any attribute, not a named one)
     * selects the field. A field tag seen before any Ad tag throws inside the try, so, like any
     * other exception, it returns null. If several Ad tags appear, only the last bean is returned.
     */
    private static AdBean parseXml(String content) {
        AdBean adBean = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new ByteArrayInputStream(content.getBytes()), "UTF-8");
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:

                        String name = parser.getName();
                        if ("Ad".equals(name)) {
                            adBean = new AdBean();
                        } else if ("Image".equals(name)) {
                            for (int i = 0; i < parser.getAttributeCount(); ++i) {
                                String key = parser.getAttributeValue(i);

                                if ("main".equals(key)) {
                                    // nextText reads the element text and moves the parser to its
                                    // end tag, so the break stops checking the remaining
                                    // attributes of that tag.
                                    adBean.imageUrl = parser.nextText();
                                    break;
                                }

                                if ("icon".equals(key)) {
                                    adBean.iconUrl = parser.nextText();
                                    break;
                                }
                            }
                        } else if ("Video".equals(name)) {
                            // Video and Action take the element text directly, with no attribute
                            // check.
                            adBean.video = parser.nextText();

                        } else if ("Text".equals(name)) {
                            for (int i = 0; i < parser.getAttributeCount(); ++i) {
                                String key = parser.getAttributeValue(i);
                                if ("headline".equals(key)) {
                                    adBean.title = parser.nextText();
                                    break;
                                }
                                if ("main".equals(key)) {
                                    adBean.description = parser.nextText();
                                    break;
                                }
                                if ("cta".equals(key)) {
                                    adBean.callToAction = parser.nextText();
                                    break;
                                }
                                if ("rating".equals(key)) {
                                    adBean.rating = parser.nextText();
                                    break;
                                }
                            }
                        } else if ("Action".equals(name)) {
                            adBean.clickUrl = parser.nextText();

                        } else if ("Tracker".equals(name)) {
                            for (int i = 0; i < parser.getAttributeCount(); ++i) {
                                String key = parser.getAttributeValue(i);
                                if ("impression".equals(key)) {
                                    adBean.impressionUrl = parser.nextText();
                                    break;
                                }
                                if ("completion".equals(key)) {
                                    adBean.completion = parser.nextText();
                                    break;
                                }
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            adBean = null;
        }
        return adBean;
    }

    @Override
    public void performRequest( final Context context, final AdRequestListener listener) {
        // Each placeholder is replaced once; model, brand and OS version are URL-encoded, while
        // package name, network type, GAID and unit id are inserted as returned.
        final String url = "https://a.applovin.com/ad?sdk_key=YOUR_APPLOVIN_SDK_KEY&package_name={pkg}&format=nast&platform=android&size=NATIVE&idfa={gaid}&model={model}&brand={brand}&os={osversion}&dnt=0&network={network}&placement={adplace}"
                .replace("{pkg}", context.getPackageName())
                .replace("{model}", URLEncoder.encode(ConnectivityUtil.getModel()))
                .replace("{brand}", URLEncoder.encode(ConnectivityUtil.getBrand()))
                .replace("{osversion}", URLEncoder.encode(ConnectivityUtil.getOsVersion()))
                .replace("{network}", ConnectivityUtil.getNetworkType(context))
                .replace("{gaid}", AdConfig.getGaid(context))
                .replace("{adplace}", config.getUnitId());

        // The download blocks, so it runs off the calling thread; each request starts its own new
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                byte[] body = HttpDownloader.download(url);
                // A missing or empty body skips parsing and is treated as a failure.
                final AdBean adBean = (body != null && body.length > 0) ? parseXml(new String(body)) : null;

                // The source is created even on failure so onAdFailed has one to report.
                final ProviderSelectingAdSource provider = new ProviderSelectingAdSource(config);
                // Posting to the main looper keeps both listener calls off the download thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (adBean == null) {
                            listener.onAdFailed(AppLovinLoader.this, provider, "applovin load error");
                        } else {
                            provider.setData(adBean);
                            listener.onAdLoaded(AppLovinLoader.this, provider);
                        }
                    }
                });

            }
        }).start();
    }

}
