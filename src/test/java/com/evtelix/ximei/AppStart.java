/*
 * Taps each of the four bottom navigation tabs of the main screen and saves a PNG of the whole
 * window after each, rendered with Robolectric's native graphics at a fixed 360x720dp xhdpi size.
 * After each tap it lets the main looper run for about three seconds so pending work can finish,
 * then draws the decor view into a bitmap.
 */
package com.evtelix.ximei;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.evtelix.ximei.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app: MainActivity under Robolectric against the API stand-in at ximei.api.url
 * (default http://127.0.0.1:8686/), writing target/screens/tab0..3.png, one for each tab. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws IOException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bar's first four children are the tabs tapped below.
        ViewGroup bar = activity.findViewById(R.id.main_navigation_bar);
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int i = 0; i < 4; i++) {
            bar.getChildAt(i).performClick();
            long end = System.currentTimeMillis() + 3000;
            // waitFor idles the main looper in 50ms steps until the three-second deadline passes,
            // well inside its own ten-second timeout.
            TestServer.waitFor(() -> System.currentTimeMillis() > end);
            View root = activity.getWindow().getDecorView();
            // Sized from the laid-out decor view, so the image covers the entire window.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // try-with-resources closes each file even if compress throws; PNG is lossless, so the
            // quality of 100 has no effect.
            try (FileOutputStream out = new FileOutputStream(new File(dir, "tab" + i + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
