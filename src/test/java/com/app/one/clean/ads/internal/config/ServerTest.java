/*
 * Checks the parts that talk to servers: the report sender fetching and storing settings over
 * HTTPS, applyServerConfig ignoring bad answers, the IP location lookup, and the weather data
 * fetched by the service that the support service starts. setUp writes config.json and
 * weather.json into a temporary folder that the stub servers read. It computes the hash of the app
 * signature, which the HTTPS stub uses to encrypt, and clears the singletons. tearDown stops
 * whichever server a test started. waitFor polls because the fetches finish on other threads.
 */
package com.app.one.clean.ads.internal.config;

import android.app.Application;
import android.content.Intent;

import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.ads.internal.bean.LocationInfoBean;
import com.app.one.clean.ads.internal.db.GgclBean;
import com.app.one.clean.ads.internal.db.OrmDBHelper;
import com.app.one.clean.ads.internal.weather.WeatherService;
import com.app.one.clean.common.GoGoCleanerSupportService;
import com.app.one.clean.common.util.AppInstallUtil;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server-backed parts against the stand-in servers (stubs/server) on ports 80 and 443 (HTTPS)
 * of this machine: the run resolves the code's host names (m.service.example, ipinfo.io,
 * api.example) to 127.0.0.1 and trusts the stand-in's key (README).
 */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

    /**
     * The assertions of reportStoresTheServerSettingsItFetchesOverHttps check values taken from
     * this: two "cl" rows for position 3 (partners 6 and 1, priorities 2 and 1), an "it" entry for
     * position 3 with 45 and 2, apid "4242", ulktime 600 and opctime 300.
     */
    private static final String SETTINGS = "{\"lte\":1,\"lst\":2,\"let\":20,"
            + "\"cl\":[{\"ai\":\"unit-a\",\"po\":3,\"ty\":0,\"pa\":6,\"pr\":2},"
            + "{\"ai\":\"unit-b\",\"po\":3,\"ty\":0,\"pa\":1,\"pr\":1}],"
            + "\"it\":[{\"po\":3,\"ti\":45,\"cz\":2}],\"cac\":1,\"lkhc\":1,\"apid\":\"4242\","
            + "\"ulktime\":600,\"isopcall\":1,\"opctime\":300}";
    /**
     * The weather expected in the preferences: the "berlin" entry of weather.json, matching the
     * city the HTTP stub reports.
     */
    private static final String BERLIN = "{\"city\":\"Berlin\",\"temp\":15}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private HttpServer server;
    private HttpsServer httpsServer;
    /**
     * Hex MD5 of the app signature. The HTTPS stub encrypts with it, and an answer encrypted with
     * any other hash cannot be decrypted.
     */
    private String sign;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the code's singletons outlive the application of an earlier test
        reset(ReportSender.class, "instance");
        reset(IpLocationLoader.class, "instance");
        sign = SignatureHashUtil.md5Hex(SignatureHashUtil.getAppSignature(app, app.getPackageName()));
        File data = folder.getRoot();
        Files.write(new File(data, "config.json").toPath(), ("// test settings\n" + SETTINGS).getBytes(StandardCharsets.UTF_8));
        Files.write(new File(data, "weather.json").toPath(),
                ("{\"newyork\":{\"city\":\"New York\"},\"berlin\":" + BERLIN + "}").getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        if (httpsServer != null) {
            httpsServer.stop(0);
        }
    }

    private void startServer() throws Exception {
        // Plain HTTP stub on port 80 that serves the folder's files and answers location lookups
        // with country DE and city Berlin.
        server = StubServer.start(80, folder.getRoot(), "DE", "Berlin");
    }

    @Test
    public void reportStoresTheServerSettingsItFetchesOverHttps() throws Exception {
        // The folder and sign let this stub return config.json encrypted with the app's signature
        // hash.
        httpsServer = StubServer.startHttpsServer(443, new File(System.getProperty("javax.net.ssl.trustStore")),
                System.getProperty("javax.net.ssl.trustStorePassword"), folder.getRoot(), sign);
        ReportSender.getInstance(app, "test").sendReport();
        // opctime 300 is stored as the phone-ad interval, so once it appears the other settings
        // asserted below are expected to be stored as well.
        waitFor(() -> AdConfig.getPhoneAdInterval(app) == 300);

        assertEquals("1,2,20,1,1", AdConfig.getLteConfig(app));
        // Both "cl" rows come back, and the priority-1 row, unit-b, comes first.
        List<GgclBean> rows = OrmDBHelper.getHelper().getGgclDao().getGgclListByPriority(3);
        assertEquals(2, rows.size());
        assertEquals("unit-b", rows.get(0).tag);
        // The lookup by position 3, type 0 and partner 6 finds unit-a's row.
        assertEquals("unit-a", OrmDBHelper.getHelper().getGgclDao().getTag(3, 0, 6));
        assertEquals(45, AdConfig.getTimeLimit(app, 3));
        assertEquals(2, AdConfig.getClickMode(app, 3));
        // Position 4 has no "it" entry, so its click mode reads as 1 rather than the 2 stored for
        // position 3.
        assertEquals(1, AdConfig.getClickMode(app, 4));
        assertEquals(1, AdConfig.getAdCacheFlag(app));
        assertTrue(AdConfig.getLockSwitch(app));
        assertEquals("4242", AdConfig.getFacebookAppId(app));
        assertEquals(600, AdConfig.getUnlockCleanInterval(app));
        assertTrue(AdConfig.isPhoneAdEnabled(app));
    }

    @Test
    public void wrongCodeUndecryptableOrEmptyAnswersChangeNothing() throws Exception {
        // Bad answers in turn: code 10001 instead of 10000, data encrypted with the hash of
        // another string, empty data, an empty body, and null.
        String[] answers = {
                "{\"code\":10001,\"data\":\"" + StubServer.encrypt(sign, SETTINGS) + "\"}",
                "{\"code\":10000,\"data\":\"" + StubServer.encrypt(StubServer.md5Hex("other"), SETTINGS) + "\"}",
                "{\"code\":10000,\"data\":\"\"}", "", null};
        for (String answer : answers) {
            AdConfigManager.applyServerConfig(app, answer);
        }
        // After every bad answer, the stored settings keep their initial values and no config rows
        // were written.
        assertEquals("", AdConfig.getLteConfig(app));
        assertEquals(0, AdConfig.getAdCacheFlag(app));
        assertEquals(0, AdConfig.getIntervalSeconds(app, 3));
        assertTrue(OrmDBHelper.getHelper().getGgclDao().getGgclListByPriority(3).isEmpty());
    }

    @Test
    public void locationIsStoredAndReadBack() throws Exception {
        // With no lookup stored yet, the country falls back to the default locale's country.
        assertEquals(Locale.getDefault().getCountry(), new LocationInfoBean(app).getCountry());
        startServer();
        IpLocationLoader.getInstance(app).fetchLocation();
        // The lookup is stored once the saved location is not empty.
        waitFor(() -> !new LocationInfoBean(app).getLocation().isEmpty());
        assertEquals("DE", new LocationInfoBean(app).getCountry());
    }

    @Test
    public void supportServiceStartsWeatherAndTheCitysWeatherIsStored() throws Exception {
        startServer();
        Robolectric.buildService(GoGoCleanerSupportService.class).create();
        Intent started;
        // Skips the services started before WeatherService, and assertNotNull fails the test if
        // the queue runs out first.
        do {
            started = shadowOf(app).getNextStartedService();
            assertNotNull("WeatherService not started", started);
        } while (!WeatherService.class.getName().equals(started.getComponent().getClassName()));

        ServiceController<WeatherService> weather = Robolectric.buildService(WeatherService.class, started)
                .create().startCommand(0, 1);
        // The service stops itself straight after the start command, while the weather arrives
        // later, hence the waitFor.
        assertTrue(shadowOf(weather.get()).isStoppedBySelf());
        waitFor(() -> weatherData() != null);
        assertEquals(BERLIN, weatherData());
    }

    private String weatherData() {
        // Reads the stored weather as a String from the "preference_file_config" preferences under
        // "weather_info", or null if nothing is stored yet.
        return (String) AppInstallUtil.getPreference(app, "preference_file_config", "weather_info", String.class, null);
    }

    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // A 20-second deadline, polled every 50 ms. Past it, the "timed out" assertion fails the
        // test.
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
