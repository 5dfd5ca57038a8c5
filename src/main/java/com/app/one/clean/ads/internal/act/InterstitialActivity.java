/*
 * Shows a prepared ad view full screen with a close button. A caller stores the ad with setHolder
 * and then calls launch. onCreate moves the holder's view into the layout's ad container. When
 * there is no holder, or the holder has no view, onCreate opens MainActivity instead. onDestroy
 * reports the dismissal for the holder's source and clears the holder, so each stored ad backs one
 * showing.
 */
package com.app.one.clean.ads.internal.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.one.clean.R;
import com.app.one.clean.ads.internal.core.ViewAdHolder;
import com.app.one.clean.ads.internal.listener.AdManager;
import com.app.one.clean.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

public class InterstitialActivity extends Activity implements View.OnClickListener {

    private static final String TAG = InterstitialActivity.class.getSimpleName();

    /**
     * Static so it outlives the caller and reaches the new activity instance; it must be set
     * before launch is called.
     */
    private static ViewAdHolder adHolder = null;
    private static Context adContext = null;

    private FrameLayout adContainer;

    private void openMainActivity() {
        Intent homeIntent = new Intent(this, MainActivity.class);
        startActivity(homeIntent);
        finish();
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, InterstitialActivity.class);
        // NEW_TASK lets launch start the activity from a non-activity context such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void setHolder(ViewAdHolder holder) {
        adHolder = holder;
    }

    public static void setContext(Context context) {
        adContext = context;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (adHolder == null) {
            openMainActivity();
        } else {
            setContentView(R.layout.activity_interstitial);
            findViewById(R.id.close).setOnClickListener(this);
            View adView = adHolder.getView();
            if (adView == null) {
                openMainActivity();
            } else {
                // A view can have only one parent, and addView throws if the view is still
                // attached elsewhere, so it is detached first.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adContainer = findViewById(R.id.ad_container);
                adContainer.addView(adView);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This also runs when onCreate fell back to MainActivity for a holder whose view was null,
        // so that case is still recorded as dismissed.
        if (adHolder != null) {
            AdManager.recordDismissed(adHolder.source);
            adHolder = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the calls in onResume so analytics records time spent on this screen under
        // TAG.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(TAG);
    }
}
