/*
 * Wraps one long time value, which reads zero until set.
 */
package com.prilera.android.entity;

public class OptTime {

    long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
