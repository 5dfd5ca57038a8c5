/*
 * Base screen shown once a clean or boost run ends. Subclasses supply the title, the analytics
 * event name and a finish type, and this class lays out the result, flips the finish icon and
 * drives ad loading and showing through AdCacheService. onCreate records the launch source from
 * the "from" extra, and isFromOther uses it to decide whether ad id 11 is loaded, shown and
 * released. The finish type doubles as an ad id: it is loaded in onCreate, shown as a banner in
 * onResume and released in onDestroy. Ad id 13 is loaded on create and may be shown when the user
 * leaves through back or the return controls.
 */
package com.app.one.clean.main;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.one.clean.R;
import com.app.one.clean.ads.external.analytics.AdAnalytics;
import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.ads.internal.bean.LocationInfoBean;
import com.app.one.clean.ads.internal.listener.AdManager;
import com.app.one.clean.ads.internal.service.AdCacheService;
import com.app.one.clean.boost.AnimatorEndListener;
import com.app.one.clean.boost.PhoneBoostActivity;
import com.app.one.clean.junk.JCActivity;
import com.app.one.clean.lock.overlay.OverlayPermissionHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 清理完成页
 */
public abstract class CleanFinishActivity extends Activity implements View.OnClickListener {
    private TextView junkSizeView;
    private TextView junkSizeDescView;
    private TextView totalSizeView;
    private TextView phoneTotalSizeView;//  磁盘空间显示
    private TextView primaryTextView;//  主提示信息
    private TextView secondaryTextView;//  次提示信息
    private TextView returnHomeView;
    private ImageView returnImage;
    private LinearLayout junkCleanLayout;
    private LinearLayout phoneBoostLayout;
    private LinearLayout completedMoveLayout;
    private RelativeLayout completedLayout;
    private FrameLayout adContainer;
    private ImageView finishIcon;
    /**
     * Bound in onCreate before initViews, because the icon animation started there hides this
     * container when it ends.
     */
    protected ViewGroup adBannerContainer;
    /**
     * Taken from the "from" extra. It stays null when the extra is absent, and isFromOther then
     * treats the launch as coming from elsewhere.
     */
    private String fromSource;

    /**
     * Hook called in onCreate before setContentView, so overrides run before any view exists and
     * cannot use the fields bound in initViews.
     */
    protected void prepareContent() {

    }

    /**
     * 设置标题
     */
    public abstract int getTitleRes();

    /**
     * 垃圾大小
     */
    private void showJunkSize(Bundle savedInstanceState) {
        // When the "isGoGoCleanered" extra is true, the size view is hidden and a fixed tip
        // replaces its description. Otherwise the size text is the "size" extra as given, which
        // may be null.
        boolean isGoGoCleanered = getIntent().getBooleanExtra("isGoGoCleanered", false);
        if (isGoGoCleanered) {
            junkSizeDescView.setText(R.string.GoGoCleanered_tip);
            junkSizeView.setVisibility(View.GONE);
        } else {
            junkSizeView.setText(getIntent().getStringExtra("size"));
        }
    }

