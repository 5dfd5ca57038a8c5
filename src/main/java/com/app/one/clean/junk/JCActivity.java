/*
 * Junk clean screen that scans on one background thread and cleans on another, returning to the UI
 * thread to show each result. onCreate disables Clean, has JunkCleaner load the installed packages
 * and list the junk paths, and sums their sizes through StorageHelper. It then stores the set in
 * junkPaths and enables Clean. onClick disables the button again so only one clean runs. It either
 * opens the finish page at once for an empty set or has JunkTaskManager delete the paths and
 * passes on the formatted size freed.
 */
package com.app.one.clean.junk;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.one.clean.R;
import com.app.one.clean.common.BaseActivity;
import com.app.one.clean.common.QuickFinishActivity;
import com.app.one.clean.junk.core.JunkCleaner;
import com.app.one.clean.junk.core.JunkTaskManager;
import com.app.one.clean.junk.core.StorageHelper;

import java.io.File;
import java.util.Set;

/**
 * Junk clean: scans external storage for junk, shows its total, and Clean deletes it and opens
 * the finish page with the freed size (or, with no junk, its "already clean" tip).
 */
public class JCActivity extends BaseActivity implements View.OnClickListener {

    private TextView junkSizeView;
    private Button cleanButton;
    private String from;
    /**
     * Set only on the UI thread after the scan; Clean stays disabled until then, so onClick never
     * sees it null.
     */
    private Set<String> junkPaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_clean);
        from = getIntent().getStringExtra("from");
        junkSizeView = findViewById(R.id.tv_junk_size);
        cleanButton = findViewById(R.id.btn_clean);
        cleanButton.setOnClickListener(this);
        // Enabled once the scan has finished.
        cleanButton.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                JunkCleaner cleaner = JunkCleaner.getInstance(JCActivity.this);
                // Loads the package list first, because getJunkPaths builds the cache-folder paths
                // from it.
                cleaner.init();
                final Set<String> paths = cleaner.getJunkPaths();
                long total = 0;
                for (String path : paths) {
                    // Each path is sized on its own; a cache folder counts with all its contents.
                    total += StorageHelper.getInstance(JCActivity.this).sizeOf(new File(path));
                }
                // Copied into a final local so the UI runnable can read it.
                final long totalSize = total;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        junkPaths = paths;
                        junkSizeView.setText(Formatter.formatFileSize(JCActivity.this, totalSize));
                        cleanButton.setEnabled(true);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // Disabled at once so a second tap cannot start another clean.
        cleanButton.setEnabled(false);
        // An empty scan skips the clean and shows the no-junk tip instead.
        if (junkPaths.isEmpty()) {
            openFinishPage(null);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long freed = JunkTaskManager.getInstance(JCActivity.this).clean(junkPaths);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The freed bytes are formatted the same way as the scanned total.
                        openFinishPage(Formatter.formatFileSize(JCActivity.this, freed));
                    }
                });
            }
        }).start();
    }

    /**
     * A null size means there was no junk.
     */
    private void openFinishPage(String size) {
        Intent intent = new Intent(this, QuickFinishActivity.class);
        intent.putExtra("from", from);
        if (size == null) {
            // The finish page gets either this flag or a size, never both.
            intent.putExtra("isGoGoCleanered", true);
        } else {
            intent.putExtra("size", size);
        }
        startActivity(intent);
        // Finishing removes this screen, so Back does not return to the cleaned list.
        finish();
    }
}
