/*
 * Stores a string in the app's shared preferences and reads it back with a content query to
 * DeviceInfoProvider, expecting it in the first column of the first row.
 */
package com.solvenex.risk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import internal.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoProviderTest {
    @Test
    public void queryReturnsStoredValue() {
        Application app = RuntimeEnvironment.getApplication();
        // the provider names its preferences, key and table with hidden strings
        String name = StringDecoder.decode(new byte[]{}, new byte[]{});
        app.getSharedPreferences(name, 0).edit().putString(name, "device-42").commit();
        // Authority is the provider's prefix followed by the package name.
        Uri uri = Uri.parse("content://" + DeviceInfoProvider.AUTHORITY_PREFIX + app.getPackageName() + "/" + name);
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("device-42", cursor.getString(0));
        }
    }
}