    /**
     * Two linear animators of 1000 ms each flip the icon about its Y axis. The first turns it from
     * 0 to 90 degrees, where it is edge-on. The second turns it from 270 to 360, which brings the
     * face back round unmirrored. The whole flip takes 2000 ms.
     */
    private void animateFinishIcon(View v, float start, float end) {
        final ValueAnimator animator1 = ValueAnimator.ofFloat(0, 90);
        animator1.setInterpolator(new LinearInterpolator());
        animator1.setDuration(1000);
        final ValueAnimator animator2 = ValueAnimator.ofFloat(270, 360);
        animator2.setInterpolator(new LinearInterpolator());
        animator2.setDuration(1000);
        animator1.start();
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                finishIcon.setRotationY((float) animation.getAnimatedValue());
            }
        });
        animator1.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The drawable is swapped while the icon is edge-on at 90 degrees, so the change
                // cannot be seen. animator2 starts only here, which makes the two halves run back
                // to back.
                finishIcon.setImageResource(R.drawable.complete);
                animator2.start();
            }
        });
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                finishIcon.setRotationY((float) animation.getAnimatedValue());
            }
        });
        animator2.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // With the special-ad flag on, ad id 11 is shown whatever the launch source.
                // Otherwise it is shown only for launches from "main" or "lock". In each case,
                // when its onLoad callback runs, the id is released and loaded again so a fresh ad
                // is cached, and the completed overlay and banner are hidden.
                if (AdSwitchHelper.isSpecialAdOn(getApplicationContext())) {
                    AdCacheService.showAd(11, getApplicationContext(), new AdManager.LoadListener() {
                        @Override
                        public void onLoad() {
                            AdCacheService.release(11);
                            AdCacheService.loadAd(11);
                            completedLayout.setVisibility(View.GONE);
                            adBannerContainer.setVisibility(View.GONE);
                        }
                    });
                    // The overlay and banner are also hidden after 500 ms, so hiding them does not
                    // depend on the ad callback ever running.
                    completedLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            completedLayout.setVisibility(View.GONE);
                            adBannerContainer.setVisibility(View.GONE);
                        }
                    }, 500);
                } else {
                    if (!isFromOther()) {
                        AdCacheService.showAd(11, getApplicationContext(), new AdManager.LoadListener() {
                            @Override
                            public void onLoad() {
                                AdCacheService.release(11);
                                AdCacheService.loadAd(11);
                                completedLayout.setVisibility(View.GONE);
                                adBannerContainer.setVisibility(View.GONE);
                            }
                        });
                        completedLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                completedLayout.setVisibility(View.GONE);
                                adBannerContainer.setVisibility(View.GONE);
                            }
                        }, 500);
                    } else {
                        // With no ad to show, the overlay is hidden on the next message-loop pass
                        // instead of after a delay.
                        completedLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                completedLayout.setVisibility(View.GONE);
                                adBannerContainer.setVisibility(View.GONE);
                            }
                        });
                    }
                }
                // Runs after every branch above, so the banner container is hidden whatever the ad
                // callbacks do.
                adBannerContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        adBannerContainer.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * 判断启动的banner广告
     */
    private boolean isAdAllowed(Context context) {
        // True only when the banner mode permits banners and the overlay permission is not
        // granted. requestAds treats true as a reason not to show ad id 13.
        return AdSwitchHelper.isBannerAdEnabled(getApplicationContext()) && !OverlayPermissionHelper.getInstance().isPermissionGranted(getApplicationContext());
    }

    /**
     * 绑定UI，对整体进行初始化操作
     */
    private void initViews() {
        TextView title = this.findViewById(R.id.txtTitle);
        title.setText(getTitleRes());
        this.finishIcon = this.findViewById(R.id.finish_icon);
        this.junkSizeView = this.findViewById(R.id.scan_junk_size);
        this.junkSizeDescView = this.findViewById(R.id.scan_junk_size_description);
        this.totalSizeView = this.findViewById(R.id.total_size);
        this.phoneTotalSizeView = this.findViewById(R.id.phone_total_size);
        this.primaryTextView = this.findViewById(R.id.text_view1);
        this.secondaryTextView = this.findViewById(R.id.text_view2);
        this.returnHomeView = this.findViewById(R.id.return_home_page);
        this.returnImage = this.findViewById(R.id.imgReturn);
        this.returnHomeView.setOnClickListener(this);
        this.returnImage.setOnClickListener(this);
        this.primaryTextView.setOnClickListener(this);
        this.secondaryTextView.setOnClickListener(this);
        this.completedMoveLayout = this.findViewById(R.id.completed_move);
        this.adContainer = this.findViewById(R.id.ad_container);
        this.junkCleanLayout = this.findViewById(R.id.junk_clean_finish_layout);
        this.junkCleanLayout.setOnClickListener(this);
        this.phoneBoostLayout = this.findViewById(R.id.phone_boost_layout);
        this.phoneBoostLayout.setOnClickListener(this);
        this.completedLayout = this.findViewById(R.id.completed_layout);

        // Finish type 4 hides the junk-clean shortcut and shows the clean icon. Type 3 hides the
        // boost shortcut and shows the rocket icon. Any other type keeps both shortcuts and the
        // layout's default icon.
        if (getFinishType() == 4) {
            junkCleanLayout.setVisibility(View.GONE);
            finishIcon.setImageResource(R.drawable.clean_finish);
        } else if (getFinishType() == 3) {
            phoneBoostLayout.setVisibility(View.GONE);
            finishIcon.setImageResource(R.drawable.boost_rocket);
        }

        // Started last, once finishIcon and completedLayout are bound. The end listener also uses
        // adBannerContainer, which onCreate binds before calling initViews.
        animateFinishIcon(finishIcon, 0, 360);
    }

    protected void onResumeExtra() {

    }

    protected void onDestroyExtra() {

    }

    @Override
    public void onBackPressed() {
        // Back opens MainActivity, then may show ad id 13, then finishes through the default back
        // handling. The return controls in onClick also take this path.
        Intent intent = new Intent(CleanFinishActivity.this, MainActivity.class);
        startActivity(intent);
        requestAds();
        super.onBackPressed();
    }

    /**
     * 返回时按广告开关展示广告
     */
    private void requestAds() {
        // When a reward ad is configured, ad id 13 is shown with no further checks. Otherwise it
        // is shown only for launches from elsewhere, and only when none of the six vetoes applies.
        // Each vetoing placement has mode 2 while its paired AdConfig check returns false, and
        // isAdAllowed returning true also vetoes.
        if (AdSwitchHelper.hasRewardAd(getApplicationContext())) {
            AdCacheService.showAd(13, getApplicationContext(), new AdManager.LoadListener() {
                @Override
                public void onLoad() {
                    // When onLoad runs, id 13 is released and loaded again so the cache holds a
                    // fresh ad for the next screen.
                    AdCacheService.release(13);
                    AdCacheService.loadAd(13);
                }
            });
        } else if (isFromOther() ) {
            if (!((AdSwitchHelper.getBannerMode(getApplicationContext()) == 2) && !AdConfig.isBannerAllowed(getApplicationContext())) && !((AdSwitchHelper.getSplashMode(getApplicationContext()) == 2) && !AdConfig.isSplashModeOn(getApplicationContext())) && !((AdSwitchHelper.getInterstitialMode(getApplicationContext()) == 2) && !AdConfig.isInterstitialAllowed(getApplicationContext())) && !((AdSwitchHelper.getNativeMode(getApplicationContext()) == 2) && !AdConfig.isSplashAllowed(getApplicationContext())) && !((AdSwitchHelper.getRewardMode(getApplicationContext()) == 2) && !AdConfig.isNativeAllowed(getApplicationContext())) && !(isAdAllowed(getApplicationContext()))) {
                AdCacheService.showAd(13, getApplicationContext(), new AdManager.LoadListener() {
                    @Override
                    public void onLoad() {
                        AdCacheService.release(13);
                        AdCacheService.loadAd(13);
                    }
                });
            }
        }
    }

    /**
     * Only the exact strings "main" and "lock" count as internal sources. Null, any other value,
     * or a different letter case counts as coming from elsewhere.
     */
    private boolean isFromOther() {
        return !"main".equals(fromSource) && !"lock".equals(fromSource);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.imgReturn:
            case R.id.return_home_page:
                onBackPressed();
                break;
            case R.id.junk_clean_finish_layout:
                // The shortcuts start the other tool with the source "main" and finish this screen
                // directly. They bypass onBackPressed, so neither MainActivity nor the ad id 13
                // path is triggered.
                intent = new Intent(CleanFinishActivity.this, JCActivity.class);
                intent.putExtra("from", "main");
                startActivity(intent);
                finish();
                break;
            case R.id.phone_boost_layout:
                intent = new Intent(CleanFinishActivity.this, PhoneBoostActivity.class);
                intent.putExtra("from", "main");
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareContent();
        setContentView(R.layout.activity_finish);
        adBannerContainer = findViewById(R.id.adbanner_container);
        if (getIntent()!=null){
            // Must be set before the loads below, because isFromOther decides whether ad id 11 is
            // loaded. onDestroy repeats the same test to decide whether to release it.
            fromSource = getIntent().getStringExtra("from");
        }
        initViews();
        showJunkSize(savedInstanceState);
        // The finish type is used as an ad id here, shown as a banner in onResume and released in
        // onDestroy.
        AdCacheService.loadAd(getFinishType());
        if (!isFromOther()) {
            AdCacheService.loadAd(11);
        }
        AdCacheService.loadAd(13);
        // Logs one Umeng event per screen creation, tagged with the device country and the ad
        // position name for this finish type.
        LocationInfoBean bean = new LocationInfoBean(this);
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("country", bean.getCountry());
        eventMap.put("position", AdAnalytics.positionName(getFinishType()));
        MobclickAgent.onEvent(this, getEventName(), eventMap);
    }

    public abstract String getEventName();

    /**
     * Also used as the ad id and read in onCreate, onResume and onDestroy. A value that changed
     * between calls would load, show and release different ids.
     */
    public abstract int getFinishType();

    @Override
    public void onDestroy() {
        super.onDestroy();
        onDestroyExtra();
        // These releases mirror the loads in onCreate. fromSource is assigned only in onCreate, so
        // the id 11 test gives the same answer in both places.
        AdCacheService.release(getFinishType());
        if(!isFromOther()){
            AdCacheService.release(11);
        }
        AdCacheService.release(13);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeExtra();
        // The finish-type ad loaded in onCreate is placed into adContainer on every resume,
        // including the first.
        AdCacheService.showBanner(getFinishType(), adContainer);
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }
}
