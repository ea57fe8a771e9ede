/*
 * Three string arrays that Gson fills from the book/category answer; any array the server omits
 * stays null.
 */
package com.evtelix.ximei.model;

/** Filter values of the category browser. */
public class CategoryData {
    private String[] tags;
    private String[] status;
    private String[] orders;

    public String[] getTags() {
        return tags;
    }

    public String[] getStatus() {
        return status;
    }

    public String[] getOrders() {
        return orders;
    }
}
