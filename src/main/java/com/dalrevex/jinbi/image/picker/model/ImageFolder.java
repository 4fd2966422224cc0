package com.dalrevex.jinbi.image.picker.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of images; its first image is the cover.
 */
public class ImageFolder {

    private String name;
    private List<ImageItem> images = new ArrayList<>();

    public ImageFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<ImageItem> getImages() {
        return images;
    }
}
