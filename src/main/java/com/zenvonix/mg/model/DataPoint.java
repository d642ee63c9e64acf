package com.zenvonix.mg.model;

/** A point of the month chart's record lists. */
public class DataPoint {
}
