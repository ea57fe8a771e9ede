package com.evtelix.ximei.model;

import java.util.List;

/** A chapter of a book; images are empty in the chapter list. */
public class Chapter {
    private int index;
    private String name;
    private List<String> images;

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public List<String> getImages() {
        return images;
    }
}
