/*
 * Gives the external storage root and walks files and folders on it. sizeOf adds up file lengths
 * recursively, and delete removes children before their parent, since a folder that still holds
 * entries isn't removed. The one instance holds no state and ignores the context.
 */
package com.app.one.clean.junk.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * External storage root and the size and removal of files and folders on it.
 */
public class StorageHelper {

    private static StorageHelper instance;

    public static synchronized StorageHelper getInstance(Context context) {
        if (instance == null) {
            instance = new StorageHelper();
        }
        return instance;
    }

    public File getRoot() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Bytes in a file, or in everything under a folder.
     */
    public long sizeOf(File file) {
        // A missing path isn't a directory and File.length gives 0 for it, so anything missing
        // adds nothing to a total.
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for an unreadable or vanished folder, which then counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Deletes a file, or a folder with everything under it.
     */
    public void delete(File file) {
        // On a plain file listFiles gives null, so the same method serves files and folders;
        // children go first so the folder is empty when its own delete runs.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
