package com.dev.ctd.databaseUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dev.ctd.NotificationCenter.ModelNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * The local database behind DatabaseUtils: shopping lists, their items, the last sync ids and the
 * stored notifications. Ids, names, quantities, urls, dates and JSON are kept as text, as the
 * models hold them; the status and flag columns are integers, which the queries compare with 0
 * and 1.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ctd.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Notifications waiting to be stored. DashBoardActivity writes them to the database and then
     * empties the list.
     */
    public static List<ModelNotification> mNotifications = new ArrayList<>();

    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Opens the database, which builds the tables in onCreate on first use.
     */
    public void createDataBase() {
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // list_id is unique, so inserting a list that is already stored fails and
        // DatabaseUtils.insertShoppingList updates it instead.
        db.execSQL("CREATE TABLE shopping_lists (list_id TEXT UNIQUE, list_name TEXT, list_status INTEGER, "
                + "shared_with TEXT, is_updated INTEGER)");
        db.execSQL("CREATE TABLE shopping_list_items (item_id TEXT, item_name TEXT, item_qty TEXT, item_status INTEGER, "
                + "item_type INTEGER, list_id TEXT, temp_id TEXT, coupon_id TEXT, image_url TEXT, is_updated INTEGER)");
        // A notification already stored is kept: its insert fails on the unique id.
        db.execSQL("CREATE TABLE notifications (id TEXT UNIQUE, type TEXT, date TEXT, data TEXT, status INTEGER)");
        db.execSQL("CREATE TABLE sync_id (list_sync_id TEXT, item_sync_id TEXT)");

        // DatabaseUtils only updates the sync ids, so their one row is made here.
        ContentValues values = new ContentValues();
        values.put("list_sync_id", "0");
        values.put("item_sync_id", "0");
        db.insert("sync_id", null, values);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema so far.
    }
}
