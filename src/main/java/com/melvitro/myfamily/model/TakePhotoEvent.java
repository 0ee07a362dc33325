package com.melvitro.myfamily.model;

import java.util.List;

/**
 * Posted with the full list of uploaded image paths after each upload.
 */
public class TakePhotoEvent {
    private List<String> images;

    public TakePhotoEvent(List<String> images) {
        this.images = images;
    }

    public List<String> getImages() {
        return images;
    }
}
