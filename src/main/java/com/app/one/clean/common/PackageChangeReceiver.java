package com.app.one.clean.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Monitor receiver which updates the cached app labels after a package is
 * removed or added.
 */
public class PackageChangeReceiver extends BroadcastReceiver {

	// The parent service which this receiver belongs to.
	public GoGoCleanerLocalService service;

	/**
	 * Remove the label of a removed package or add the label of an added one.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Events are ignored until labels are loaded, because AppLabelLoaderTask replaces
		// appLabels as a whole and would drop earlier edits.
		if (service == null || !service.labelsLoaded) {
			return;
		}
		if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
			// The data string has the form "package:<name>"; the part after the colon is the
			// package name.
			String packageName = intent.getDataString().split(":")[1];
			service.appLabels.remove(packageName);
		}
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			String packageName = intent.getDataString().split(":")[1];
			PackageManager pm = context.getPackageManager();
			// If the package cannot be found, an empty label is still stored for it.
			String label = "";
			try {
				ApplicationInfo info = pm.getApplicationInfo(packageName,
						PackageManager.GET_META_DATA);
				label = pm.getApplicationLabel(info).toString();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			service.appLabels.put(packageName, label);
		}
	}

}
