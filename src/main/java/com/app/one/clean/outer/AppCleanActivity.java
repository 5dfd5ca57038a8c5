/*
 * Shows a message for an app that was just installed or removed. For an install it only names the
 * app and hides the clean button. For a removal it sums the sizes of the package's data and obb
 * folders on external storage, shows that figure, and deletes both folders when Clean is tapped.
 * Either way, the close button just finishes.
 */
package com.app.one.clean.outer;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.one.clean.R;
import com.app.one.clean.common.BaseActivity;
import com.app.one.clean.junk.core.StorageHelper;

import java.io.File;

/**
 * Opened by AppChangeReceiver. Names the app that was installed ("isinstall" "1") or removed
 * ("0"); after a removal, Clean deletes the folders the package left on external storage.
 */
public class AppCleanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_clean);
        String appName = getIntent().getStringExtra("appname");
        // Falls back to the package name when no label came with the intent.
        if (appName == null) {
            appName = getIntent().getStringExtra("packagename");
        }
        TextView message = findViewById(R.id.tv_app_clean_message);
        View cleanButton = findViewById(R.id.btn_app_clean);
        // Any isinstall value other than "1", including a missing one, takes the removal path.
        if ("1".equals(getIntent().getStringExtra("isinstall"))) {
            message.setText(getString(R.string.app_clean_installed, appName));
            cleanButton.setVisibility(View.GONE);
        } else {
            final StorageHelper storage = StorageHelper.getInstance(this);
            String packageName = getIntent().getStringExtra("packagename");
            // The package's own folders under Android/data and Android/obb.
            final File[] leftovers = {new File(storage.getRoot(), "Android/data/" + packageName),
                    new File(storage.getRoot(), "Android/obb/" + packageName)};
            // A folder that doesn't exist adds 0, so the total is 0 when the package left nothing
            // behind.
            long size = 0;
            for (File dir : leftovers) {
                size += storage.sizeOf(dir);
            }
            // Computed once and reused in the toast, so the toast reports the size measured when
            // the screen opened, not what the delete actually removed.
            final String sizeText = Formatter.formatFileSize(this, size);
            message.setText(getString(R.string.app_clean_removed, appName, sizeText));
            cleanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (File dir : leftovers) {
                        storage.delete(dir);
                    }
                    Toast.makeText(AppCleanActivity.this,
                            getString(R.string.app_clean_done, sizeText), Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
        findViewById(R.id.btn_app_clean_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
