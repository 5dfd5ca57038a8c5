/*
 * Shows a dialog listing features that are still off and whose matching mode from AdSwitchHelper
 * is 2, and turns on every row the user leaves checked when Apply is tapped. showWithTips rebuilds
 * the rows through populateTips and then calls show, which only displays the window when at least
 * one row exists. The adapter's TipItem objects are shared: the row check boxes flip their flags
 * in place, and applyTips later reads those same objects. Cancel, dismiss and their callbacks all
 * empty the list. The dialog registers itself as the base class's cancel and dismiss listener and
 * forwards to any listener the caller sets.
 */
package com.app.one.clean.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.one.clean.R;
import com.app.one.clean.common.event.ServiceToggleEvent;
import com.app.one.clean.common.util.AppInstallUtil;
import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.lock.overlay.OverlayPermissionHelper;
import com.app.one.clean.main.AdSwitchHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TipsDialog extends Dialog implements DialogInterface.OnCancelListener,
        DialogInterface.OnDismissListener, View.OnClickListener {

    private TipAdapter mAdapter;
    /**
     * The caller's listener is kept here because the base class's listener slot holds this dialog
     * itself.
     */
    private OnCancelListener mOnCancelListener;
    private OnDismissListener mOnDismissListener;

    public TipsDialog(Context context, int theme) {
        super(context, theme);
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Runs after requestWindowFeature because Android requires window features to be requested
        // before setContentView, which initViews calls.
        initViews();
    }

    /**
     * Returns the default display's width or height in pixels. From API 13 it reads
     * DisplayMetrics, and on older versions it uses Display.getWidth and getHeight.
     */
    private int getScreenDimension(boolean width) {
        int ret = 0;
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            if (width) {
                ret = outMetrics.widthPixels;
            } else {
                ret = outMetrics.heightPixels;
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
                if (width) {
                    ret = display.getWidth();
                } else {
                    ret = display.getHeight();
                }
            }
        }
        return ret;
    }

    /**
     * A resource id of 0 means no text, so it yields an empty string instead of looking up an id
     * that is not a valid resource.
     */
    private String getTextOrEmpty(int resId) {
        if (resId == 0) {
            return "";
        }
        return getContext().getString(resId);
    }

    /**
     * Does not notify the adapter, so populateTips sends a single refresh after adding every row.
     */
    private void addTipItem(int type, boolean selected, int titleRes, int iconRes, boolean
            descVisible, int contentRes) {
        TipItem tipItem = new TipItem();
        tipItem.type = type;
        tipItem.selected = selected;
        tipItem.title = getTextOrEmpty(titleRes);
        tipItem.iconRes = iconRes;
        tipItem.showDescription = descVisible;
        tipItem.description = getTextOrEmpty(contentRes);
        mAdapter.addItem(tipItem);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at density 1.5
     * gives 4.5 + 0.5 = 5.0, which becomes 5 px.
     */
    private int dpToPx(int dp) {
        return (int) (getContext().getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * 初始化弹窗界面
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // 载入主页面
        View root = inflater.inflate(R.layout.layout_main_tips_dialog, null);
        ImageView closeButton = root.findViewById(R.id.bt_cancle);
        ScrollDisabledListView listView = root.findViewById(R.id.lv_tips_content);
        View footer = inflater.inflate(R.layout.layout_main_tips_footer, null);
        // Passing false for isSelectable keeps the Apply footer from acting as a list row. On
        // older Android versions the footer must be added before setAdapter.
        listView.addFooterView(footer, null, false);
        TextView applyButton = footer.findViewById(R.id.bt_apply);
        mAdapter = new TipAdapter(getContext());
        listView.setAdapter(mAdapter);
        closeButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        setContentView(root);
        // Calls the base implementations directly because the overridden setters only store the
        // caller's listeners. Routing through them would store this dialog in those fields instead
        // of registering it.
        super.setOnDismissListener(this);
        super.setOnCancelListener(this);
    }

    /**
     * Empties the list. It is a no-op when already empty, so the repeated calls from cancel,
     * dismiss and the callbacks cost nothing.
     */
    private void clearTips() {
        if (mAdapter != null && mAdapter.getCount() > 0) {
            mAdapter.clearItems();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据开关状态决定显示哪些条目
     */
    private void populateTips() {
        // Clearing first keeps repeated calls from adding the same rows twice.
        clearTips();
        int splashMode = AdSwitchHelper.getSplashMode(getContext());
        // Each row is added only when its mode equals 2 and its feature is still off. Every row
        // starts checked with its description collapsed. Rows appear in the order unlock (3), lock
        // (1), APK clean (5), shortcut (2), notification toggle (4), so the type numbers do not
        // follow screen order.
        if (splashMode == 2 && !AdConfig.isUnlockEnabled(getContext())) {
            addTipItem(3, true, R.string.setting_unlock_title,
                    0, false, R.string.setting_enable_unlock_desc2);
        }
        int bannerMode = AdSwitchHelper.getBannerMode(getContext());
        if (bannerMode == 2 && !AdConfig.isLockEnabled(getContext())) {
            addTipItem(1, true, R.string.setting_lock_title,
                    0, false, R.string.setting_enable_lock_desc2);
        }
        int rewardMode = AdSwitchHelper.getRewardMode(getContext());
        if (rewardMode == 2 && !AdConfig.isApkCleanEnabled(getContext())) {
            addTipItem(5, true, R.string.setting_apkclean_title,
                    0, false, R.string.setting_enable_apkclean_desc);
        }
        int interstitialMode = AdSwitchHelper.getInterstitialMode(getContext());
        if (interstitialMode == 2 && !AdConfig.isShortcutEnabled(getContext())) {
            // Only the shortcut row passes an icon. The other rows pass 0, and getView hides the
            // icon for them.
            addTipItem(2, true, R.string.setting_shortcut_title,
                    R.drawable.quickicon, false, R.string.setting_enable_shortcut_desc);
        }
        int nativeMode = AdSwitchHelper.getNativeMode(getContext());
        if (nativeMode == 2 && !AdConfig.isNotificationToggleEnabled(getContext())) {
            addTipItem(4, true, R.string.setting_notification_toggle_title,
                    0, false, R.string.setting_notification_toggle);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 应用引导设置
     */
    private void applyTips() {
        if (mAdapter != null) {
            // The selected flags read here are the ones the row check boxes toggled in getView,
            // because both work on the same TipItem objects.
            for (TipItem item : mAdapter.getItems()) {
                int type = item.type;
                boolean selected = item.selected;
                //清理锁屏
                if (type == 1 && selected) {
                    AdConfig.setLockEnabled(getContext(), true);
                    // After turning on the lock feature, it asks OverlayPermissionHelper to
                    // request the overlay permission.
                    OverlayPermissionHelper.getInstance().requestPermission(getContext());
                }
                if (type == 2 && selected) {
                    AppInstallUtil.createShortcut(getContext());
                    AdConfig.setShortcutEnabled(getContext(), true);
                }
                if (type == 3 && selected) {
                    AdConfig.setUnlockEnabled(getContext(), true);
                }
                if (type == 4 && selected) {
                    // Posts a ServiceToggleEvent with enabled set to true on the default EventBus
                    // for its subscribers, and then saves the setting.
                    ServiceToggleEvent event = new ServiceToggleEvent();
                    event.setEnabled(true);
                    EventBus.getDefault().post(event);
                    AdConfig.setNotificationToggleEnabled(getContext(), true);
                }
                if (type == 5 && selected) {
                    AdConfig.setApkCleanEnabled(getContext(), true);
                }
            }
        }
    }

    public void showWithTips() {
        // The guard keeps an open dialog from having its list rebuilt. If populateTips adds no
        // rows, the show call below does nothing and the dialog stays hidden.
        if (!isShowing()) {
            populateTips();
            show();
        }
    }

    @Override
    public void cancel() {
        clearTips();
        super.cancel();
    }

    @Override
    public void dismiss() {
        clearTips();
        super.dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The caller's listener runs before the list is emptied.
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel(dialog);
        }
        clearTips();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancle:
                cancel();
                break;
            case R.id.bt_apply:
                // applyTips must run before cancel, because cancel clears the very items that
                // applyTips reads.
                applyTips();
                cancel();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
        clearTips();
    }

    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        // Only stores the listener. The dialog stays registered with the base class from
        // initViews, and onCancel forwards to this field.
        mOnCancelListener = listener;
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    // 设置动画并调整宽度
    @Override
    public void show() {
        // With no rows the call is ignored. After super.show the width is set to the screen width
        // minus 40 dp; for example, 1080 px at density 3 gives 1080 - 120 = 960 px.
        if (mAdapter != null && mAdapter.getCount() > 0) {
            getWindow().setWindowAnimations(R.style.mystyle);
            super.show();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = getScreenDimension(true) - dpToPx(40);
            getWindow().setAttributes(params);
        }
    }

    /**
     * type selects the action in applyTips: 1 is lock, 2 is shortcut, 3 is unlock, 4 is
     * notification toggle and 5 is APK clean. The two flags mirror the row's two check boxes.
     */
    private static class TipItem {

        int type;
        boolean selected;
        String title;
        int iconRes;
        boolean showDescription;
        String description;

    }

    private static class TipAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        /**
         * getItems returns this list itself, so applyTips iterates the live rows.
         */
        private List<TipItem> items = new ArrayList<>();

        public TipAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public List<TipItem> getItems() {
            return items;
        }

        /**
         * Notifies the adapter itself so the row redraws after a check box toggle.
         */
        void setItem(int index, TipItem item) {
            items.set(index, item);
            notifyDataSetChanged();
        }

        /**
         * Unlike setItem, this does not notify, so the caller must refresh the list.
         */
        void addItem(TipItem item) {
            items.add(item);
        }

        void clearItems() {
            items.clear();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // Inflates and caches the child views on first use. Recycled rows reuse the ViewHolder
            // stored in the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_layout_main_tips, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.selectedBox = convertView.findViewById(R.id.cb_selected);
                viewHolder.titleView = convertView.findViewById(R.id.title);
                viewHolder.iconView = convertView.findViewById(R.id.iv_title);
                viewHolder.showBox = convertView.findViewById(R.id.cb_show);
                viewHolder.contentView = convertView.findViewById(R.id.content);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TipAdapter.ViewHolder) convertView.getTag();
            }
            final TipItem item = items.get(position);
            viewHolder.selectedBox.setChecked(item.selected);
            viewHolder.titleView.setText(item.title);
            if (item.iconRes == 0) {
                viewHolder.iconView.setVisibility(View.GONE);
            } else {
                viewHolder.iconView.setVisibility(View.VISIBLE);
                viewHolder.iconView.setImageResource(item.iconRes);
            }
            viewHolder.showBox.setChecked(item.showDescription);
            viewHolder.contentView.setText(item.description);
            viewHolder.contentView.setVisibility(item.showDescription ? View.VISIBLE : View.GONE);
            // Listeners are set again on every bind so that a recycled check box acts on the item
            // now at this position, not on one bound earlier.
            viewHolder.selectedBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The list may have been cleared while a row is still on screen, so the toggle
                    // is skipped when the position is out of range.
                    if (getCount() > position) {
                        item.selected = !item.selected;
                        // The same object is written back, so the only effect is the redraw that
                        // setItem triggers.
                        setItem(position, item);
                    }
                }

            });
            viewHolder.showBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (getCount() > position) {
                        item.showDescription = !item.showDescription;
                        setItem(position, item);
                    }
                }

            });
            return convertView;
        }

        private static class ViewHolder {

            CheckBox selectedBox; // 选择框
            TextView titleView; // 标题
            ImageView iconView; // 图标
            CheckBox showBox; // 显示说明
            TextView contentView; // 说明

        }

    }

}
