/*
 * Hosts the preference screen built from R.xml.preferences, whose values are kept in the app's
 * default shared preferences.
 */
package com.torrelor.hundredwants;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen with the user's shared settings from res/xml/preferences.xml.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
