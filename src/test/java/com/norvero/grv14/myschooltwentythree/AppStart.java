/*
 * Starts the main activity in a test runtime, forces its window to a 720×1280 layout, prints the
 * texts found in it and draws it into a PNG under target.
 */
package com.norvero.grv14.myschooltwentythree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.norvero.grv14.myschooltwentythree.UI.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app (README: mvn -B test -Dtest=AppStart): the backend replacement on a free local
 * port, MainActivity under Robolectric, then prints the first screen's texts and writes its
 * picture to target/first-screen.png. Surefire runs it only when it is named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends SchoolRun {

    @Test
    public void start() throws Exception {
        // setup runs the activity through create, start and resume, so its window exists before it
        // is read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        View screen = activity.getWindow().getDecorView();
        // Exact specs force the decor view to 720×1280. Without measure and layout it stays 0×0
        // and draws nothing.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        System.out.println("First screen: " + texts(screen));
        // The bitmap matches the laid-out size; at 4 bytes a pixel it takes 720×1280×4 = 3,686,400
        // bytes.
        Bitmap picture = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File png = new File("target/first-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
