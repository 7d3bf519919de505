/*
 * ContentProvider that answers a single URI, built from an authority prefix plus the host package
 * name and a table path, with a one-row, one-column cursor. The cursor's value comes from the
 * app's private SharedPreferences, and an empty string is used when the key is absent. Every other
 * URI gets null, and insert, delete and update change nothing.
 */
package com.solvenex.risk;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.annotation.Keep;

import com.solvenex.risk.core.utils.RiskLogUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import internal.StringDecoder;

@Keep
public class DeviceInfoProvider extends ContentProvider {
    /**
     * Joined with the package name in onCreate to form the authority.
     */
    public static final String AUTHORITY_PREFIX = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final int Notification_Code = 1001;

    /**
     * Starts at NO_MATCH, so any URI other than the one added in onCreate matches the default
     * branch.
     */
    private UriMatcher mMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static String DEVICE_TABLE_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
    private Context mContext;


    @Override
    public boolean onCreate() {
        RiskLogUtils.d(StringDecoder.decode(new byte[]{}, new byte[]{}), DEVICE_TABLE_NAME);
        // query relies on mContext being set here, so onCreate must run before any query.
        mContext = getContext();
        // Registers the only URI this provider serves, mapped to Notification_Code.
        mMatcher.addURI(AUTHORITY_PREFIX + mContext.getPackageName(), DEVICE_TABLE_NAME, Notification_Code);
        return true;
    }


    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Object[] row = new Object[1];
        switch (mMatcher.match(uri)) {
            case Notification_Code:
                row[0] = mContext.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE).getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                // The single column is named after the table path.
                MatrixCursor matrixCursor = new MatrixCursor(new String[]{DEVICE_TABLE_NAME});
                matrixCursor.addRow(row);
                RiskLogUtils.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + row[0]);
                return matrixCursor;
            default:
                // Null for any URI that isn't the registered one.
                return null;
        }
    }


    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }


    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Stores nothing and returns the same URI.
        return uri;
    }


    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Always reports zero rows changed, as update does.
        return 0;
    }


    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
