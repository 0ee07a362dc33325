package com.melvitro.myfamily.model;

/**
 * Reply 0061 to a contact sync, split at commas: "0061,imei,status[,contact...]". The three
 * header items are followed by one item per contact the device took, so a reply to a clear has
 * exactly three items. A missing status reads as 0.
 */
public class ConactsSyncResponseEvent {
    private String[] items;
    private int status;

    public ConactsSyncResponseEvent(String[] items) {
        this.items = items;
        if (items.length > 2) {
            status = Integer.parseInt(items[2]);
        }
    }

    public String[] getItems() {
        return items;
    }

    public int getStatus() {
        return status;
    }
}
