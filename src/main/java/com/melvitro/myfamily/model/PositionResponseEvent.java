/*
 * Wraps one int status, fixed when the object is built because there is no setter.
 */
package com.melvitro.myfamily.model;

public class PositionResponseEvent {
    private int status;

    public PositionResponseEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
