/*
 * Screen that lists the background processes from MemoryBooster with their formatted memory and a
 * total. On the boost button it kills them and hands off to QuickFinishActivity. The process list
 * is read once in onCreate and reused in onClick, so the kill acts on exactly what the user saw.
 * The from extra is passed through unchanged.
 */
package com.app.one.clean.boost;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.one.clean.R;
import com.app.one.clean.boost.bean.MemoryBooster;
import com.app.one.clean.common.BaseActivity;
import com.app.one.clean.common.QuickFinishActivity;
import com.app.one.clean.common.bean.RunningProcessBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone boost: lists the apps running in the background with their memory; Boost kills them and
 * opens the finish page with the memory freed (or, with none running, its "already clean" tip).
 */
public class PhoneBoostActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Caller tag from the launching intent; it may be null and is forwarded as it is.
     */
    private String from;
    private List<RunningProcessBean> processes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_boost);
        from = getIntent().getStringExtra("from");
        // Must not be null: both the loop below and onClick dereference it.
        processes = MemoryBooster.getInstance(this).getRunningProcesses();
        List<String> rows = new ArrayList<String>();
        long total = 0;
        for (RunningProcessBean bean : processes) {
            rows.add(bean.label + "  " + Formatter.formatFileSize(this, bean.memory));
            // A plain byte sum: processes of 150 MB and 50 MB show a 200 MB total.
            total += bean.memory;
        }
        ((TextView) findViewById(R.id.tv_boost_size)).setText(Formatter.formatFileSize(this, total));
        ((ListView) findViewById(R.id.lv_process)).setAdapter(
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        findViewById(R.id.btn_boost).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, QuickFinishActivity.class);
        intent.putExtra("from", from);
        // With an empty list no kill runs, and the finish page gets the isGoGoCleanered flag
        // instead of a size.
        if (processes.isEmpty()) {
            intent.putExtra("isGoGoCleanered", true);
        } else {
            // The size shown afterwards is what boost reports as freed, not the total shown
            // earlier.
            long freed = MemoryBooster.getInstance(this).boost(processes);
            intent.putExtra("size", Formatter.formatFileSize(this, freed));
        }
        startActivity(intent);
        // Finishing removes this screen, so pressing back on the finish page does not return here.
        finish();
    }
}
