/*
 * Plain data holder that Gson fills from the API's JSON by field name. It has no setters, and any
 * key the server leaves out stays null or zero.
 */
package com.evtelix.ximei.model;

/** A comic book. */
public class Book {
    private String id;
    private String name;
    private String intro;
    private String coverImg;
    private String bannerImg;
    private String[] tags;
    private int chapterCount;
    /**
     * chapterIndex is the chapter that BookDetailActivity opens when Read is pressed after the
     * detail has loaded.
     */
    private int chapterIndex;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public String[] getTags() {
        return tags;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }
}
