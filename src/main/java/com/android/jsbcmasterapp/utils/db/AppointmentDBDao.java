package com.android.jsbcmasterapp.utils.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.jsbcmasterapp.application.MyApplication;

/** Booked programmes; a booking's id is also its reminder's id. */
public class AppointmentDBDao {

    private SQLiteDatabase db() {
        return MyApplication.helper.getWritableDatabase();
    }

    /** Stores a booking and returns its id. */
    public long add(String programId, String channelId, String date, long startTime) {
        ContentValues values = new ContentValues();
        values.put("programId", programId);
        values.put("channelId", channelId);
        values.put("date", date);
        values.put("startTime", startTime);
        // Returns -1 when the insert fails.
        return db().insert("appointment", null, values);
    }

    /** The booking's id, or -1 when the programme is not booked. */
    public long find(String programId) {
        try (Cursor c = db().rawQuery("SELECT id FROM appointment WHERE programId = ?", new String[]{programId})) {
            // If a programme has several bookings, the first row found is returned.
            return c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    public void delete(String programId) {
        // Removes every booking of that programme. Reminders that use their ids are not touched
        // here.
        db().delete("appointment", "programId = ?", new String[]{programId});
    }
}
