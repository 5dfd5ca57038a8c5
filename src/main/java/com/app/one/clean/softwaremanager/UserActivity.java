/*
 * Lists the installed user apps by label and opens the system uninstall prompt for the tapped one.
 * onResume rebuilds packages and the adapter rows from a fresh scan and label load, so after an
 * uninstall the list shown on return no longer holds the app. packages and rows share one order,
 * which lets onItemClick map a list position straight back to a package name.
 */
package com.app.one.clean.softwaremanager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.one.clean.R;
import com.app.one.clean.common.BaseActivity;
import com.app.one.clean.common.util.AppLabelStore;
import com.app.one.clean.junk.core.InstalledAppScanner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Software manager: the installed user apps by label; tapping one asks the system to uninstall
 * it. The list is read again on every resume, so a removed app leaves it.
 */
public class UserActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView appList;
    private final List<String> packages = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_apps);
        appList = findViewById(R.id.lv_apps);
        appList.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        final Map<String, String> labels = new AppLabelStore(this).loadAppLabels();
        packages.clear();
        packages.addAll(InstalledAppScanner.getInstance(this).scan().userPackages);
        // Sorted by label with case ignored, so "camera" comes before "Clock" instead of uppercase
        // labels going first.
        Collections.sort(packages, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return labels.get(a).compareToIgnoreCase(labels.get(b));
            }
        });
        List<String> rows = new ArrayList<String>();
        for (String pkg : packages) {
            rows.add(labels.get(pkg));
        }
        appList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ACTION_DELETE with a package URI opens the system's uninstall confirmation; nothing is
        // removed until the user confirms there.
        startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packages.get(position))));
    }
}
