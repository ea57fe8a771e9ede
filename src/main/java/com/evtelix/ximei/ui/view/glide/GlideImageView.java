/*
 * Routes setImageURI through Glide instead of the framework's direct load, so the image is fetched
 * and decoded off the main thread. Bitmap transformations added beforehand are applied together to
 * every later load.
 */
package com.evtelix.ximei.ui.view.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;

import java.util.ArrayList;
import java.util.List;

/**
 * An ImageView whose setImageURI loads through Glide, applying the added transformations.
 */
public class GlideImageView extends AppCompatImageView {

    /**
     * Kept for the view's lifetime; each later load applies all of them in the order they were
     * added.
     */
    private final List<Transformation<Bitmap>> transformations = new ArrayList<>();

    public GlideImageView(Context context) {
        this(context, null);
    }

    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTransformation(Transformation<Bitmap> transformation) {
        transformations.add(transformation);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setImageURI(Uri uri) {
        // A null uri cancels any pending Glide load for this view before emptying it, so a late
        // result cannot reappear.
        if (uri == null) {
            Glide.with(this).clear(this);
            setImageDrawable(null);
            return;
        }
        RequestBuilder<?> request = Glide.with(this).load(uri);
        if (!transformations.isEmpty()) {
            // Passed together, Glide chains them as a single transformation for this request.
            request = request.transform(transformations.toArray(new Transformation[0]));
        }
        request.into(this);
    }
}
