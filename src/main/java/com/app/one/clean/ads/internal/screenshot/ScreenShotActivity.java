/*
 * Full-screen activity that shows the screenshot named by the "path" extra, scaled to the screen
 * and turned upright from its EXIF orientation, next to a banner ad. It follows the same ad cycle
 * as the phone screen. Slots 37 and 38 start loading in onCreate, slot 37 fills the container on
 * every resume, and on destroy slot 38 is shown if its remote switch is on before slot 37 is
 * released. The root view takes the theme background, and a country-tagged analytics event is sent
 * on creation.
 */
package com.app.one.clean.ads.internal.screenshot;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.one.clean.R;
import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.ads.external.analytics.DebugLog;
import com.app.one.clean.ads.internal.bean.LocationInfoBean;
import com.app.one.clean.ads.internal.theme.ThemeHelper;
import com.app.one.clean.ads.internal.listener.AdManager;
import com.app.one.clean.ads.internal.service.AdCacheService;
import com.app.one.clean.common.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;

public class ScreenShotActivity extends BaseActivity {
    private ViewGroup adContainer;


    /**
     * Uses the application context, which outlives this destroyed activity. After slot 38 loads,
     * it is released and reloaded so another ad stays cached.
     */
    private void showScreenShotAd() {
        boolean screenShotAdOpen = AdConfig.isScreenShotAdOpen(getApplicationContext());
        DebugLog.logError("ScreenShotActivity", " remote_ScreenShot_ad " + (screenShotAdOpen ? "open" : "close"));
        if (screenShotAdOpen) {
            AdCacheService.showAd(38, getApplicationContext(), new AdManager.LoadListener() {
                @Override
                public void onLoad() {
                    AdCacheService.release(38);
                    AdCacheService.loadAd(38);
                }
            });
        }
    }

    private void loadScreenshot(String path, ImageView iv_pic) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置Options只解码图片尺寸（而不解码实际内容，即没对图片进行实际加载）
        options.inJustDecodeBounds = true;
        // 加载文件到内存（实际上没有加载实际内容）
        BitmapFactory.decodeFile(path, options);
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        // 获取屏幕分辨率
        Display display = getWindowManager().getDefaultDisplay();
        int screenW = display.getWidth();
        int screenH = display.getHeight();
        // 计算应缩放的比例
        options.inSampleSize = 1;
        // inSampleSize is the integer quotient of the longer side over the matching screen side. A
        // 4000x3000 image on a 1080-wide screen gets 4000/1080 = 3, and a 3000x4000 one on a
        // 1920-high screen gets 2. Images that fit keep 1, and a square image takes the height
        // branch.
        if (outWidth > outHeight) { // 按照宽度适应计算
            if (outWidth > screenW) {
                options.inSampleSize = outWidth / screenW;
            }
        } else { // 按照高度适应
            if (outHeight > screenH) {
                options.inSampleSize = outHeight / screenH;
            }
        }
        options.inJustDecodeBounds = false;
        // This second decode loads the pixels at the reduced size. The decoder may round the
        // sample size down to a power of two, so 3 acts as 2.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int degree = getExifRotation(path);
        if (degree != 0) { // 按EXIF方向旋转图片
            Matrix m = new Matrix();
            m.setRotate(degree);
            // Rotating creates a new bitmap whose width and height swap for 90 and 270.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        DebugLog.logError("CameraActivity", "degree : " + degree);
        iv_pic.setImageBitmap(bitmap);
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees. Only the three plain rotations give
     * non-zero values; flips, an undefined tag and an unreadable file (the IOException leaves ei
     * null) all give 0.
     */
    public int getExifRotation(String imgPath) {
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(imgPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int orientation = 0;
        if (ei != null) {
            // 获取图片的旋转信息
            orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        }
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
        }
        return 0;
    }

    public void close(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_shot);
        AdCacheService.loadAd(37);
        AdCacheService.loadAd(38);
        ImageView iv_pic = findViewById(R.id.iv_pic);

        Intent intent = getIntent();
        String path = intent.getStringExtra("path");
        TextView tvPath = findViewById(R.id.tv_path);
        tvPath.setText(path);
        adContainer = findViewById(R.id.ad_container);
        View root = findViewById(R.id.root);
        // Layouts without a root view keep their own background.
        if (root != null) {
            root.setBackgroundResource(ThemeHelper.getThemeBackground());
        }
        // Any failure while decoding or rotating is logged, and the screen still opens with the
        // path text and the ad.
        try {
            loadScreenshot(path, iv_pic);
        } catch (Exception e) {
            DebugLog.logError("Exception", e.getMessage());
        }
        //友盟自定义事件
        LocationInfoBean locationInfo = new LocationInfoBean(this);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("country", locationInfo.getCountry());
        MobclickAgent.onEvent(this, "enter_" + this.getClass().getSimpleName() + "_activity_count", map);
    }

    @Override
    protected void onDestroy() {
        showScreenShotAd();
        AdCacheService.release(37);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdCacheService.showBanner(37, adContainer);
    }
}
