/*
 * Wraps the template in a SpannableString and makes the first occurrence of each of the two
 * bracketed titles clickable, opening the agreement or privacy H5 page in WebActivity. Call
 * template() before build(); a title that is absent from the template leaves that part as plain
 * text.
 */
package com.evtelix.ximei.extra;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evtelix.ximei.common.Constants;
import com.evtelix.ximei.web.WebActivity;

/** Turns 《用户协议》 and 《隐私政策》 in the privacy template into links that open WebActivity. */
public class AppPrivacyBuilder {

    private String template = "";

    public AppPrivacyBuilder template(String template) {
        this.template = template;
        return this;
    }

    public CharSequence build() {
        SpannableString text = new SpannableString(template);
        link(text, "《用户协议》", Constants.H5_AGREEMENT);
        link(text, "《隐私政策》", Constants.H5_PRIVACY);
        return text;
    }

    private static void link(SpannableString text, String name, String url) {
        // indexOf finds only the first match, so a title that appears more than once in the
        // template is linked only once.
        int start = text.toString().indexOf(name);
        if (start < 0) {
            return;
        }
        // The span covers exactly the title, brackets included: for a template that starts with
        // 《用户协议》 it spans from 0 to 6.
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(widget.getContext(), WebActivity.class);
                intent.setData(Uri.parse(url));
                widget.getContext().startActivity(intent);
            }
        }, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
