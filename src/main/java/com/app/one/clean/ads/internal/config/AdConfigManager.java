/*
 * Builds a JSON status report about the app and device, posts JSON over HTTP, and applies the
 * server's encrypted reply to the persisted ad settings. buildStatusJson gathers values from
 * AppInstallUtil, ConnectivityUtil, LocationInfoBean and AdConfig under the short keys held in the
 * static fields. postJson sends a body and returns the response text only on HTTP 200.
 * applyServerConfig checks the reply code, decrypts its data field with a key derived from the
 * signing certificate, then writes each section through AdConfig setters and the Ggcl table. The
 * expected order is build, post, then apply the returned string.
 */
package com.app.one.clean.ads.internal.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.app.one.clean.ads.external.analytics.AdConfig;
import com.app.one.clean.ads.internal.bean.FrequencyConfig;
import com.app.one.clean.ads.internal.bean.LocationInfoBean;
import com.app.one.clean.ads.internal.db.GgclBean;
import com.app.one.clean.ads.internal.db.OrmDBHelper;
import com.app.one.clean.common.util.AppInstallUtil;
import com.app.one.clean.common.util.ConnectivityUtil;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has only static members. The key fields are public, non-final statics, so assigning one anywhere
 * changes the field name every later request and parse uses, on both the sending and the receiving
 * side.
 */
public class AdConfigManager {

    // 公参
    public static String appPackageName = "apn";
    public static String appVersionCode = "avc";
    public static String appVersionName = "avn";
    public static String channelId = "cid";

    /**
     * Sent with the value of AdConfig.getCount(2), while adCount below carries
     * AdConfig.getCount(3); both are read before AdConfig.refresh() is called.
     */
    public static String focusCount = "fcount";

    public static String adCount = "acount";

    /**
     * Used in both directions: buildStatusJson sends the locally stored install time under it, and
     * applyServerConfig reads a server value under the same key, but only while the local value is
     * still 0.
     */
    public static String installTime = "itt";
    public static String isNewUser = "inur";

    /**
     * Carries the pEntry argument of buildStatusJson unchanged, so the caller chooses what kind of
     * report is sent.
     */
    public static String reportType = "repe";
    public static String androidId = "aid";

    public static String countryCode = "country";

    public static String simCountry = "sountry";

    /**
     * Used in both directions as well: the request sends AdConfig.getLteConfig under it, and in
     * the reply it supplies the first value of the group that also uses lst and let.
     */
    public static String isLte = "lte";

    /**
     * Sent with the stored first-boot config string, and read back from the reply as the first
     * value of the group completed by fbas and fbae.
     */
    public static String isFirstBootAd = "ifba";

    /**
     * In the reply it opens the group that is completed by dtkst and dtket, not by a matching
     * "End" key.
     */
    public static String dateTimeStart = "dtsk";

    public static String modelName = "ml";

    public static String newUserReview = "nurevie";

    public static String resultLevel = "rlt";
    public static String messageKey = "msg";
    /**
     * The reply must contain this key with the integer value 10000, or applyServerConfig changes
     * nothing.
     */
    public static String codeKey = "code";

    //data字段
    public static String dataKey = "data";


    /**
     * Each reply group is a triple: the first key fills showCount, the "Start" key fills
     * clickCount and the "End" key fills hours of a FrequencyConfig. Here lst and let complete the
     * lte group.
     */
    public static String lteStart = "lst";
    public static String lteEnd = "let";
    public static String isRte = "rte";
    public static String rteStart = "rst";
    public static String rteEnd = "ret";

    public static String isFirstBootAdDetail = "ifbaad";
    /**
     * fbas and fbae complete the group opened by the first-boot key ifba.
     */
    public static String firstBootAdStart = "fbas";
    public static String firstBootAdEnd = "fbae";

    /**
     * inba, nbas and nbae form the install-banner triple that is stored through
     * AdConfig.setInstallBannerConfig.
     */
    public static String installBannerShow = "inba";
    public static String installBannerStart = "nbas";
    public static String installBannerEnd = "nbae";

    /**
     * These two keys complete the date-time group whose first value comes from the dtsk key.
     */
    public static String dateTimeKeyStart = "dtkst";
    public static String dateTimeKeyEnd = "dtket";

    /**
     * ulk, ulks and ulke form the unlock triple that is stored through AdConfig.setUnlockConfig.
     */
    public static String unlockKey = "ulk";
    public static String unlockStart = "ulks";
    public static String unlockEnd = "ulke";

