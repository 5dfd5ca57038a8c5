/*
 * Checks QuickFinishActivity: it shows the size it was given, swaps its icon after an animation,
 * and opens the tool screens from its shortcuts and the home screen on back, finishing itself each
 * time. open builds the page with "size" and "from" extras, and assertOpens checks the next
 * started screen and that the page is finishing.
 */
package com.app.one.clean.common;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.one.clean.R;
import com.app.one.clean.boost.PhoneBoostActivity;
import com.app.one.clean.junk.JCActivity;
import com.app.one.clean.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FinishPageTest {

    private static QuickFinishActivity open() {
        return Robolectric.buildActivity(QuickFinishActivity.class,
                new Intent().putExtra("size", "12 MB").putExtra("from", "main")).setup().get();
    }

    private static void assertOpens(QuickFinishActivity page, Class<?> screen) {
        // Taking the intent removes it, so each page's started screens are checked only once.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void showsSizeFlipsIconAndShortcutsOpenTools() {
        QuickFinishActivity page = open();
        assertEquals("12 MB", ((TextView) page.findViewById(R.id.scan_junk_size)).getText().toString());
        ImageView icon = page.findViewById(R.id.finish_icon);
        // Three seconds of looper time let the icon animation end: the drawable is then the
        // complete image and the Y rotation rests at 360.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(R.drawable.complete, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(360f, icon.getRotationY(), 0f);

        page.findViewById(R.id.junk_clean_finish_layout).performClick();
        assertOpens(page, JCActivity.class);
        // A new page is needed because the first one is already finishing after its click.
        page = open();
        page.findViewById(R.id.phone_boost_layout).performClick();
        // peek leaves the intent queued, so assertOpens can still take it afterwards.
        Intent boost = shadowOf(page).peekNextStartedActivity();
        assertEquals("main", boost.getStringExtra("from"));
        assertOpens(page, PhoneBoostActivity.class);
    }

    @Test
    public void backReturnsHome() {
        QuickFinishActivity page = open();
        page.onBackPressed();
        assertOpens(page, MainActivity.class);
    }
}
