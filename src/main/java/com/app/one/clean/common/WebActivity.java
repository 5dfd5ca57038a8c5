/*
 * Shows a web page picked by the "url_type" extra read in onCreate. Only "private_policy" loads a
 * page and sets the privacy title. The back button finishes the activity and the setting button is
 * hidden. Page start and end are reported to MobclickAgent under the class's simple name in
 * onResume and onPause.
 */
package com.app.one.clean.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.one.clean.R;
import com.app.one.clean.common.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows a web page selected by the "url_type" extra.
 */
public class WebActivity extends BaseActivity {

    private static final String logTag = WebActivity.class.getSimpleName();
    private String urlType;
    private ImageView backButton;
    private WebView webView;
    private TextView titleView;
    private ImageButton settingButton;

    private void bindViews() {
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        webView = findViewById(R.id.wb_privacy);
        settingButton = findViewById(R.id.ib_setting);
        // The shared layout's setting button is hidden here.
        settingButton.setVisibility(View.GONE);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadContent() {

        // A null or empty type and any value except "private_policy" leave the web view empty and
        // the title unchanged.
        if (!StringUtils.isEmpty(urlType)
                && urlType.equals("private_policy")) {
            webView.loadUrl("https://docs.example/privacy/privacypolicy.html");
            titleView.setText(R.string.Privacy_Policy);
        } else if (!StringUtils.isEmpty(urlType) && urlType.equals("user_exp")) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        Intent intent = getIntent();
        if (intent != null) {
            urlType = intent.getStringExtra("url_type");
        }

        // bindViews must run before loadContent, which uses webView and titleView.
        bindViews();
        loadContent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Page end uses the same name as onPageStart in onResume, so the two calls pair up.
        MobclickAgent.onPageEnd(logTag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(logTag);

    }

}
