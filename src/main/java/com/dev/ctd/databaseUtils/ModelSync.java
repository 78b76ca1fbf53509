/*
 * Holds the list and item sync ids, both starting at "0".
 */
package com.dev.ctd.databaseUtils;

public class ModelSync {
    public String sync_id;
    public String item_sync_id;

    public ModelSync() {
        sync_id = "0";
        item_sync_id = "0";
    }
}
