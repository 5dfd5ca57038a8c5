/*
 * Tests how AdManager.prepare walks a slot's config rows in priority order, how a shown ad affects
 * the next request and where a pooled ad can be shown, and how AdPool trims its entries. After
 * freshAds, rows go into the database through AdTestSupport.row, prepare starts the chain, and
 * awaitAd returns the first unshown ad pooled for the slot.
 */
package com.app.one.clean.ads.internal.listener;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.one.clean.ads.AdTestSupport;
import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.ads.internal.core.AdSource;
import com.app.one.clean.ads.internal.core.AdUnitKey;
import com.app.one.clean.ads.internal.service.AdCacheService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The request chain of AdManager.prepare, how a slot's ad is shown, and the pool's trim rules. */
@RunWith(RobolectricTestRunner.class)
public class AdChainTest {

    @Before
    public void setUp() throws Exception {
        AdTestSupport.freshAds();
    }

    @Test
    public void chainSkipsKindWithoutLoaderAndMovesOnAfterFailure() throws Exception {
        // Priority 1 uses partner 7, for which no loader exists, and priority 2's load fails, so
        // the chain is expected to end at priority 3 with kind 9.
        AdTestSupport.row(50, 7, 1, "unknown-network");
        AdTestSupport.row(50, 3, 2, "999_50");
        AdTestSupport.row(50, 9, 3, null);
        new AdManager(RuntimeEnvironment.getApplication()).prepare(50);

        assertEquals(9, AdTestSupport.awaitAd(50).getConfig().getKind());
    }

    @Test
    public void shownKeyCoolsDownSoTheNextEntryIsRequested() throws Exception {
        AdManager manager = new AdManager(RuntimeEnvironment.getApplication());
        ViewGroup container = new FrameLayout(RuntimeEnvironment.getApplication());
        manager.prepare(1);
        assertEquals(1, AdTestSupport.awaitAd(1).getConfig().getKind());
        // Showing the kind-1 ad marks it shown, which starts that kind's cooldown.
        assertTrue(AdCacheService.showBanner(1, container));

        manager.prepare(1);
        // While kind 1 cools down, the second request is expected to take the next entry, kind 6.
        assertEquals("kind 1 cools down 15 s", 6, AdTestSupport.awaitAd(1).getConfig().getKind());
    }

    @Test
    public void bannerFailsFullScreenAndMovesToTheNextContainer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AdTestSupport.row(60, 9, 1, null);
        new AdManager(context).prepare(60);
        AdTestSupport.awaitAd(60);

        // The kind-9 ad cannot be shown full screen, so showAd returns false and no ad is marked
        // as showing.
        assertFalse(AdCacheService.showAd(60, context, null));
        assertFalse(AdConfig.isAdShowing(context));
        ViewGroup first = new FrameLayout(context);
        ViewGroup second = new FrameLayout(context);
        assertTrue(AdCacheService.showBanner(60, first));
        assertTrue("a shown banner stays pooled", AdCacheService.showBanner(60, second));
        // Showing the same ad in the second container moved its view out of the first one.
        assertEquals(0, first.getChildCount());
        assertEquals(1, second.getChildCount());
    }

    @Test
    public void poolKeepsThreeNewestShownAdsAndDropsExpiredOnes() {
        AdPool pool = new AdPool();
        AdUnitKey key = new AdUnitKey();
        key.setKind(1);
        key.setUnitId("id");
        long now = System.currentTimeMillis();
        AdSource unshown = ad(key, now, 0);
        pool.add(unshown);
        AdSource[] shown = new AdSource[4];
        for (int i = 0; i < shown.length; i++) {
            // For i = 0..3 the shown times are now minus 4000, 3000, 2000 and 1000 ms.
            shown[i] = ad(key, now, now - 1000 * (4 - i));
            pool.add(shown[i]);
        }
        // Pooled one hour and 1 ms ago and never shown, so it is past the one-hour limit.
        pool.add(ad(key, now - DateUtils.HOUR_IN_MILLIS - 1, 0));

        // Expected: the unshown ad and the two most recently shown. shown[0], shown[1] and the
        // expired ad are dropped.
        assertEquals(Arrays.asList(unshown, shown[2], shown[3]), pool.getAds(key));
    }

    private static AdSource ad(AdUnitKey key, long pooledAt, long shownAt) {
        AdSource source = new AdSource(key) {
        };
        // Only the pooled and shown times differ between these ads, and they are what the trim
        // rules read in this test.
        source.setPooledAt(pooledAt);
        source.setShownAt(shownAt);
        return source;
    }
}
