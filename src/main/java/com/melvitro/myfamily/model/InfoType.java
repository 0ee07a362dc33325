/*
 * Lists eight info kinds, from NAME to NICKNAME, as enum constants.
 */
package com.melvitro.myfamily.model;

public enum InfoType {
    NAME,
    PHONE,
    ADDRESS,
    AVATAR,
    BIRTHDAY,
    FENCE_NAME,
    FENCE_MESSAGE,
    NICKNAME
}
