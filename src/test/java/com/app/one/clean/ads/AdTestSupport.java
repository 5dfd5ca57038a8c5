/*
 * Resets the app's static ad state between Robolectric tests by reflection, writes ad-config rows
 * into the ORM database and waits for a slot's ad to load. Tests call freshAds first, so the pool,
 * the load listeners, the cached manager, the throttles and the database helper start out empty.
 * row then writes through the helper, and awaitAd alternates idling the main looper with short
 * sleeps until a load running on another thread lands in the pool.
 */
package com.app.one.clean.ads;

import android.util.SparseArray;

import com.app.one.clean.ads.internal.core.AdSource;
import com.app.one.clean.ads.internal.db.GgclBean;
import com.app.one.clean.ads.internal.db.OrmDBHelper;
import com.app.one.clean.ads.internal.listener.AdManager;
import com.app.one.clean.ads.internal.listener.AdPool;
import com.app.one.clean.ads.internal.service.AdCacheService;
import com.app.one.clean.main.GoGoCleanerApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import static org.junit.Assert.fail;

/** Shared set-up of the ad tests: fresh ad state per test, ads switched on, waiting for a load. */
public final class AdTestSupport {

    /** Clears the process-wide ad state a previous test left and switches ads on. */
    public static void freshAds() throws Exception {
        set(AdManager.class, "adPool", new AdPool());
        set(AdManager.class, "loadListeners", new SparseArray<>());
        set(AdCacheService.class, "adManager", null);
        ((SparseArray<?>) get(AdCacheService.class, "throttles")).clear();
        set(OrmDBHelper.class, "helper", null);
        ((GoGoCleanerApplication) RuntimeEnvironment.getApplication()).setAdsEnabled(true);
    }

    /**
     * Runs the main looper until the slot has a pooled ad not shown yet (loads start on a
     * background thread).
     */
    public static AdSource awaitAd(int slot) throws InterruptedException {
        // The pool is a static field (it is set with a null receiver), so a new manager here still
        // reads the shared pool.
        AdManager manager = new AdManager(RuntimeEnvironment.getApplication());
        // 300 rounds of at least 10 ms each give the load roughly three seconds or more before the
        // test fails.
        for (int i = 0; i < 300; i++) {
            // Callbacks that the background load posts to the main thread only run when the looper
            // is idled.
            ShadowLooper.idleMainLooper();
            AdSource source = manager.getAd(slot);
            // An ad that was already shown can stay pooled, so a non-null source alone does not
            // prove a new load.
            if (source != null && source.isUnshown()) {
                return source;
            }
            Thread.sleep(10);
        }
        fail("no ad loaded for slot " + slot);
        // fail throws, so this return is never reached and only satisfies the compiler.
        return null;
    }

    /** One ad-config row, as the server config stores it. */
    public static void row(int position, int partner, int priority, String tag) throws Exception {
        GgclBean bean = new GgclBean();
        bean.position = position;
        bean.partner = partner;
        // style is always 1 here, which is why the key always ends in "1".
        bean.style = 1;
        bean.priority = priority;
        bean.tag = tag;
        // The parts are joined as text, not added: position 25 with partner 1 gives the key
        // "2511".
        bean.key = position + "" + partner + "1";
        OrmDBHelper.getHelper().getGgclDao().insert(bean);
    }

    /**
     * Only static fields work here because the receiver is null, and getDeclaredField finds only
     * fields declared on that class itself.
     */
    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Reads a static field the same way set writes one, so freshAds can clear a collection in
     * place.
     */
    private static Object get(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }
}
