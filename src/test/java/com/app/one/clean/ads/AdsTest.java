/*
 * Drives the app's screens under Robolectric to check ads end to end: banners placed in a screen's
 * container, full-screen ads started as activities, and screens that close or route on once an ad
 * closes. Each test starts from freshAds, triggers a load by building an activity or calling a
 * loader, and waits with awaitAd or by idling the looper. It then reads started activities from
 * the shadow application. nextStarted removes the intent it returns, so tests also call it just to
 * skip intents they don't check.
 */
package com.app.one.clean.ads;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.one.clean.BackgroundTestBase;
import com.app.one.clean.R;
import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.ads.internal.act.InterstitialActivity;
import com.app.one.clean.ads.internal.otherapp.OtherAppChecker;
import com.app.one.clean.ads.internal.otherapp.act.AppExitActivity;
import com.app.one.clean.ads.internal.phone.PhoneActivity;
import com.app.one.clean.main.GuideActivity;
import com.app.one.clean.main.MainActivity;
import com.facebook.ads.AudienceNetworkActivity;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ads as the screens run them: banners in a container, full-screen ads, nothing loaded. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The application whose shadow records every activity the screens start.
        app = RuntimeEnvironment.getApplication();
        AdTestSupport.freshAds();
    }

    private Intent nextStarted() {
        // Each call takes the oldest recorded intent off the queue and returns null once the queue
        // is empty.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void mainScreenShowsItsLoadedBannerInItsContainer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup container = main.findViewById(R.id.advertisement);
        TextView title = null;
        // The screen loads slot 1 and puts the oldest loaded ad into its container every 3 s.
        for (int i = 0; i < 100 && title == null; i++) {
            Thread.sleep(10);
            // Each round moves the looper clock 3 s ahead, so the screen's 3-s refresh can run
            // once per round, for up to 100 rounds.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            title = container.findViewById(R.id.nativeAdTitle);
        }
        assertNotNull("the slot-1 banner is in the container", title);
        assertEquals("Facebook native ad", title.getText().toString());
    }

    @Test
    public void splashShowsItsInterstitialAndRoutesOnWhenItIsClosed() throws Exception {
        // Building the guide screen starts the request for slot 10, which awaitAd then waits for.
        Robolectric.buildActivity(GuideActivity.class).setup();
        AdTestSupport.awaitAd(10);
        // Skips the activity started before the ad, so the next read is the one the delayed step
        // starts.
        nextStarted();
        // One second of looper time lets the splash's delayed step run and start the ad activity.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Intent shown = nextStarted();
        assertEquals(AudienceNetworkActivity.class.getName(), shown.getComponent().getClassName());
        assertTrue(AdConfig.isAdShowing(app));
        ActivityController<AudienceNetworkActivity> ad =
                Robolectric.buildActivity(AudienceNetworkActivity.class, shown).setup();
        ShadowLooper.idleMainLooper();
        // A null here proves the splash started nothing while the ad was open.
        assertNull("the splash waits for the ad", nextStarted());

        // The ad closing is what clears the showing flag and lets the splash go on to
        // MainActivity.
        ad.pause().stop().destroy();
        assertFalse(AdConfig.isAdShowing(app));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void phoneScreenShowsNativeAdFullScreenUntilClosed() throws Exception {
        // Both the slot-25 row and the setting must exist before the phone screen is built,
        // because its setup starts the load.
        AdTestSupport.row(25, 1, 1, null);
        AdConfig.setOpCs(app, 1);
        ActivityController<PhoneActivity> phone = Robolectric.buildActivity(PhoneActivity.class).setup();
        AdTestSupport.awaitAd(25);
        nextStarted();

        // The full-screen ad is started only when the phone screen goes away, so it is read after
        // the destroy.
        phone.pause().stop().destroy();
        Intent shown = nextStarted();
        assertEquals(InterstitialActivity.class.getName(), shown.getComponent().getClassName());
        ActivityController<InterstitialActivity> ad = Robolectric.buildActivity(InterstitialActivity.class, shown).setup();
        // The native ad is drawn in InterstitialActivity's own layout, not in an ad network
        // activity.
        TextView title = ad.get().findViewById(R.id.nativeAdTitle);
        assertEquals("Facebook native ad", title.getText().toString());
        assertTrue(AdConfig.isAdShowing(app));

        ad.pause().stop().destroy();
        assertFalse(AdConfig.isAdShowing(app));
    }

    @Test
    public void appLovinAdsFromTheAdServerShowInTheBannerAndFullScreen() throws Exception {
        // The key store and its password come from the javax.net.ssl system properties of the run.
        HttpsServer server = StubServer.startHttpsServer(443, new File(System.getProperty("javax.net.ssl.trustStore")),
                System.getProperty("javax.net.ssl.trustStorePassword"), null, null);
        try {
            // Partner 5 serves both slots, and each row's tag is the placement name that shows up
            // in the ad text checked below.
            AdTestSupport.row(1, 5, 1, "home-banner");
            AdTestSupport.row(10, 5, 1, "splash");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ViewGroup container = main.findViewById(R.id.advertisement);
            // Polls until the AppLovin view appears, since the ad is fetched off the main thread.
            BackgroundTestBase.await(() -> container.findViewById(R.id.tv_ad_desc) != null);
            assertEquals("AppLovin ad for placement home-banner",
                    ((TextView) container.findViewById(R.id.tv_ad_desc)).getText().toString());

            Robolectric.buildActivity(GuideActivity.class).setup();
            AdTestSupport.awaitAd(10);
            nextStarted();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent shown = nextStarted();
            ActivityController<InterstitialActivity> ad = Robolectric.buildActivity(InterstitialActivity.class, shown).setup();
            assertEquals("AppLovin ad for placement splash",
                    ((TextView) ad.get().findViewById(R.id.tv_ad_desc)).getText().toString());

            // The close button and then the destroy end the ad, and only then does the splash
            // route to MainActivity.
            ad.get().findViewById(R.id.close).performClick();
            ad.pause().stop().destroy();
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        } finally {
            // Stops the server even when an assertion fails, so port 443 is free for later tests.
            server.stop(0);
        }
    }

    @Test
    public void exitScreenClosesWithoutALoadedBanner() {
        AdConfig.setIsOut(app, 1);
        AppExitActivity exit = Robolectric.buildActivity(AppExitActivity.class).setup().get();

        // No banner is pooled for the exit screen, so it finishes itself during setup.
        assertTrue(exit.isFinishing());
    }

    @Test
    public void exitScreenShowsTheBannerItsCheckerLoaded() throws Exception {
        AdConfig.setIsOut(app, 1);
        // prepare starts the load for slot 2004, which the exit screen shows once it is pooled.
        OtherAppChecker.getInstance(app).prepare(app);
        AdTestSupport.awaitAd(2004);
        AppExitActivity exit = Robolectric.buildActivity(AppExitActivity.class).setup().get();

        assertFalse(exit.isFinishing());
        assertNotNull(exit.findViewById(R.id.nativeAdTitle));
    }
}
