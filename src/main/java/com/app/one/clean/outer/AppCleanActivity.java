package com.app.one.clean.outer;

import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.one.clean.R;
import com.app.one.clean.common.BaseActivity;

import java.io.File;

/**
 * Opened by AppChangeReceiver. Names the app that was installed ("isinstall" "1") or removed
 * ("0"); after a removal, Clean deletes the folders the package left on external storage.
 */
public class AppCleanActivity extends BaseActivity {

    private File[] leftovers;

    /**
     * The package's own folders under Android/data and Android/obb.
     */
    private static File[] leftoverDirs(String packageName) {
        File root = Environment.getExternalStorageDirectory();
        return new File[]{new File(root, "Android/data/" + packageName),
                new File(root, "Android/obb/" + packageName)};
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_clean);
        String appName = getIntent().getStringExtra("appname");
        if (appName == null) {
            appName = getIntent().getStringExtra("packagename");
        }
        TextView message = (TextView) findViewById(R.id.tv_app_clean_message);
        View cleanButton = findViewById(R.id.btn_app_clean);
        if ("1".equals(getIntent().getStringExtra("isinstall"))) {
            message.setText(getString(R.string.app_clean_installed, appName));
            cleanButton.setVisibility(View.GONE);
        } else {
            leftovers = leftoverDirs(getIntent().getStringExtra("packagename"));
            long size = 0;
            for (File dir : leftovers) {
                size += sizeOf(dir);
            }
            final String sizeText = Formatter.formatFileSize(this, size);
            message.setText(getString(R.string.app_clean_removed, appName, sizeText));
            cleanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (File dir : leftovers) {
                        delete(dir);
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
