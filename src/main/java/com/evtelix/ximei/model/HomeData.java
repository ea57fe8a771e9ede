/*
 * Gson-filled answer of the home endpoint, made of banners, sections of books and tags, each a
 * nested static class read only through getters. A list the server omits stays null, so callers
 * must handle null as well as an empty list.
 */
package com.evtelix.ximei.model;

import java.util.List;

/** The home feed. */
public class HomeData {
    private List<Banner> banner;
    private List<Section> sections;
    private List<Tag> tags;

    public List<Banner> getBanner() {
        return banner;
    }

    public List<Section> getSections() {
        return sections;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public static class Banner {
        private String title;
        private String imageUrl;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class Section {
        private String groupId;
        private String title;
        private String icon;
        private int type;
        /**
         * Each section carries its books inline, in the same Book shape that the book list
         * endpoints return.
         */
        private List<Book> books;

        public String getGroupId() {
            return groupId;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public int getType() {
            return type;
        }

        public List<Book> getBooks() {
            return books;
        }
    }

    /**
     * A tag has only a name and an icon address, with no link.
     */
    public static class Tag {
        private String name;
        private String icon;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
