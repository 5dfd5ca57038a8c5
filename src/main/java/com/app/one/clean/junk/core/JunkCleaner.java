/*
 * Lists junk locations on external storage as absolute paths. init must run before getJunkPaths,
 * because it loads the installed package names that the cache-folder checks use; release empties
 * that list again. getJunkPaths adds the non-empty cache folders and the thumbnail folder first.
 * It then walks the whole storage root for .tmp and .log files, skipping folders already taken
 * whole.
 */
package com.app.one.clean.junk.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Finds junk on external storage: the installed apps' cache folders (Android/data/<package>/cache),
 * the thumbnail cache (DCIM/.thumbnails) and *.tmp and *.log files anywhere.
 */
public class JunkCleaner {

    private static JunkCleaner instance;

    private final Context context;
    private final StorageHelper storage;
    /**
     * Empty until init runs, so getJunkPaths called before init finds no app cache folders; it is
     * read and replaced under this object's lock.
     */
    private List<String> packages = new ArrayList<String>();

    private JunkCleaner(Context context) {
        this.context = context.getApplicationContext();
        storage = StorageHelper.getInstance(context);
    }

    public static synchronized JunkCleaner getInstance(Context context) {
        if (instance == null) {
            instance = new JunkCleaner(context);
        }
        return instance;
    }

    /**
     * Reads the names of the installed packages, whose cache folders count as junk.
     */
    public synchronized void init() {
        List<String> names = new ArrayList<String>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            names.add(info.packageName);
        }
        // Swapped in whole, so a caller holding the old list is not affected.
        packages = names;
    }

    public synchronized List<String> getPackages() {
        return packages;
    }

    public synchronized void release() {
        packages = new ArrayList<String>();
    }

    /**
     * Paths of the junk files and folders found now.
     */
    public Set<String> getJunkPaths() {
        // Insertion order is kept: cache folders, then thumbnails, then files; duplicate paths
        // collapse.
        Set<String> paths = new LinkedHashSet<String>();
        File root = storage.getRoot();
        for (String pkg : getPackages()) {
            addIfNotEmpty(new File(root, "Android/data/" + pkg + "/cache"), paths);
        }
        addIfNotEmpty(new File(root, "DCIM/.thumbnails"), paths);
        // Runs after the folders are added, so their contents are not listed again file by file;
        // e.g. a .log file inside an app's cache folder is covered by the folder's path.
        collectFiles(root, paths);
        return paths;
    }

    private void addIfNotEmpty(File folder, Set<String> paths) {
        String[] names = folder.list();
        // A missing or unreadable folder lists as null and is skipped, like an empty one.
        if (names != null && names.length > 0) {
            paths.add(folder.getAbsolutePath());
        }
    }

    /**
     * Adds the *.tmp and *.log files under the folder, skipping folders already taken whole.
     */
    private void collectFiles(File folder, Set<String> paths) {
        File[] children = folder.listFiles();
        // Null for an unreadable folder, which ends that branch of the walk.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                if (!paths.contains(child.getAbsolutePath())) {
                    collectFiles(child, paths);
                }
            } else {
                // Lower-cased with a fixed locale, so names such as READ.LOG and a.Tmp match.
                String name = child.getName().toLowerCase(Locale.US);
                if (name.endsWith(".tmp") || name.endsWith(".log")) {
                    paths.add(child.getAbsolutePath());
                }
            }
        }
    }
}
