/*
 * Wraps location JSON saved under "location_info" in the "preference_file_config" preferences. It
 * derives a country from the JSON's "country" field, with a default taken from ConnectivityUtil.
 */
package com.app.one.clean.ads.internal.bean;

import android.content.Context;

import com.app.one.clean.common.util.AppInstallUtil;
import com.app.one.clean.common.util.ConnectivityUtil;
import com.app.one.clean.common.util.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class LocationInfoBean implements Serializable {

    private JSONObject info;

    public LocationInfoBean(Context context) {
        String result = (String) AppInstallUtil.getPreference(context.getApplicationContext(), "preference_file_config",
                "location_info", String.class, "");
        // Missing, empty or unparsable text leaves info null, which getLocation turns into an
        // empty string.
        if (result != null && result.length() > 0) {
            try {
                info = new JSONObject(result);
            } catch (Exception e) {
                info = null;
            }
        }
    }

    public String getLocation() {
        return info == null ? "" : info.toString();
    }

    public String getCountryCode() {
        return getCountry();
    }

    public String getCountry() {
        String c = parseCountry();
        // Falls back to the default country whenever StringUtils.isEmpty reports the parsed value
        // empty.
        return StringUtils.isEmpty(c) ? ConnectivityUtil.getDefaultCountry() : c;
    }

    public String parseCountry() {
        // Returns the literal text "null", not a null reference, when info or its country field is
        // absent or unreadable.
        String country = "null";
        try {
            if (info != null) {
                if (info.has("country")) {
                    country = info.getString("country");
                }
            }
        } catch (Exception e) {
        }
        return country;
    }

}
