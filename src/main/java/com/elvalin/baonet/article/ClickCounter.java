package com.elvalin.baonet.article;

/**
 * Counts the articles opened from the lists and the readers' related rows.
 */
public class ClickCounter {
    /**
     * A static field, so it counts across fragments for as long as the process lives.
     */
    public static int count;
}
