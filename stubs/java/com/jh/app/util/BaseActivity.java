package com.jh.app.util;

import android.app.Activity;

/**
 * Replacement of the app framework's plain base screen.
 */
public class BaseActivity extends Activity {
}
