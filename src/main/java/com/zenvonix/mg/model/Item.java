package com.zenvonix.mg.model;

/**
 * One skin reading as stored in the database: the area tested, water or oil, with or without
 * care, the value and the time in seconds. cValue, oil and coarse are the raw sensor values sent
 * with an upload.
 */
public class Item {
    /** Area: 1 face, 2 hand, 3 body, 4 forehead, 5 eye. */
    public int testType;
    /** 1 water, 2 oil. */
    public int dataType;
    /** 1 with care, 0 without. */
    public int ifCare;
    public int value;
    /** Seconds. */
    public long time;
    public int cValue;
    public int oil;
    public int coarse;

    public Item(int testType, int dataType, int ifCare, int value, long time) {
        this.testType = testType;
        this.dataType = dataType;
        this.ifCare = ifCare;
        this.value = value;
        this.time = time;
    }
}