    /**
     * inuna, inunas and inunae form the triple that is stored through
     * AdConfig.setInUnlockAdConfig.
     */
    public static String inUnlockAd = "inuna";
    public static String inUnlockAdStart = "inunas";
    public static String inUnlockAdEnd = "inunae";

    /**
     * intesc, intescs and intesce form the last triple; it is stored through
     * AdConfig.setInterstitialEscapeConfig.
     */
    public static String interstitialEscape = "intesc";
    public static String interstitialEscapeStart = "intescs";
    public static String interstitialEscapeEnd = "intesce";

    //clkey
    public static String clKey = "cl";

    /**
     * These are the field names inside each element of the cl array. Each element becomes one
     * GgclBean row, and its key is built from position, partner and style.
     */
    public static String adTagKey = "ai";
    public static String positionKey = "po";
    public static String styleKey = "ty";
    public static String partnerKey = "pa";
    public static String priorityKey = "pr";


    /**
     * The value under this key is an array of per-position entries. An entry is used only when it
     * also carries po, and then its ti, cz and cacti values are stored for that position.
     */
    public static String itemListKey = "it";
    public static String timeKey = "ti";


    /**
     * isout and cz are read with the strict getInt. A non-numeric value throws and stops the rest
     * of the reply from being applied.
     */
    public static String isOutKey = "isout";
    public static String czKey = "cz";

    /**
     * This value is read as a long rather than an int, so it can hold values above the int range.
     */
    public static String cactiKey = "cacti";

    public static String cacKey = "cac";

    /**
     * lgot is read with the strict getLong, so a value of the wrong type aborts the rest of the
     * apply.
     */
    public static String lgotKey = "lgot";

    public static String snmKey = "snm";

    public static String isObfKey = "isobf";

    /**
     * apno, aogn and apal are read as strings with optString and stored as given.
     */
    public static String appNo = "apno";

    public static String appOgn = "aogn";

    /**
     * apvn and apvc are reply keys. They are separate from the request keys avn and avc, so a
     * server value stored here does not overwrite what buildStatusJson reports.
     */
    public static String appVersionNameKey = "apvn";

    public static String appVersionCodeKey = "apvc";


    public static String appAl = "apal";

    public static String appIdKey = "apid";

    //unlocktime
    public static String unlockTime = "ulktime";
    //unlock show time
    public static String unlockShowTime = "ulkshowtime";


    //lockhc

    public static String lockHc = "lkhc";

    //first boot ad cache time
    public static String firstBootAdCacheTime = "fbadcachetime";

    //是否显示新闻锁屏页面
    private static String isShowLockNews = "isshowlocknews";

    //锁屏新闻锁屏定时刷新
    private static String lockNewsTime = "locknewstime";


    //是否来电显示广告
    private static String isComeShowAd = "iscomeshowad";

    //来电显示广告定时刷新包时长
    private static String comeShowAdTime = "comeshowadtime";

    //是否来电挂断显示广告
    private static String isQuitShowAd = "isquitshowad";

    //来电挂断显示广告定时刷新包

    private static String quitShowAdTime = "quitshowadtime";

    /**
     * This and the keys below it are private but are still read through the class name inside
     * applyServerConfig. Each one is applied only if the reply contains it.
     */
    private static String isNotificationAd = "isnotificationad";

    private static String notificationAdTime = "notificationadtime";

    /**
     * Unlike the flags around it, screenpkg is read as a string.
     */
    private static String screenPkg = "screenpkg";


    /**
     * The op keys come in families: an isop flag, a time value and, for several families, a third
     * isop…s flag. Each is written through its own AdConfig setter.
     */
    private static String isOpSms = "isopsms";

    private static String opSmsTime = "opstime";

    private static String isOpCall = "isopcall";

    /**
     * opctime is public while its partner flag isopcall is private; only this class reads either
     * of them.
     */
    public static String opCallTime = "opctime";


    public static String isOpSs = "isopss";

    public static String isOpCs = "isopcs";

    public static String isOpWifi = "isopwifi";

    public static String opWifiTime = "opwtime";

    public static String isOpWfs = "isopwfs";


    public static String isOpWh = "isopwh";

    public static String opWhTime = "opwhtime";

    public static String isOpWhs = "isopwhs";


    public static String isOpPic = "isoppic";

    public static String opPicTime = "oppictime";

    public static String isOpPics = "isoppics";


