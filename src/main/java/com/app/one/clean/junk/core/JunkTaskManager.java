/*
 * Deletes a set of junk paths through the shared StorageHelper and reports the bytes freed. The
 * one instance is made lazily and keeps the helper it got on the first call.
 */
package com.app.one.clean.junk.core;

import android.content.Context;

import java.io.File;
import java.util.Collection;

/**
 * Deletes junk found by JunkCleaner.
 */
public class JunkTaskManager {

    private static JunkTaskManager instance;

    private final StorageHelper storage;

    private JunkTaskManager(Context context) {
        storage = StorageHelper.getInstance(context);
    }

    public static synchronized JunkTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new JunkTaskManager(context);
        }
        return instance;
    }

    /**
     * Deletes the paths and returns the bytes freed (what was there minus what is left).
     */
    public long clean(Collection<String> paths) {
        long freed = 0;
        for (String path : paths) {
            File file = new File(path);
            long before = storage.sizeOf(file);
            storage.delete(file);
            // Each path is measured again after deleting, so a path that only partly went counts
            // only what left: 300 bytes before and 100 after adds 200.
            freed += before - storage.sizeOf(file);
        }
        return freed;
    }
}
