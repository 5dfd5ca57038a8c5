// Stand-in for the app's outside package-name context (android.content.pm.AppCtx), written for this
// project: a ContextWrapper around the application whose getPn() is the package name the
// configuration names, or the real one when it names none.
package android.content.pm;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

public class AppCtx extends ContextWrapper {
    private final String pn;

    private AppCtx(Context base, String pn) {
        super(base);
        this.pn = pn;
    }

    public static AppCtx newInstance(Context context, String config) {
        return new AppCtx(context, TextUtils.isEmpty(config) ? context.getPackageName() : config.trim());
    }

    public String getPn() {
        return pn;
    }
}
