/*
 * Reads and writes the channel table through one OpenHelper, keeping two lists apart by the
 * selected column: USER rows and OTHER rows. Each list is read back sorted by orderId. Saving
 * appends rows after those already stored for that list, so replacing a list needs a delete first.
 * getManage hands out one shared instance and builds a new one whenever it is given a different
 * helper object. Only id, name and nodeType are stored for each channel.
 */
package com.android.jsbcmasterapp.sort;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.utils.db.OpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The stored channels: the user's ("1") and the other channels ("0"), in their order. */
public class ChannelManage {
    private static final String USER = "1", OTHER = "0";
    private static ChannelManage manage;
    private final OpenHelper helper;

    private ChannelManage(OpenHelper helper) {
        this.helper = helper;
    }

    public static synchronized ChannelManage getManage(OpenHelper helper) {
        // The check compares references, so passing another helper object, even one for the same
        // database, replaces the shared instance.
        if (manage == null || manage.helper != helper) {
            manage = new ChannelManage(helper);
        }
        return manage;
    }

    public List<ChannelItem> getUserChannel() {
        return query(USER);
    }

    public List<ChannelItem> getOtherChannel() {
        return query(OTHER);
    }

    public void saveUserChannel(List<ChannelItem> list) {
        save(list, USER);
    }

    public void saveOtherChannel(List<ChannelItem> list) {
        save(list, OTHER);
    }

    public void deleteAll() {
        helper.getWritableDatabase().delete("channel", null, null);
    }

    public void deleteChannel(String id, String type) {
        // This removes the channel from one list only; the same id stored in the other list stays.
        helper.getWritableDatabase().delete("channel", "id = ? AND selected = ?", new String[]{id, type});
    }

    /** Gives each stored channel the name and node type the server now has for its id. */
    public void updateNameById(List<ChannelItem> list) {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (ChannelItem item : list) {
            ContentValues values = new ContentValues();
            values.put("name", item.name);
            values.put("nodeType", item.NodeType);
            // This matches on id alone, so that id's rows in both lists are updated; an id that is
            // not stored simply changes zero rows.
            db.update("channel", values, "id = ?", new String[]{String.valueOf(item.id)});
        }
    }

    private ArrayList<ChannelItem> query(String type) {
        ArrayList<ChannelItem> list = new ArrayList<>();
        // Rows come back in ascending orderId, which is the order in which they were saved.
        try (Cursor cursor = helper.getReadableDatabase().query("channel", new String[]{"id", "name", "nodeType"},
                "selected = ?", new String[]{type}, null, null, "orderId")) {
            while (cursor.moveToNext()) {
                ChannelItem item = new ChannelItem();
                item.id = cursor.getInt(0);
                item.name = cursor.getString(1);
                item.NodeType = cursor.getInt(2);
                list.add(item);
            }
        }
        return list;
    }

    private void save(List<ChannelItem> list, String type) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Numbering starts at the list's current size, which appends: with 3 user channels stored,
        // the next saved ones get orderId 3, 4 and so on.
        int order = query(type).size();
        for (ChannelItem item : list) {
            ContentValues values = new ContentValues();
            values.put("id", item.id);
            values.put("name", item.name);
            values.put("nodeType", item.NodeType);
            values.put("orderId", order++);
            values.put("selected", type);
            db.insert("channel", null, values);
        }
    }
}
