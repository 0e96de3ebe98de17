/*
 * Looks up the stored location record of one phone number through a content provider and copies
 * the first matching row into a LocationInfo, or returns null when there is none.
 */
package com.peldavik.cloud.location;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

public class LocationUtils {

    private static final Uri CONTENT_URI = Uri.parse("content://com.peldavik.cloud.location/locations");

    public static LocationInfo getLocationInfo(ContentResolver resolver, String number) {
        // The number is bound as a selection argument, and try-with-resources closes the cursor on
        // every path, skipping the close when the cursor is null.
        try (Cursor cursor = resolver.query(CONTENT_URI, null, "number=?", new String[]{number}, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            LocationInfo locationInfo = new LocationInfo();
            // Each column is found by name, so a row that lacks any of the six throws
            // IllegalArgumentException.
            locationInfo.setNumber(cursor.getString(cursor.getColumnIndexOrThrow("number")));
            locationInfo.setLocation(cursor.getString(cursor.getColumnIndexOrThrow("location")));
            locationInfo.setPhoneType(cursor.getInt(cursor.getColumnIndexOrThrow("phone_type")));
            locationInfo.setEngineType(cursor.getInt(cursor.getColumnIndexOrThrow("engine_type")));
            locationInfo.setUserMark(cursor.getString(cursor.getColumnIndexOrThrow("user_mark")));
            locationInfo.setUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("update_time")));
            return locationInfo;
        }
    }
}
