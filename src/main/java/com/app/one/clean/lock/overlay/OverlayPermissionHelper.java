/*
 * Checks whether the app may draw overlays and, if not, asks the user through a tip dialog before
 * opening the matching settings screen. requestPermission tests isPermissionGranted and, when it
 * is false, calls requestPermissionByRom. That method picks a ROM-specific opener on versions
 * before M and then calls openOverlaySettings. Every opener goes through showTipDialog, and the
 * settings page opens only after the positive button reports true. Because there is one shared
 * tipDialog, a newer tip replaces any that is still showing.
 */
package com.app.one.clean.lock.overlay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.app.one.clean.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class OverlayPermissionHelper {

    /**
     * volatile together with the double check in getInstance lets threads see a fully built
     * instance while locking only on first use.
     */
    private static volatile OverlayPermissionHelper instance = null;

    /**
     * The tip currently or last shown. showDialog dismisses it before building the next one.
     */
    private Dialog tipDialog;

    public static OverlayPermissionHelper getInstance() {
        if (instance == null) {
            synchronized (OverlayPermissionHelper.class) {
                if (instance == null) {
                    instance = new OverlayPermissionHelper();
                }
            }
        }
        return instance;
    }

    private void showTipDialog(final Context context, ResultCallback callback) {
        String message = context.getResources().getString(R.string.permission_float_dialogtip_message);
        showDialog(context, message, callback);
    }

    private void showDialog(final Context context, String message, final ResultCallback callback) {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        // Not cancelable, so only the two buttons close it. Each button reports its choice to the
        // callback before dismissing.
        tipDialog = new AlertDialog.Builder(context).setCancelable(false).setTitle("")
                .setMessage(message).setPositiveButton(
                        context.getResources().getString(R.string.permission_float_dialogtip_btn_open),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onResult(true);
                                dialog.dismiss();
                            }
                        }).setNegativeButton(
                        context.getResources().getString(
                                R.string.permission_float_dialogtip_btn_notopen),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onResult(false);
                                dialog.dismiss();
                            }
                        }).create();


        tipDialog.show();
    }

    private interface ResultCallback {
        void onResult(boolean granted);
    }


    private boolean checkLegacyOverlay(Context context) {
        return LegacyOverlayChecker.checkPermission(context);
    }

    private boolean checkSamsungOverlay(Context context) {
        return SamsungOverlayChecker.checkPermission(context);
    }

    private boolean checkColorOsOverlay(Context context) {
        return ColorOsOverlayChecker.checkPermission(context);
    }

    private boolean checkOemOverlay(Context context) {
        return OemOverlayOpener.checkPermission(context);
    }

    /**
     * ColorOS uses its own checker at any version. From M on, Settings.canDrawOverlays is called
     * through reflection, and if the lookup or call throws, the permission counts as granted.
     * Before M it is always granted.
     */
    private boolean hasOverlayPermission(Context context) {
        boolean granted;
        if (RomType.isColorOsRom()) {
            return checkColorOsOverlay(context);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> clazz = Settings.class;
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                granted = (Boolean) canDrawOverlays.invoke(null, context);
            } catch (Exception e) {
                granted = true;
            }
        } else {
            granted = true;
        }

        return granted;
    }

    private void openOemSettings(final Context context) {
        showTipDialog(context, new ResultCallback() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    OemOverlayOpener.openSettings(context);
                }
            }
        });
    }

    private void openLegacySettings(final Context context) {
        showTipDialog(context, new ResultCallback() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    LegacyOverlayChecker.openSettings(context);
                }
            }
        });
    }

    private void openColorOsSettings(final Context context) {
        showTipDialog(context, new ResultCallback() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    ColorOsOverlayChecker.openSettings(context);
                }
            }
        });
    }

    private void openSamsungSettings(final Context context) {
        showTipDialog(context, new ResultCallback() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    SamsungOverlayChecker.openSettings(context);
                }
            }
        });

    }

    /**
     * ColorOS gets its own dialog. From M on, the positive button reads
     * ACTION_MANAGE_OVERLAY_PERMISSION by reflection and opens it for this package with a package:
     * URI in a new task, and any failure is dropped. Before M on other ROMs it does nothing.
     */
    private void openOverlaySettings(final Context context) {
        if (RomType.isColorOsRom()) {
            openColorOsSettings(context);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showTipDialog(context, new ResultCallback() {
                @Override
                public void onResult(boolean granted) {
                    if (granted) {
                        try {
                            Class<?> clazz = Settings.class;
                            Field actionManageOverlayPermission = clazz.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
                            Intent intent = new Intent(actionManageOverlayPermission.get(null).toString());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse("package:" + context.getPackageName()));
                            context.startActivity(intent);
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
        }
    }

    public void requestPermission(Context context) {
        if (!isPermissionGranted(context)) {
            requestPermissionByRom(context);
        }

    }

    /**
     * Before M, the first matching ROM type wins in the order Samsung, ColorOS, legacy, OEM. A ROM
     * matching none falls to hasOverlayPermission, which then answers true. From M on, every ROM
     * goes through hasOverlayPermission.
     */
    public boolean isPermissionGranted(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomType.isSamsungRom()) {
                return checkSamsungOverlay(context);
            } else if (RomType.isColorOsRom()) {
                return checkColorOsOverlay(context);
            } else if (RomType.isLegacyRom()) {
                return checkLegacyOverlay(context);
            } else if (RomType.isOemRom()) {
                return checkOemOverlay(context);
            } else {
                return hasOverlayPermission(context);
            }
        } else {
            return hasOverlayPermission(context);
        }
    }


    /**
     * Before M the ROM-specific opener runs, and then openOverlaySettings runs as well. That
     * second call acts only on ColorOS or from M on, so on ColorOS its tip replaces the first one.
     */
    public void requestPermissionByRom(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomType.isSamsungRom()) {
                openSamsungSettings(context);
            } else if (RomType.isColorOsRom()) {
                openColorOsSettings(context);
            } else if (RomType.isLegacyRom()) {
                openLegacySettings(context);
            } else if (RomType.isOemRom()) {
                openOemSettings(context);
            }
        }
        openOverlaySettings(context);
    }


}
