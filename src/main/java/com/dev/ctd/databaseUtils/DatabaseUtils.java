/*
 * Keeps shopping lists, their items, a single sync-id record and notifications in a local SQLite
 * database reached through one shared DataBaseHelper. Database methods call createDataBase, take a
 * database from the helper, run their query or write, and mostly close the helper afterwards.
 * Exceptions are printed and swallowed, so callers get the starting value instead: an empty list,
 * "0", false, 0 or a blank model. Models become rows through the populate* builders and come back
 * through the cursor mappers built on readColumn. Items are matched by server item_id when their
 * temp_id is "0" and by temp_id otherwise.
 */
package com.dev.ctd.databaseUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dev.ctd.Constants;
import com.dev.ctd.NotificationCenter.ModelNotification;
import com.dev.ctd.shoppingLists.ModelSharedWith;
import com.dev.ctd.shoppingLists.ModelShoppingList;
import com.dev.ctd.shoppingLists.shoppingListDetail.ModelShoppingListItem;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DatabaseUtils {

    /**
     * Shared instance, created on the first getDatabaseInstance call; the Context given then is
     * the only one handed to the helper.
     */
    private static DatabaseUtils utils;
    private final DataBaseHelper dataBaseHelper;
    private static final String TABLE_SHOPPING_LIST = "shopping_lists";
    private static final String TABLE_SHOPPING_LIST_ITEMS = "shopping_list_items";
    private static final String TABLE_SYNC_ID = "sync_id";
    private static final String TABLE_NOTI = "notifications";

    /**
     * Page size for notification paging, kept as a String because it is concatenated straight into
     * the SQL text.
     */
    private static final String LIMIT_COUNT = "20";

    //SHOPPING_LIST COLUMN
    private static final String SHOPPING_LIST_ID = "list_id";
    private static final String SHOPPING_LIST_NAME = "list_name";
    private static final String SHOPPING_LIST_STATUS = "list_status";
    private static final String SHOPPING_LIST_SHARED_WITH = "shared_with";
    /**
     * Same column name as LIST_ITEM_IS_UPDATED; the two tables each have their own is_updated
     * column.
     */
    private static final String SHOPPING_LIST_IS_UPDATED = "is_updated";

    //SHOPPING_LIST_ITEMS COLUMN
    private static final String LIST_ITEM_ID = "item_id";
    private static final String LIST_ITEM_NAME = "item_name";
    private static final String LIST_ITEM_QTY = "item_qty";
    private static final String LIST_ITEM_STATUS = "item_status";
    private static final String LIST_ITEM_TYPE = "item_type";
    /**
     * Same column name as SHOPPING_LIST_ID; an item row points to its parent list through this
     * value.
     */
    private static final String LIST_ITEM_PARENT_ID = "list_id";
    /**
     * Locally assigned item key; the value "0" means the item has none and is matched by item_id
     * instead.
     */
    private static final String LIST_ITEM_TEMP_ID = "temp_id";
    private static final String LIST_ITEM_COUPON_ID = "coupon_id";
    private static final String LIST_ITEM_IMAGE_URL = "image_url";
    private static final String LIST_ITEM_IS_UPDATED = "is_updated";

    //NOTIFICATION COLUMN
    private static final String NOTI_ID = "id";
    private static final String NOTI_TYPE = "type";
    private static final String NOTI_DATE = "date";
    private static final String NOTI_DATA = "data";
    private static final String NOTI_STATUS = "status";

    //SYNC ID
    private static final String LIST_SYNC_ID = "list_sync_id";
    private static final String ITEM_SYNC_ID = "item_sync_id";

    /**
     * Private so that instances come only from getDatabaseInstance.
     */
    private DatabaseUtils(Context context) {
        dataBaseHelper = new DataBaseHelper(context);
    }

    /**
     * Every later call returns the first instance, so its context argument is ignored once utils
     * is set.
     */
    public static DatabaseUtils getDatabaseInstance(Context context) {
        if (utils == null)
            utils = new DatabaseUtils(context);
        return utils;
    }

    /*
     * Clears all shopping lists and their items from the local database
     * and resets the stored sync ids to their default values.
     * */
    public void clearShoppingListDatabase() {
        //delete shopping list items first
        deleteAllShoppingListItems();

        //delete shopping list
        deleteAllShoppingLists();

        //then save default values of sync ids
        ModelSync modelSync = new ModelSync();
        // ModelSync's constructor already starts both ids at "0"; setting them again here keeps
        // the reset explicit.
        modelSync.item_sync_id = "0";
        modelSync.sync_id = "0";
        saveSyncIdsToDatabase(modelSync);
    }

    private void deleteAllShoppingLists() {
        try {
            dataBaseHelper.createDataBase();
            SQLiteDatabase database = dataBaseHelper.getWritableDatabase();
            // A null where clause deletes every row in the table.
            database.delete(TABLE_SHOPPING_LIST, null, null);
            dataBaseHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteAllShoppingListItems() {
        try {
            dataBaseHelper.createDataBase();
            SQLiteDatabase database = dataBaseHelper.getWritableDatabase();
            database.delete(TABLE_SHOPPING_LIST_ITEMS, null, null);
            dataBaseHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * This method is used for delete shopping list from local database
     * */
    public void deleteShoppingList(@NotNull String listId) {
        try {
            dataBaseHelper.createDataBase();
            SQLiteDatabase database = dataBaseHelper.getWritableDatabase();
            database.delete(TABLE_SHOPPING_LIST, SHOPPING_LIST_ID + " = ?", new String[]{listId});
            dataBaseHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * This method is used for delete shopping list item from local database
     * */
    public void deleteShoppingListItem(@NotNull ModelShoppingListItem itemModel) {
        try {
            dataBaseHelper.createDataBase();
            SQLiteDatabase database = dataBaseHelper.getWritableDatabase();

            // The key depends on temp_id: for example, an item with temp_id "0", list_id "7" and
            // item_id "42" deletes the row where list_id=7 and item_id=42; with temp_id "t3" it
            // deletes the row where list_id=7 and temp_id=t3.
            if (itemModel.temp_id.equals("0")) {
                database.delete(TABLE_SHOPPING_LIST_ITEMS, LIST_ITEM_PARENT_ID + " = ? AND " + LIST_ITEM_ID + " = ?", new String[]{itemModel.list_id, itemModel.item_id});
            } else {
                database.delete(TABLE_SHOPPING_LIST_ITEMS, LIST_ITEM_PARENT_ID + " = ? AND " + LIST_ITEM_TEMP_ID + " = ?", new String[]{itemModel.list_id, itemModel.temp_id});
            }

            dataBaseHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * This method is used for delete dummy shopping list item from local database
     * */
    public void deleteDummyShoppingListItem(@NotNull String tempId) {
        try {
            dataBaseHelper.createDataBase();
            SQLiteDatabase database = dataBaseHelper.getWritableDatabase();
            // The given value is matched against the item_id column, not temp_id, and the delete
            // is not limited to one list.
            database.delete(TABLE_SHOPPING_LIST_ITEMS, LIST_ITEM_ID + " = ?", new String[]{tempId});
            dataBaseHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<ModelShoppingList> getAllShoppingLists() {
        List<ModelShoppingList> shoppingLists = new ArrayList<>();
        try {
            dataBaseHelper.createDataBase();
            SQLiteDatabase database = dataBaseHelper.getReadableDatabase();
            // Each list row triggers two more count queries, and these are used to build the
            // itemCount label.
            Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_SHOPPING_LIST, null);
            while (cursor.moveToNext()) {
                ModelShoppingList shoppingListModel = getShoppingListModel(cursor);

                int itemCount = getListItemsCount(shoppingListModel.list_id);
                int remainingItemCount = getListRemainingItemsCount(shoppingListModel.list_id);

                // Worked labels: 0 items gives "No items". 3 items with 3 remaining gives "3
                // items". 3 items with 1 remaining gives "1 item remaining". 3 items with 0
                // remaining gives "No item remaining". 3 items with 2 remaining gives "2 items
                // remaining".
                if (itemCount > 0) {
                    if (remainingItemCount == itemCount) {
                        if (remainingItemCount == 1)
                            shoppingListModel.itemCount = remainingItemCount + " item";
                        else
                            shoppingListModel.itemCount = remainingItemCount + " items";
                    } else {
                        if (remainingItemCount == 1) {
                            shoppingListModel.itemCount = remainingItemCount + " item remaining";
                        } else if (remainingItemCount == 0) {
                            shoppingListModel.itemCount = "No item remaining";
                        } else
                            shoppingListModel.itemCount = remainingItemCount + " items remaining";
                    }
                } else {
                    shoppingListModel.itemCount = "No items";
                }

                // Lists whose status is "1" are put at the front. If there are several, each later
                // one goes before the earlier ones. Other lists keep the query order.
                if (shoppingListModel.list_status.equals("1")) {
                    shoppingLists.add(0, shoppingListModel);
                } else {
                    shoppingLists.add(shoppingListModel);
                }
            }
            dataBaseHelper.close();
            database.close();
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return shoppingLists;
    }

    public String getDefaultShoppingListId() {
        String defaultListId = "0";
        try {
            dataBaseHelper.createDataBase();
            SQLiteDatabase database = dataBaseHelper.getReadableDatabase();
            // If several lists have status 1, the last row read wins; if none does, "0" is
            // returned.
            Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_SHOPPING_LIST + " WHERE " + SHOPPING_LIST_STATUS + " = 1", null);
            while (cursor.moveToNext()) {
                ModelShoppingList shoppingListModel = getShoppingListModel(cursor);
                defaultListId = shoppingListModel.list_id;
            }
            dataBaseHelper.close();
            database.close();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultListId;
    }

    private ModelShoppingList getShoppingListModel(Cursor cursor) {
        ModelShoppingList modelShoppingList = new ModelShoppingList();
        // Maps the cursor's current row; the caller must already have moved the cursor onto a row.
        modelShoppingList.list_id = readColumn(cursor, SHOPPING_LIST_ID);
        modelShoppingList.list_name = readColumn(cursor, SHOPPING_LIST_NAME);
        modelShoppingList.list_status = readColumn(cursor, SHOPPING_LIST_STATUS);
        // shared_with is stored as the Gson JSON written by populateShoppingList and is parsed
        // back into a list here.
        modelShoppingList.shared_with = getSharedWith(readColumn(cursor, SHOPPING_LIST_SHARED_WITH));
        modelShoppingList.isUpdated = readColumn(cursor, SHOPPING_LIST_IS_UPDATED);
        return modelShoppingList;
    }

    private static List<ModelSharedWith> getSharedWith(String sharedWithJson) {
        // The anonymous TypeToken subclass keeps the generic List<ModelSharedWith> type, which
        // Gson needs to build typed elements.
        Type listType = new TypeToken<List<ModelSharedWith>>() {
        }.getType(); // define the list type.
        return Constants.getGsonObject().fromJson(sharedWithJson, listType); // converts your list String to object
    }

    public List<ModelShoppingListItem> getShoppingListItems(String listId) {
        List<ModelShoppingListItem> listItems = new ArrayList<>();
        try {
            dataBaseHelper.createDataBase();
            SQLiteDatabase database = dataBaseHelper.getReadableDatabase();
            // listId is passed as a bound argument rather than concatenated into the SQL.
            Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_SHOPPING_LIST_ITEMS + " WHERE " + LIST_ITEM_PARENT_ID + " = ?", new String[]{listId});
            while (cursor.moveToNext()) {
                ModelShoppingListItem shoppingListItemModel = getShoppingListItemModel(cursor);
                listItems.add(shoppingListItemModel);
            }
            dataBaseHelper.close();
            database.close();
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return listItems;
    }

    private ModelShoppingListItem getShoppingListItemModel(Cursor cursor) {
        ModelShoppingListItem modelShoppingListItem = new ModelShoppingListItem();
        modelShoppingListItem.item_id = readColumn(cursor, LIST_ITEM_ID);
        modelShoppingListItem.item_name = readColumn(cursor, LIST_ITEM_NAME);
        modelShoppingListItem.item_qty = readColumn(cursor, LIST_ITEM_QTY);
        modelShoppingListItem.item_status = readColumn(cursor, LIST_ITEM_STATUS);
        modelShoppingListItem.item_type = readColumn(cursor, LIST_ITEM_TYPE);
        modelShoppingListItem.list_id = readColumn(cursor, LIST_ITEM_PARENT_ID);
        modelShoppingListItem.temp_id = readColumn(cursor, LIST_ITEM_TEMP_ID);
        modelShoppingListItem.coupon_id = readColumn(cursor, LIST_ITEM_COUPON_ID);
        modelShoppingListItem.image_url = readColumn(cursor, LIST_ITEM_IMAGE_URL);
        modelShoppingListItem.isUpdated = readColumn(cursor, LIST_ITEM_IS_UPDATED);
        return modelShoppingListItem;
    }

    private String readColumn(Cursor cursor, String columnName) {
        // The column index is looked up by name on every call, so the value comes back as a String
        // whatever type is stored.
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    /**
     * Parses JSON only and does not touch the database; the result is typically passed to
     * insertShoppingList.
     */
    public List<ModelShoppingList> convertJsonToList(String json) {
        Type listType = new TypeToken<List<ModelShoppingList>>() {
        }.getType(); // define the list type.
        return Constants.getGsonObject().fromJson(json, listType); // converts your list String to object
    }

    public void insertShoppingList(List<ModelShoppingList> shoppingLists) {
        try {
            dataBaseHelper.createDataBase();
            // Works as an upsert. Each list is inserted, and when insert reports -1 the row with
            // the same list_id is overwritten with the same values.
            for (ModelShoppingList shoppingList : shoppingLists) {
                SQLiteDatabase database = dataBaseHelper.getWritableDatabase();
                ContentValues values = populateShoppingList(shoppingList);

                long result = database.insert(TABLE_SHOPPING_LIST, null, values);
                Log.i("Inserted row: ", "" + result);
                if (result == -1) {
                    long updateResult = database.update(TABLE_SHOPPING_LIST, values, SHOPPING_LIST_ID + " = ?", new String[]{shoppingList.list_id});
                    Log.i("Updated row: ", "" + updateResult);
                }
            }
            dataBaseHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ContentValues populateShoppingList(ModelShoppingList shoppingList) {
        ContentValues values = new ContentValues();
        values.put(SHOPPING_LIST_ID, shoppingList.list_id);
        values.put(SHOPPING_LIST_NAME, shoppingList.list_name);
        values.put(SHOPPING_LIST_STATUS, shoppingList.list_status);
        // Serialised with the same Gson instance that getSharedWith uses to read it back.
        values.put(SHOPPING_LIST_SHARED_WITH, Constants.getGsonObject().toJson(shoppingList.shared_with));
        values.put(SHOPPING_LIST_IS_UPDATED, shoppingList.isUpdated);
        return values;
    }


    public List<ModelShoppingListItem> convertJsonToListItem(String json) {
        Type listType = new TypeToken<List<ModelShoppingListItem>>() {
        }.getType(); // define the list type.
        return Constants.getGsonObject().fromJson(json, listType); // converts your list String to object
    }

    /**
     * For each item, existence is checked first, using the temp_id or item_id key rule from
     * isItemExistsInList. The status "2" is never inserted as a new row. An existing row with that
     * status is deleted by list_id and item_id. Other existing items are updated by one of three
     * key paths.
     */
    public void insertShoppingListItem(List<ModelShoppingListItem> shoppingListItems) {
        try {
            dataBaseHelper.createDataBase();
            for (ModelShoppingListItem listItem : shoppingListItems) {
                ContentValues values = populateShoppingListItem(listItem);
                if (!isItemExistsInList(listItem)) {
                    if (!listItem.item_status.equals("2")) {
                        long result = dataBaseHelper.getWritableDatabase().insert(TABLE_SHOPPING_LIST_ITEMS, null, values);
                        Log.i("Inserted row: ", "" + result);
                    }
                } else {
                    if (listItem.item_status.equals("2")) {
                        dataBaseHelper.getWritableDatabase().delete(TABLE_SHOPPING_LIST_ITEMS, LIST_ITEM_PARENT_ID + " = ? AND " + LIST_ITEM_ID + " = ?", new String[]{listItem.list_id, listItem.item_id});
                    }
                    // Both ids set means the server has given an id to a row that was stored by
                    // temp_id. For example, list "7", temp_id "t5", item_id "42": the row list
                    // 7/temp t5 is rewritten with item_id 42 and temp_id "0". After that it is
                    // found by item_id.
                    if (!listItem.temp_id.equals("0")) {
                        SQLiteDatabase database = dataBaseHelper.getWritableDatabase();
                        if (!listItem.item_id.equals("0")) {
                            String tempId = listItem.temp_id;
                            // This changes the caller's model object as well, so its temp_id reads
                            // "0" after the call.
                            listItem.temp_id = "0";
                            // values was built before temp_id was cleared and still holds the old
                            // temp_id, so a second ContentValues is needed to store "0".
                            ContentValues idKeyedValues = populateShoppingListItem(listItem);
                            database.update(TABLE_SHOPPING_LIST_ITEMS, idKeyedValues, LIST_ITEM_PARENT_ID + " = ? AND " + LIST_ITEM_TEMP_ID + " = ?", new String[]{listItem.list_id, tempId});
                        } else {
                            // No server id yet, so the row is updated in place, found by its
                            // temp_id.
                            database.update(TABLE_SHOPPING_LIST_ITEMS, values, LIST_ITEM_PARENT_ID + " = ? AND " + LIST_ITEM_TEMP_ID + " = ?", new String[]{listItem.list_id, listItem.temp_id});
                        }
                    } else {
                        // An item with no temp_id is matched and overwritten by list_id and
                        // item_id.
                        long updateResult = dataBaseHelper.getWritableDatabase().update(TABLE_SHOPPING_LIST_ITEMS, values, LIST_ITEM_PARENT_ID + " = ? AND " + LIST_ITEM_ID + " = ?", new String[]{listItem.list_id, listItem.item_id});
                        Log.i("Updated row: ", "" + updateResult);
                    }
                }
            }

            dataBaseHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same key choice as deleteShoppingListItem; any matching row makes the result true.
     */
    private boolean isItemExistsInList(ModelShoppingListItem listItem) {
        boolean isExistsInList = false;
        try {
            dataBaseHelper.createDataBase();
            SQLiteDatabase database = dataBaseHelper.getReadableDatabase();
            String query;
            String[] args;
            if (listItem.temp_id.equals("0")) {
                query = "SELECT * FROM " + TABLE_SHOPPING_LIST_ITEMS + " WHERE " + LIST_ITEM_PARENT_ID + " = ? AND " + LIST_ITEM_ID + " = ?";
                args = new String[]{listItem.list_id, listItem.item_id};
            } else {
                query = "SELECT * FROM " + TABLE_SHOPPING_LIST_ITEMS + " WHERE " + LIST_ITEM_PARENT_ID + " = ? AND " + LIST_ITEM_TEMP_ID + " = ?";
                args = new String[]{listItem.list_id, listItem.temp_id};
            }

            Cursor cursor = database.rawQuery(query, args);
            int total = cursor.getCount();
            if (total > 0) {
                isExistsInList = true;
            }

            dataBaseHelper.close();
            database.close();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExistsInList;
    }

    /**
     * Matches on coupon_id within the list, ignoring item_id and temp_id, so any row carrying that
     * coupon in that list makes it true.
     */
    public boolean isContainedInList(ModelShoppingListItem listItem) {
        boolean isExistsInList = false;
        try {
            dataBaseHelper.createDataBase();
            SQLiteDatabase database = dataBaseHelper.getReadableDatabase();
            String query = "SELECT * FROM " + TABLE_SHOPPING_LIST_ITEMS + " WHERE " + LIST_ITEM_PARENT_ID + " = ? AND " + LIST_ITEM_COUPON_ID + " = ?";
            Cursor cursor = database.rawQuery(query, new String[]{listItem.list_id, listItem.coupon_id});
            int total = cursor.getCount();
            if (total > 0) {
                isExistsInList = true;
            }

            dataBaseHelper.close();
            database.close();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExistsInList;
    }

    /**
     * Stops at the first list whose parsed shared_with has any entry, closing the helper, database
     * and cursor before returning true.
     */
    public boolean isExistsAnySharedList() {
        try {
            dataBaseHelper.createDataBase();
            SQLiteDatabase database = dataBaseHelper.getReadableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_SHOPPING_LIST, null);
            while (cursor.moveToNext()) {
                ModelShoppingList shoppingListModel = getShoppingListModel(cursor);
                if (shoppingListModel.shared_with.size() > 0) {
                    dataBaseHelper.close();
                    database.close();
                    cursor.close();
                    return true;
                }
            }
            dataBaseHelper.close();
            database.close();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private ContentValues populateShoppingListItem(ModelShoppingListItem listItem) {
        ContentValues values = new ContentValues();
        values.put(LIST_ITEM_ID, listItem.item_id);
        values.put(LIST_ITEM_NAME, listItem.item_name);
        values.put(LIST_ITEM_QTY, listItem.item_qty);
        values.put(LIST_ITEM_STATUS, listItem.item_status);
        values.put(LIST_ITEM_TYPE, listItem.item_type);
        values.put(LIST_ITEM_PARENT_ID, listItem.list_id);
        values.put(LIST_ITEM_TEMP_ID, listItem.temp_id);
        values.put(LIST_ITEM_COUPON_ID, listItem.coupon_id);
        values.put(LIST_ITEM_IMAGE_URL, listItem.image_url);
        values.put(LIST_ITEM_IS_UPDATED, listItem.isUpdated);
        return values;
    }


    /**
     * Unlike insertShoppingListItem, this does not check whether the row exists first; an update
     * that matches nothing changes no rows.
     */
    public void updateShoppingListItem(List<ModelShoppingListItem> shoppingListItems) {
        try {
            dataBaseHelper.createDataBase();
            for (ModelShoppingListItem listItem : shoppingListItems) {
                // Built before temp_id may be cleared; it is used only in the temp_id branch
                // below.
                ContentValues values = populateShoppingListItem(listItem);
                if (!listItem.item_id.equals("0")) {
                    // Clears temp_id on the caller's object and in the stored row, so afterwards
                    // the item is keyed by item_id alone.
                    listItem.temp_id = "0";
                    ContentValues idKeyedValues = populateShoppingListItem(listItem);
                    long updateResult = dataBaseHelper.getWritableDatabase().update(TABLE_SHOPPING_LIST_ITEMS, idKeyedValues, LIST_ITEM_PARENT_ID + " = ? AND " + LIST_ITEM_ID + " = ?", new String[]{listItem.list_id, listItem.item_id});
                    Log.i("Updated row: ", "" + updateResult);
                } else {
                    long updateResult = dataBaseHelper.getWritableDatabase().update(TABLE_SHOPPING_LIST_ITEMS, values, LIST_ITEM_PARENT_ID + " = ? AND " + LIST_ITEM_TEMP_ID + " = ?", new String[]{listItem.list_id, listItem.temp_id});
                    Log.i("Updated row: ", "" + updateResult);
                }
            }

            dataBaseHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveSyncIdsToDatabase(ModelSync modelSync) {
        try {
            dataBaseHelper.createDataBase();
            ContentValues values = populateSync(modelSync);
            // The update has no where clause, so it rewrites every row in sync_id. It never
            // inserts, so an empty table stays empty and result is 0.
            long result = dataBaseHelper.getWritableDatabase().update(TABLE_SYNC_ID, values, null, null);
            Log.i("Updated row: ", "" + result);
            dataBaseHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ModelSync getLastSyncIds() {
        ModelSync modelSync = new ModelSync();
        try {
            dataBaseHelper.createDataBase();
            SQLiteDatabase database = dataBaseHelper.getWritableDatabase();
            // If there are several rows, the last one read wins. An empty table returns the
            // constructor defaults "0" and "0".
            Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_SYNC_ID, null);
            while (cursor.moveToNext()) {
                modelSync = getSyncIdModel(cursor);
            }
            dataBaseHelper.close();
            database.close();
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return modelSync;
    }

    private ModelSync getSyncIdModel(Cursor cursor) {
        ModelSync modelSync = new ModelSync();
        modelSync.sync_id = readColumn(cursor, LIST_SYNC_ID);
        modelSync.item_sync_id = readColumn(cursor, ITEM_SYNC_ID);
        return modelSync;
    }

    private ContentValues populateSync(ModelSync modelSync) {
        ContentValues values = new ContentValues();
        values.put(LIST_SYNC_ID, modelSync.sync_id);
        values.put(ITEM_SYNC_ID, modelSync.item_sync_id);
        return values;
    }

    @NotNull
    public ModelShoppingList getListDetail(@NotNull String listId) {
        ModelShoppingList modelShoppingList = new ModelShoppingList();
        try {
            dataBaseHelper.createDataBase();
            SQLiteDatabase database = dataBaseHelper.getReadableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_SHOPPING_LIST + " WHERE " + SHOPPING_LIST_ID + " = ?", new String[]{listId});
            while (cursor.moveToNext()) {
                modelShoppingList = getShoppingListModel(cursor);
            }
            dataBaseHelper.close();
            database.close();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modelShoppingList;
    }

    /**
     * Counts every item row of the list by loading all matching rows and taking the cursor's row
     * count.
     */
    private int getListItemsCount(String listId) {
        int total = 0;
        try {
            dataBaseHelper.createDataBase();
            SQLiteDatabase database = dataBaseHelper.getReadableDatabase();
            String query = "SELECT * FROM " + TABLE_SHOPPING_LIST_ITEMS + " WHERE " + LIST_ITEM_PARENT_ID + " = ?";
            Cursor cursor = database.rawQuery(query, new String[]{listId});
            total = cursor.getCount();
            dataBaseHelper.close();
            database.close();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return total;
    }

    private int getListRemainingItemsCount(String listId) {
        int total = 0;
        try {
            dataBaseHelper.createDataBase();
            SQLiteDatabase database = dataBaseHelper.getReadableDatabase();
            // Only items whose status equals 0 count as remaining; any other status, such as 1, is
            // left out.
            String query = "SELECT * FROM " + TABLE_SHOPPING_LIST_ITEMS + " WHERE " + LIST_ITEM_PARENT_ID + " = ? AND " + LIST_ITEM_STATUS + " = 0 ";
            Cursor cursor = database.rawQuery(query, new String[]{listId});
            total = cursor.getCount();
            dataBaseHelper.close();
            database.close();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return total;
    }


    /**
     * Counts rows with status 0; after updateNotificationStatus sets them to "1", this returns 0
     * until new unread rows are inserted.
     */
    public long getUnreadNotificationCount() {
        long count = 0;
        try {
            dataBaseHelper.createDataBase();
            SQLiteDatabase database = dataBaseHelper.getReadableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_NOTI + " WHERE " + NOTI_STATUS + " = 0", null);
            count = cursor.getCount();
            // The cursor is closed here, but the helper is not closed as the other readers do.
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Plain insert with no fallback: a row that insert rejects (result -1) is only logged, unlike
     * insertShoppingList, which retries as an update.
     */
    public void insertNotification(List<ModelNotification> notifications) {
        try {
            dataBaseHelper.createDataBase();
            for (ModelNotification notification : notifications) {
                ContentValues values = populateNotification(notification);
                long result = dataBaseHelper.getWritableDatabase().insert(TABLE_NOTI, null, values);
                Log.i("Inserted row: ", "" + result);
            }
            dataBaseHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ContentValues populateNotification(ModelNotification notification) {
        ContentValues values = new ContentValues();

        values.put(NOTI_ID, notification.id);
        values.put(NOTI_TYPE, notification.type);
        values.put(NOTI_DATE, notification.date);
        values.put(NOTI_DATA, notification.data);
        values.put(NOTI_STATUS, notification.status);

        return values;
    }

    public void updateNotificationStatus() {
        try {
            dataBaseHelper.createDataBase();
            ContentValues values = new ContentValues();
            values.put(NOTI_STATUS, "1");
            // Marks every notification whose status is 0 as "1" in one statement.
            dataBaseHelper.getWritableDatabase().update(TABLE_NOTI, values, NOTI_STATUS + "= 0", null);
            dataBaseHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns one page of 20 notifications, ordered by the date column descending. For example,
     * offSet " 40 " is trimmed and parsed to 40, which returns the 41st to 60th rows. A
     * non-numeric offSet throws inside the try block, so an empty list is returned.
     */
    public List<ModelNotification> selectDataFromNotificationTable(String offSet) {
        List<ModelNotification> modelNotifications = new ArrayList<>();
        try {
            dataBaseHelper.createDataBase();
            SQLiteDatabase database = dataBaseHelper.getReadableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_NOTI + " ORDER BY " + NOTI_DATE + " DESC LIMIT " + LIMIT_COUNT + " OFFSET " + Long.parseLong(offSet.trim()), null);
            while (cursor.moveToNext()) {
                ModelNotification modelNotification = new ModelNotification();
                modelNotification.id = readColumn(cursor, NOTI_ID);
                modelNotification.type = readColumn(cursor, NOTI_TYPE);
                modelNotification.date = readColumn(cursor, NOTI_DATE);
                modelNotification.data = readColumn(cursor, NOTI_DATA);
                modelNotification.status = readColumn(cursor, NOTI_STATUS);

                modelNotifications.add(modelNotification);
            }
            dataBaseHelper.close();
            database.close();
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return modelNotifications;
    }

    public void clearNotificationsTable() {
        try {
            dataBaseHelper.createDataBase();
            SQLiteDatabase database = dataBaseHelper.getWritableDatabase();
            // A null where clause deletes every notification row.
            database.delete(TABLE_NOTI, null, null);
            dataBaseHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
