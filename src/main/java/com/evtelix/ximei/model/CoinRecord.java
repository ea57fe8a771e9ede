/*
 * Gson-filled record with a display name, a numeric ctime and the coin amount, which is kept as
 * text rather than a number.
 */
package com.evtelix.ximei.model;

/** One coin change of the user. */
public class CoinRecord {
    private String name;
    private long ctime;
    private String coins;

    public String getName() {
        return name;
    }

    public long getCtime() {
        return ctime;
    }

    public String getCoins() {
        return coins;
    }
}
