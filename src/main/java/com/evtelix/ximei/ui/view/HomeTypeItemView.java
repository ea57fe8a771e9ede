/*
 * Vertical item that inflates its own layout and fills a child title text and a child icon image
 * looked up by the platform ids.
 */
package com.evtelix.ximei.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtelix.ximei.R;
import com.evtelix.ximei.utils.UriUtils;

public class HomeTypeItemView extends LinearLayout {

    public HomeTypeItemView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.home_type_item_view, this, true);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(android.R.id.title)).setText(title);
    }

    /**
     * The icon string goes through UriUtils.parse before being set as the image URI.
     */
    public void setIcon(String icon) {
        ((ImageView) findViewById(android.R.id.icon)).setImageURI(UriUtils.parse(icon));
    }
}
