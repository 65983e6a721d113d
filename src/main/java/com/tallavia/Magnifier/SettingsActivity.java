/*
 * Shows a screen whose whole content is the activity_settings layout, with no behaviour of its
 * own.
 */
package com.tallavia.Magnifier;

import android.app.Activity;
import android.os.Bundle;

public class SettingsActivity extends Activity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings);
    }
}
