package com.melvitro.myfamily.model;

/**
 * Marker for a stored record that is also posted on the bus once DbHelper has saved it.
 */
public class Info {

    public Info() {
    }
}
