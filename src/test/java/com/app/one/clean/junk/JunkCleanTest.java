/*
 * Robolectric tests of the junk scan. Files are written to external storage, then JCActivity scans
 * them and deletes the matches. The result is handed to QuickFinishActivity together with the size
 * and the caller's "from" value.
 */
package com.app.one.clean.junk;

import android.content.Intent;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.app.one.clean.R;
import com.app.one.clean.common.QuickFinishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static com.app.one.clean.BackgroundTestBase.await;
import static com.app.one.clean.BackgroundTestBase.writeFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {

    /**
     * Drives one full scan and clean: it waits until the clean button is enabled, records the size
     * text shown, clicks, waits for the activity to finish and checks the next screen. The shown
     * text is returned as the extra "shown" so that callers can compare it with the size that is
     * passed on.
     */
    private static Intent scanAndClean(String from) throws Exception {
        JCActivity activity = Robolectric.buildActivity(JCActivity.class,
                new Intent().putExtra("from", from)).setup().get();
        final View clean = activity.findViewById(R.id.btn_clean);
        await(clean::isEnabled);
        String shown = ((TextView) activity.findViewById(R.id.tv_junk_size)).getText().toString();
        clean.performClick();
        await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuickFinishActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(from, next.getStringExtra("from"));
        return next.putExtra("shown", shown);
    }

    @Test
    public void findsShowsAndDeletesJunk() throws Exception {
        // The junk sizes add up to 100 + 200 + 300 + 400 = 1000 bytes, the total that both the
        // shown text and the passed size must equal.
        File[] junk = {writeFile("Download/a.tmp", 100), writeFile("logs/deep/b.LOG", 200),
                writeFile("Android/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/cache/c.bin", 300),
                writeFile("DCIM/.thumbnails/t.jpg", 400)};
        // Each kept file sits next to a junk pattern without matching it: a .txt in Download, the
        // cache of a package that is not installed, and a name holding "tmp" with a .jpg
        // extension.
        File[] kept = {writeFile("Download/keep.txt", 50), writeFile("Android/data/not.installed/cache/d.bin", 60),
                writeFile("Download/tmp.jpg", 70)};
        String size = Formatter.formatFileSize(RuntimeEnvironment.getApplication(), 1000);

        Intent next = scanAndClean("main");

        assertEquals(size, next.getStringExtra("shown"));
        assertEquals(size, next.getStringExtra("size"));
        for (File file : junk) assertFalse(file.getPath(), file.exists());
        for (File file : kept) assertTrue(file.getPath(), file.exists());
    }

    @Test
    public void noJunkShowsAlreadyCleanTip() throws Exception {
        writeFile("Download/keep.txt", 50);
        // "deskop" is passed as it stands and must come back unchanged in the next intent's
        // "from".
        Intent next = scanAndClean("deskop");
        assertTrue(next.getBooleanExtra("isGoGoCleanered", false));

        QuickFinishActivity finish = Robolectric.buildActivity(QuickFinishActivity.class, next).setup().get();
        assertEquals(finish.getString(R.string.GoGoCleanered_tip),
                ((TextView) finish.findViewById(R.id.scan_junk_size_description)).getText().toString());
        assertEquals(View.GONE, finish.findViewById(R.id.scan_junk_size).getVisibility());
    }
}