    public static String isOpVd = "isopvd";

    public static String opVdTime = "opvdtime";

    public static String isOpVds = "isopvds";

    public static String isOpJp = "isopjp";

    public static String opJpTime = "opjptime";

    public static String isOpJps = "isopjps";


    public static String isOpCg = "isopcg";

    public static String opCgTime = "opcgtime";

    public static String isOpCgs = "isopcgs";


    /**
     * Returns the report as a JSON string. It always returns some JSON: if any step throws, the
     * keys added before the failure are kept and the later ones are missing.
     */
    public static String buildStatusJson(Context pContext, String pEntry) {

        JSONObject jsonpassentity = new JSONObject();

        try {
            jsonpassentity.put(appPackageName, AppInstallUtil.getPackageName());
            jsonpassentity.put(appVersionCode, AppInstallUtil.getVersionCode());
            jsonpassentity.put(appVersionName, AppInstallUtil.getVersionName());
            jsonpassentity.put(channelId, AppInstallUtil.getChannelId());

            // The caller's entry value is sent verbatim. A null pEntry makes JSONObject.put drop
            // the key, so the field is then absent rather than null.
            jsonpassentity.put(reportType, pEntry);

            jsonpassentity.put(modelName, Build.MODEL);

            jsonpassentity.put(androidId, ConnectivityUtil.getAndroidId());

            // A fresh LocationInfoBean is built on every report from the given context; only its
            // country code is sent.
            LocationInfoBean locationInfoBean=new LocationInfoBean(pContext);
            jsonpassentity.put(countryCode, locationInfoBean.getCountryCode());

            jsonpassentity.put(simCountry, AppInstallUtil.getSimCountry());

            jsonpassentity.put(focusCount, AdConfig.getCount(2));

            jsonpassentity.put(adCount, AdConfig.getCount(3));

            // Runs after the two counts are captured and before the install time and config
            // strings are read, so only those later reads can see anything refresh changes.
            AdConfig.refresh();

            Long installedAt = AdConfig.getInstallTime(pContext);
            jsonpassentity.put(installTime, installedAt);
            // A stored install time of 0 means none has been recorded yet. For example, on a first
            // run it sends itt=0 with inur=true, and once applyServerConfig stores the server's
            // install time, later reports send inur=false.
            if (installedAt==0){
                jsonpassentity.put(isNewUser, true);
            }else{
                jsonpassentity.put(isNewUser, false);
            }


            // The currently stored config strings are echoed back to the server alongside the
            // device data.
            jsonpassentity.put(isLte, AdConfig.getLteConfig(pContext));
            jsonpassentity.put(isFirstBootAd,AdConfig.getFirstBootAdConfig(pContext));

            jsonpassentity.put(dateTimeStart, AdConfig.getDateTimeConfig(pContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonpassentity.toString();
    }

    /**
     * Performs one blocking POST and must be called off the main thread. It returns the response
     * body only for status 200, and null for any other status, a timeout or any exception.
     */
    public static String postJson(Context pContext, String url, String json) {
        String result = null;
        HttpPost httppost = new HttpPost(url);
        org.apache.http.client.HttpClient client = new DefaultHttpClient();
        // Both connecting and waiting for data are capped at 45 seconds each, so a single call can
        // block for well over a minute in the worst case.
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 45000);
        HttpConnectionParams.setSoTimeout(client.getParams(), 45000);
        // https through the platform's socket factory, which checks the server's certificate and
        // host name
        client.getConnectionManager().getSchemeRegistry().register(
                new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        try {

            StringEntity entity = new StringEntity(json);
            httppost.setEntity(entity);
            HttpResponse response = client.execute(httppost);
            int statusCode = response.getStatusLine().getStatusCode();//获取返回码

            // Only 200 counts as success; other 2xx codes such as 204 also yield null.
            if (statusCode == HttpStatus.SC_OK) {
                result = EntityUtils.toString(response.getEntity());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each call builds its own client, and this shutdown in finally releases its
            // connections on success and on failure alike, so nothing is reused between calls.
            client.getConnectionManager().shutdown();
        }

        return result;
    }


    /**
     * Expects the raw text returned by postJson. It changes persisted state only when the reply
     * has code 10000 and a data field that decrypts to a JSON object. Any exception stops
     * processing at that point, but settings already written stay written.
     */
    public static void applyServerConfig(Context pContext, String result) {
        // A cheap substring check that skips JSON parsing for a null reply or one that cannot
        // contain the code key.
        if (result != null && result.contains(AdConfigManager.codeKey)) {
            try {

                JSONObject json = new JSONObject(result);

                // optInt yields 0 when the code is missing or not numeric, so such replies fall
                // through without effect.
                if (json != null && json.optInt(AdConfigManager.codeKey) == 10000) {

                    // getString throws when data is absent; the exception is caught below and
                    // nothing is applied.
                    String data = json.getString(AdConfigManager.dataKey);

                    // the payload is decrypted with the MD5 of the app's signing certificate
                    if (!TextUtils.isEmpty(data)) {
                        // The key depends on the installed certificate: it is the lowercase hex
                        // MD5 of the first signature's char form, so a build signed with another
                        // certificate derives a different key.
                        String sign = SignatureHashUtil.getAppSignature(pContext, AppInstallUtil.getPackageName());
                        String newSign = SignatureHashUtil.md5Hex(sign);
                        data = ConfigCrypto.decrypt(newSign,data);
                    }
                    if(data!= null) {
                        JSONObject jsonObject = new JSONObject(data);

                        if (jsonObject != null) {
                            // One FrequencyConfig is reused for every group, with reset() between
                            // groups. The config string is stored for each group even when none of
                            // its three keys is present.
                            FrequencyConfig frequencyConfig = new FrequencyConfig();

                            // For example, a reply of {"lte":3,"lst":1,"let":24} sets showCount 3,
                            // clickCount 1 and hours 24 before toConfigString is saved through
                            // setLteConfig.
                            if (jsonObject.has(AdConfigManager.isLte)) {
                                frequencyConfig.showCount = jsonObject.optInt(AdConfigManager.isLte);
                            }

                            if (jsonObject.has(AdConfigManager.lteStart)) {
                                frequencyConfig.clickCount = jsonObject.optInt(AdConfigManager.lteStart);
                            }

                            if (jsonObject.has(AdConfigManager.lteEnd)) {
                                frequencyConfig.hours = jsonObject.optInt(AdConfigManager.lteEnd);
                            }
                            AdConfig.setLteConfig(pContext, frequencyConfig.toConfigString());

                            // Without this reset, values from the lte group would carry over into
                            // any rte field the reply omits.
                            frequencyConfig.reset();
                            if (jsonObject.has(AdConfigManager.isRte)) {
                                frequencyConfig.showCount = jsonObject.optInt(AdConfigManager.isRte);
                            }

                            if (jsonObject.has(AdConfigManager.rteStart)) {
                                frequencyConfig.clickCount = jsonObject.optInt(AdConfigManager.rteStart);
                            }

                            if (jsonObject.has(AdConfigManager.rteEnd)) {
                                frequencyConfig.hours = jsonObject.optInt(AdConfigManager.rteEnd);
                            }

                            AdConfig.setRteConfig(pContext, frequencyConfig.toConfigString());

                            frequencyConfig.reset();
                            if (jsonObject.has(AdConfigManager.isFirstBootAd)) {
                                frequencyConfig.showCount = jsonObject.optInt(AdConfigManager.isFirstBootAd);
                            }

                            if (jsonObject.has(AdConfigManager.firstBootAdStart)) {
                                frequencyConfig.clickCount = jsonObject.optInt(AdConfigManager.firstBootAdStart);
                            }

                            if (jsonObject.has(AdConfigManager.firstBootAdEnd)) {
                                frequencyConfig.hours = jsonObject.optInt(AdConfigManager.firstBootAdEnd);
                            }

                            AdConfig.setFirstBootAdConfig(pContext, frequencyConfig.toConfigString());

                            frequencyConfig.reset();
                            if (jsonObject.has(AdConfigManager.installBannerShow)) {
                                frequencyConfig.showCount = jsonObject.optInt(AdConfigManager.installBannerShow);
                            }

                            if (jsonObject.has(AdConfigManager.installBannerStart)) {
                                frequencyConfig.clickCount = jsonObject.optInt(AdConfigManager.installBannerStart);
                            }

                            if (jsonObject.has(AdConfigManager.installBannerEnd)) {
                                frequencyConfig.hours = jsonObject.optInt(AdConfigManager.installBannerEnd);
                            }

                            AdConfig.setInstallBannerConfig(pContext, frequencyConfig.toConfigString());

                            frequencyConfig.reset();
                            // This group takes its first value from dtsk, the same key the request
                            // uses to send the stored date-time config.
                            if (jsonObject.has(AdConfigManager.dateTimeStart)) {
                                frequencyConfig.showCount = jsonObject.optInt(AdConfigManager.dateTimeStart);
                            }
                            if (jsonObject.has(AdConfigManager.dateTimeKeyStart)) {
                                frequencyConfig.clickCount = jsonObject.optInt(AdConfigManager.dateTimeKeyStart);
                            }
                            if (jsonObject.has(AdConfigManager.dateTimeKeyEnd)) {
                                frequencyConfig.hours = jsonObject.optInt(AdConfigManager.dateTimeKeyEnd);
                            }
                            AdConfig.setDateTimeConfig(pContext, frequencyConfig.toConfigString());

                            frequencyConfig.reset();
                            if (jsonObject.has(AdConfigManager.unlockKey)) {
                                frequencyConfig.showCount = jsonObject.optInt(AdConfigManager.unlockKey);
                            }
                            if (jsonObject.has(AdConfigManager.unlockStart)) {
                                frequencyConfig.clickCount = jsonObject.optInt(AdConfigManager.unlockStart);
                            }
                            if (jsonObject.has(AdConfigManager.unlockEnd)) {
                                frequencyConfig.hours = jsonObject.optInt(AdConfigManager.unlockEnd);
                            }
                            AdConfig.setUnlockConfig(pContext, frequencyConfig.toConfigString());

                            frequencyConfig.reset();
                            if (jsonObject.has(AdConfigManager.inUnlockAd)) {
                                frequencyConfig.showCount = jsonObject.optInt(AdConfigManager.inUnlockAd);
                            }
                            if (jsonObject.has(AdConfigManager.inUnlockAdStart)) {
                                frequencyConfig.clickCount = jsonObject.optInt(AdConfigManager.inUnlockAdStart);
                            }
                            if (jsonObject.has(AdConfigManager.inUnlockAdEnd)) {
                                frequencyConfig.hours = jsonObject.optInt(AdConfigManager.inUnlockAdEnd);
                            }
                            AdConfig.setInUnlockAdConfig(pContext, frequencyConfig.toConfigString());

                            frequencyConfig.reset();
                            if (jsonObject.has(AdConfigManager.interstitialEscape)) {
                                frequencyConfig.showCount = jsonObject.optInt(AdConfigManager.interstitialEscape);
                            }
                            if (jsonObject.has(AdConfigManager.interstitialEscapeStart)) {
                                frequencyConfig.clickCount = jsonObject.optInt(AdConfigManager.interstitialEscapeStart);
                            }
                            if (jsonObject.has(AdConfigManager.interstitialEscapeEnd)) {
                                frequencyConfig.hours = jsonObject.optInt(AdConfigManager.interstitialEscapeEnd);
                            }
                            AdConfig.setInterstitialEscapeConfig(pContext, frequencyConfig.toConfigString());

                            //ggcl


                            if (jsonObject.has(AdConfigManager.clKey)) {


                                // getJSONArray throws when cl is not an array, which aborts the
                                // rest of the apply, including the item list and every scalar
                                // setting.
                                JSONArray clArray = jsonObject.getJSONArray(AdConfigManager.clKey);
                                // The table is cleared only for a non-empty array, so an empty cl
                                // array keeps the existing rows.
                                if (clArray != null && clArray.length() > 0) {
                                    OrmDBHelper.getHelper().getGgclDao().delTabGgcl();
                                }


                                for (int i = 0; i < clArray.length(); i++) {
                                    // Elements are fetched with getString and parsed again, so an
                                    // element works whether it is sent as an object or as a string
                                    // holding JSON.
                                    String ggclItem = clArray.getString(i);
                                    JSONObject jsonitem = new JSONObject(ggclItem);
                                    GgclBean ggclBean = new GgclBean();

                                    if (jsonitem.has(AdConfigManager.adTagKey)) {
                                        ggclBean.tag = jsonitem.optString(AdConfigManager.adTagKey);
                                    }
                                    if (jsonitem.has(AdConfigManager.positionKey)) {
                                        ggclBean.position = jsonitem.optInt(AdConfigManager.positionKey);
                                    }
                                    if (jsonitem.has(AdConfigManager.styleKey)) {
                                        ggclBean.style = jsonitem.optInt(AdConfigManager.styleKey);
                                    }
                                    if (jsonitem.has(AdConfigManager.partnerKey)) {
                                        ggclBean.partner = jsonitem.optInt(AdConfigManager.partnerKey);
                                    }
                                    if (jsonitem.has(AdConfigManager.priorityKey)) {
                                        ggclBean.priority = jsonitem.optInt(AdConfigManager.priorityKey);
                                    }
                                    // For example, position 2, partner 1 and style 3 give the key
                                    // "213". Fields missing from the element keep the GgclBean
                                    // defaults.
                                    ggclBean.key = ggclBean.position + "" + ggclBean.partner + "" + ggclBean.style;
                                    // Rows are inserted one at a time after the clear. If a later
                                    // element fails to parse, the rows inserted so far remain and
                                    // the remaining elements are skipped.
                                    OrmDBHelper.getHelper().getGgclDao().insert(ggclBean);

                                }
                            }

                            //item ti po
                            if (jsonObject.has(AdConfigManager.itemListKey)) {
                                JSONArray itemListArray = jsonObject.getJSONArray(AdConfigManager.itemListKey);
                                for (int j = 0; j < itemListArray.length(); j++) {
                                    String itemObject = itemListArray.getString(j);
                                    JSONObject jsonitem = new JSONObject(itemObject);
                                    // An entry must carry po to be used at all, and each of ti, cz
                                    // and cacti is stored independently when present.
                                    if (jsonitem.has(AdConfigManager.timeKey) && jsonitem.has(AdConfigManager.positionKey)) {
                                        AdConfig.setPositionTime(pContext, jsonitem.optInt(AdConfigManager.positionKey), jsonitem.optInt(AdConfigManager.timeKey));
                                    }

                                    if (jsonitem.has(AdConfigManager.czKey) && jsonitem.has(AdConfigManager.positionKey)) {
                                        // Unlike the ti branch, this uses getInt, so a non-numeric
                                        // po or cz throws and ends the whole apply.
                                        AdConfig.setPositionCz(pContext, jsonitem.getInt(AdConfigManager.positionKey), jsonitem.getInt(AdConfigManager.czKey));
                                    }

                                    if (jsonitem.has(AdConfigManager.cactiKey) && jsonitem.has(AdConfigManager.positionKey)) {
                                        AdConfig.setPositionCacti(pContext, jsonitem.getInt(AdConfigManager.positionKey), jsonitem.getLong(AdConfigManager.cactiKey));
                                    }

                                }
                            }

                            //安装时间
                            if (AdConfig.getInstallTime(pContext) == 0) {
                                // The server's install time is adopted only while the local one is
                                // unset, so a later reply cannot move an existing install time.
                                if (jsonObject.has(AdConfigManager.installTime)) {
                                    AdConfig.setInstallTime(pContext, jsonObject.optLong(AdConfigManager.installTime));
                                }
                            }

                            // From here on, each setting is written only when its key is present;
                            // a missing key leaves the stored value untouched rather than
                            // resetting it.
                            if (jsonObject.has(AdConfigManager.cacKey)) {
                                AdConfig.setCac(pContext, jsonObject.optInt(AdConfigManager.cacKey));
                            }


                            if (jsonObject.has(AdConfigManager.lgotKey)) {
                                AdConfig.setLgot(pContext, jsonObject.getLong(AdConfigManager.lgotKey));
                            }

                            if (jsonObject.has(AdConfigManager.snmKey)) {
                                AdConfig.setSnm(pContext, jsonObject.optInt(AdConfigManager.snmKey));
                            }

                            if (jsonObject.has(AdConfigManager.isOutKey)) {
                                // A non-integer isout throws here and skips every setting after
                                // this point.
                                AdConfig.setIsOut(pContext, jsonObject.getInt(AdConfigManager.isOutKey));
                            }


                            if (jsonObject.has(AdConfigManager.appNo)) {
                                AdConfig.setAppNo(pContext, jsonObject.optString(AdConfigManager.appNo));
                            }

                            if (jsonObject.has(AdConfigManager.appOgn)) {
                                AdConfig.setAppOgn(pContext, jsonObject.optString(AdConfigManager.appOgn));
                            }


                            // Stored under the apvn and apvc reply keys, separate from the version
                            // the app reports about itself in buildStatusJson.
                            if (jsonObject.has(AdConfigManager.appVersionNameKey)) {
                                AdConfig.setAppVersionName(pContext, jsonObject.optString(AdConfigManager.appVersionNameKey));
                            }

                            if (jsonObject.has(AdConfigManager.appVersionCodeKey)) {
                                AdConfig.setAppVersionCode(pContext, jsonObject.optInt(AdConfigManager.appVersionCodeKey));
                            }

                            if (jsonObject.has(AdConfigManager.appAl)) {
                                AdConfig.setAppAl(pContext, jsonObject.optString(AdConfigManager.appAl));
                            }


                            if (jsonObject.has(AdConfigManager.appIdKey)) {
                                AdConfig.setAppId(pContext, jsonObject.optString(AdConfigManager.appIdKey));
                            }


                            if (jsonObject.has(AdConfigManager.isObfKey)) {
                                // isobf is read with optInt, so a non-numeric value becomes 0
                                // instead of aborting the apply.
                                AdConfig.setIsObf(pContext, jsonObject.optInt(AdConfigManager.isObfKey));
                            }


                            if (jsonObject.has(AdConfigManager.unlockTime)) {
                                AdConfig.setUnlockTime(pContext, jsonObject.optInt(AdConfigManager.unlockTime));
                            }


                            if (jsonObject.has(AdConfigManager.unlockShowTime)) {
                                AdConfig.setUnlockShowTime(pContext, jsonObject.optInt(AdConfigManager.unlockShowTime));
                            }


                            if (jsonObject.has(AdConfigManager.lockHc)) {
                                AdConfig.setLockHc(pContext, jsonObject.optInt(AdConfigManager.lockHc));
                            }


                            if (jsonObject.has(AdConfigManager.firstBootAdCacheTime)) {
                                AdConfig.setFirstBootAdCacheTime(pContext, jsonObject.optInt(AdConfigManager.firstBootAdCacheTime));
                            }


                            if (jsonObject.has(AdConfigManager.isShowLockNews)) {
                                AdConfig.setShowLockNews(pContext, jsonObject.optInt(AdConfigManager.isShowLockNews));
                            }


                            if (jsonObject.has(AdConfigManager.lockNewsTime)) {
                                AdConfig.setLockNewsTime(pContext, jsonObject.optInt(AdConfigManager.lockNewsTime));
                            }


                            if (jsonObject.has(AdConfigManager.isComeShowAd)) {
                                AdConfig.setComeShowAd(pContext, jsonObject.optInt(AdConfigManager.isComeShowAd));
                            }


                            if (jsonObject.has(AdConfigManager.comeShowAdTime)) {
                                AdConfig.setComeShowAdTime(pContext, jsonObject.optInt(AdConfigManager.comeShowAdTime));
                            }


                            if (jsonObject.has(AdConfigManager.isQuitShowAd)) {
                                AdConfig.setQuitShowAd(pContext, jsonObject.optInt(AdConfigManager.isQuitShowAd));
                            }


                            if (jsonObject.has(AdConfigManager.quitShowAdTime)) {
                                AdConfig.setQuitShowAdTime(pContext, jsonObject.optInt(AdConfigManager.quitShowAdTime));
                            }

                            if (jsonObject.has(AdConfigManager.isNotificationAd)) {
                                AdConfig.setNotificationAd(pContext, jsonObject.optInt(AdConfigManager.isNotificationAd));
                            }


                            if (jsonObject.has(AdConfigManager.notificationAdTime)) {
                                AdConfig.setNotificationAdTime(pContext, jsonObject.optInt(AdConfigManager.notificationAdTime));
                            }


                            if (jsonObject.has(AdConfigManager.screenPkg)) {
                                // The package string is stored as given, and an empty string is
                                // accepted.
                                AdConfig.setScreenPkg(pContext, jsonObject.optString(AdConfigManager.screenPkg));
                            }


                            //sms time
                            if (jsonObject.has(AdConfigManager.isOpSms)) {
                                // The sms family has only a flag and a time; call adds the isopss
                                // and isopcs flags after it.
                                AdConfig.setOpSms(pContext, jsonObject.optInt(AdConfigManager.isOpSms));
                            }
                            if (jsonObject.has(AdConfigManager.opSmsTime)) {
                                AdConfig.setOpSmsTime(pContext, jsonObject.optInt(AdConfigManager.opSmsTime));
                            }

                            //call time
                            if (jsonObject.has(AdConfigManager.isOpCall)) {
                                AdConfig.setOpCall(pContext, jsonObject.optInt(AdConfigManager.isOpCall));
                            }
                            if (jsonObject.has(AdConfigManager.opCallTime)) {
                                AdConfig.setOpCallTime(pContext, jsonObject.optInt(AdConfigManager.opCallTime));
                            }

                            if (jsonObject.has(AdConfigManager.isOpSs)) {
                                AdConfig.setOpSs(pContext, jsonObject.optInt(AdConfigManager.isOpSs));
                            }

                            if (jsonObject.has(AdConfigManager.isOpCs)) {
                                AdConfig.setOpCs(pContext, jsonObject.optInt(AdConfigManager.isOpCs));
                            }

                            //wifi time(ss)
                            if (jsonObject.has(AdConfigManager.isOpWifi)) {
                                // The wifi, hotspot, picture, video, jump and jump-back families
                                // each follow the same pattern: an on flag, a time value and a
                                // trailing s-flag.
                                AdConfig.setOpWifi(pContext, jsonObject.optInt(AdConfigManager.isOpWifi));
                            }
                            if (jsonObject.has(AdConfigManager.opWifiTime)) {
                                AdConfig.setOpWifiTime(pContext, jsonObject.optInt(AdConfigManager.opWifiTime));
                            }

                            if (jsonObject.has(AdConfigManager.isOpWfs)) {
                                AdConfig.setOpWfs(pContext, jsonObject.optInt(AdConfigManager.isOpWfs));
                            }

                            //wifi hot time(ss)
                            if (jsonObject.has(AdConfigManager.isOpWh)) {
                                AdConfig.setOpWh(pContext, jsonObject.optInt(AdConfigManager.isOpWh));
                            }
                            if (jsonObject.has(AdConfigManager.opWhTime)) {
                                AdConfig.setOpWhTime(pContext, jsonObject.optInt(AdConfigManager.opWhTime));

                            }

                            if (jsonObject.has(AdConfigManager.isOpWhs)) {
                                AdConfig.setOpWhs(pContext, jsonObject.optInt(AdConfigManager.isOpWhs));
                            }

                            //photos time(ss)
                            if (jsonObject.has(AdConfigManager.isOpPic)) {
                                AdConfig.setOpPic(pContext, jsonObject.optInt(AdConfigManager.isOpPic));
                            }
                            if (jsonObject.has(AdConfigManager.opPicTime)) {
                                AdConfig.setOpPicTime(pContext, jsonObject.optInt(AdConfigManager.opPicTime));
                            }

                            if (jsonObject.has(AdConfigManager.isOpPics)) {
                                AdConfig.setOpPics(pContext, jsonObject.optInt(AdConfigManager.isOpPics));
                            }

                            //video time(ss)
                            if (jsonObject.has(AdConfigManager.isOpVd)) {
                                AdConfig.setOpVd(pContext, jsonObject.optInt(AdConfigManager.isOpVd));
                            }
                            if (jsonObject.has(AdConfigManager.opVdTime)) {
                                AdConfig.setOpVdTime(pContext, jsonObject.optInt(AdConfigManager.opVdTime));
                            }

                            if (jsonObject.has(AdConfigManager.isOpVds)) {
                                AdConfig.setOpVds(pContext, jsonObject.optInt(AdConfigManager.isOpVds));
                            }


                            //jump time(ss)
                            if (jsonObject.has(AdConfigManager.isOpJp)) {
                                AdConfig.setOpJp(pContext, jsonObject.optInt(AdConfigManager.isOpJp));
                            }
                            if (jsonObject.has(AdConfigManager.opJpTime)) {
                                AdConfig.setOpJpTime(pContext, jsonObject.optInt(AdConfigManager.opJpTime));
                            }

                            if (jsonObject.has(AdConfigManager.isOpJps)) {
                                AdConfig.setOpJps(pContext, jsonObject.optInt(AdConfigManager.isOpJps));
                            }

                            //jump back time(ss)
                            if (jsonObject.has(AdConfigManager.isOpCg)) {
                                AdConfig.setOpCg(pContext, jsonObject.optInt(AdConfigManager.isOpCg));
                            }
                            if (jsonObject.has(AdConfigManager.opCgTime)) {
                                AdConfig.setOpCgTime(pContext, jsonObject.optInt(AdConfigManager.opCgTime));
                            }

                            if (jsonObject.has(AdConfigManager.isOpCgs)) {
                                AdConfig.setOpCgs(pContext, jsonObject.optInt(AdConfigManager.isOpCgs));
                            }
                        }
                    }

                }
            } catch (Exception e) {
                // Settings written before the failing step persist, so a malformed reply can leave
                // the config partly updated.
                e.printStackTrace();
            }

        }
    }

}
