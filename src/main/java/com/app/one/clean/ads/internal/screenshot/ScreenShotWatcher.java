/*
 * Observer of MediaStore image changes. startWatching records the start time and registers the
 * observer, each change re-queries the newest image, and stopWatching unregisters it. An image is
 * dropped when it was added before the start, when its path lacks "screenshot" in any case, or
 * when its path was already reported. This filters out older pictures, other images and repeated
 * notifications. Callbacks arrive on the main thread.
 */
package com.app.one.clean.ads.internal.screenshot;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches MediaStore images. When the newest image was added after startWatching and its path
 * holds "screenshot", the path reaches the listener once.
 */
public class ScreenShotWatcher {

    /**
     * Column order matters: index 0 is the file path and index 1 the added time in seconds.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};

    private final Context context;
    private ScreenShotListener listener;
    /**
     * Held in seconds because DATE_ADDED is in seconds; a milliseconds value would reject every
     * image.
     */
    private long startSeconds;
    private String lastPath;

    /**
     * Main-looper handler, so onChange, the query and the listener all run on the UI thread.
     */
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            checkNewestImage();
        }
    };

    private ScreenShotWatcher(Context context) {
        this.context = context;
    }

    public static ScreenShotWatcher create(Context context) {
        return new ScreenShotWatcher(context);
    }

    public void setListener(ScreenShotListener listener) {
        this.listener = listener;
    }

    public void startWatching() {
        startSeconds = System.currentTimeMillis() / 1000;
        // Unregistering first keeps repeated startWatching calls from registering the observer
        // twice.
        context.getContentResolver().unregisterContentObserver(observer);
        // With descendants on, changes to a single image's URI under the collection also notify.
        context.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stopWatching() {
        context.getContentResolver().unregisterContentObserver(observer);
    }

    /**
     * One change may be reported several times, so a path already reported is skipped.
     */
    private void checkNewestImage() {
        Cursor cursor = null;
        try {
            // Newest first by added time, with _ID breaking ties among images added in the same
            // second.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    PROJECTION, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC, "
                            + MediaStore.Images.Media._ID + " DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            long dateAdded = cursor.getLong(1);
            // An image added in the very second startWatching ran still passes, since only
            // strictly older ones are rejected.
            if (path == null || dateAdded < startSeconds || path.equals(lastPath)
                    || !path.toLowerCase().contains("screenshot")) {
                return;
            }
            // Recorded even when no listener is set, so that image is never reported later either.
            lastPath = path;
            if (listener != null) {
                listener.onScreenShot(path);
            }
        } catch (Exception e) {
            // Reading images needs the storage permission; without it nothing is reported.
            e.printStackTrace();
        } finally {
            // Reached on every path, including the early returns and exceptions.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public interface ScreenShotListener {
        void onScreenShot(String path);
    }
}
