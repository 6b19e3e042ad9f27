package com.bravano.findarsdk.entity;

public class AroInfo {

    /** The key, as in a link's aroId. */
    public String aroId;
    public String password;
    /** Sync flag: "1" deletes the stored row. Not stored. */
    public String isDelete;
}
