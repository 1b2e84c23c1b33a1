/*
 * Exposes one permission name string as a constant inside a nested permission class.
 */
package com.example.prasad.talkingclock;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "com.example.buildsys.locationfind.permission.MAPS_RECEIVE";
    }
}
