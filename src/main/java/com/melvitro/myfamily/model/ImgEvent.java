/*
 * Holds a single static, non-final int code named IMG_DEL.
 */
package com.melvitro.myfamily.model;

public class ImgEvent {
    public static int IMG_DEL = 333;

}
