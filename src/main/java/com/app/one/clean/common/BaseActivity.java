/*
 * Gives every screen a log tag equal to its own simple class name.
 */
package com.app.one.clean.common;

import android.app.Activity;

/**
 * Base of the app's screens; TAG is the screen's simple class name.
 */
public class BaseActivity extends Activity {

    protected final String TAG = getClass().getSimpleName();
}
