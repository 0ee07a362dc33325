/*
 * Has no fields, so an instance conveys only its type.
 */
package com.melvitro.myfamily.model;

public class NewsStateChangedEvent {
    public NewsStateChangedEvent() {
    }
}
