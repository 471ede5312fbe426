package com.android.jsbcmasterapp.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's database; onCreate runs on every start, so each table is created only if missing. */
public class OpenHelper extends SQLiteOpenHelper {
    /**
     * "name" is the database file's name.
     */
    public static final String DB_NAME = "name";

    public OpenHelper(Context context) {
        // Version 1 with an empty onUpgrade, so raising the version alone changes no table.
        super(context, DB_NAME, null, 1);
    }

    /**
     * The channel table has no key, so duplicate channel rows are not refused.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Channels: selected is "1" for the user's channels and "0" for the other channels.
        db.execSQL("CREATE TABLE IF NOT EXISTS channel (id INTEGER, name TEXT, nodeType INTEGER, "
                + "orderId INTEGER, selected TEXT)");
        // Booked programmes (AppointmentDBDao); the id is also the reminder's id, never reused.
        db.execSQL("CREATE TABLE IF NOT EXISTS appointment (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "programId TEXT, channelId TEXT, date TEXT, startTime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
