/*
 * Builds a Bundle that holds a single String, int or Parcelable under the given key.
 * BookDetailActivity uses the String form to pass the book id to its similar-books fragment.
 */
package com.evtelix.ximei.common;

import android.os.Bundle;
import android.os.Parcelable;

/** One-entry argument bundles. */
public class Bundles {
    public static Bundle forPair(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public static Bundle forPair(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }

    public static Bundle forPair(String key, Parcelable value) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(key, value);
        return bundle;
    }
}
