/*
 * Holds the intent action strings that receivers compare against; NotificationReceiver matches
 * STOP_ACTION.
 */
package com.example.prasad.talkingclock;

public class Const {

    public Const() {

    }

    public static final String STOP_ACTION = "STOP_ACTION";
    public static final String YES_ACTION = "YES_ACTION";
}
