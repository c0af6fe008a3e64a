/*
 * The lat and lon system properties can move the device from its default point. Once started, the
 * screen's decor view is drawn into an ARGB bitmap for the PNG, and the view tree is walked for
 * its texts.
 */
package com.tt.travel_and_xin_zhi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start on this machine, not a test: the server stand-in with its data file behind the proxy
 * setting, the broker expected on 127.0.0.1:1883, a device location at Beijing's Guomao, a logged-in member;
 * it launches the launcher activity, runs the main looper a few seconds, then writes target/home.png and
 * prints the texts on the screen.
 * Run: mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        login();
        locate(Double.parseDouble(System.getProperty("lat", "39.9087")), Double.parseDouble(System.getProperty("lon", "116.4605")));
        Activity home = startHome();
        // Four seconds of looper time let the asynchronous answers arrive before the screen is
        // captured.
        runFor(4000);
        View root = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes draw
        // render real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/home.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/home.png");
        printTexts(root);
    }

    /**
     * Walks depth-first in child order; a view that is not VISIBLE is skipped with its whole
     * subtree, and empty texts are not printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("screen: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
