package com.it.chemicalengineering;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import stubs.sheet.SheetServer;

/**
 * Starts the app under Robolectric, its host here: MainActivity shows the splash, then the
 * category list; Back then opens the exit screen with the more-apps list from the sheet stand-in
 * (stubs/sheet), which this run starts and points the app at with -Dsheet.url. Each screen's texts
 * are printed and its picture is written to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer sheet = SheetServer.start(Paths.get("stubs/sheet"), 0);
        System.setProperty("sheet.url", "http://127.0.0.1:" + sheet.getAddress().getPort());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            show(activity, "1-splash");
            waitFor(activity, CategoryFragment.class);
            show(activity, "2-categories");
            activity.onBackPressed();
            waitFor(activity, HomeSuggestionExit.class);
            long end = System.currentTimeMillis() + 5000;
            while (((ViewGroup) activity.findViewById(R.id.rv_suggestion)).getChildCount() == 0
                    && System.currentTimeMillis() < end) {
                idle(200);
            }
            // The list's fall-down layout animation doesn't run its course in a picture drawn
            // off screen, so it is switched off here.
            ((ViewGroup) activity.findViewById(R.id.rv_suggestion)).setLayoutAnimation(null);
            show(activity, "3-exit");
        } finally {
            sheet.stop(0);
        }
    }

    /** Runs the main looper for about the given milliseconds of real time. */
    static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Waits, up to 10 s, for a fragment of the given class to show in R.id.container. */
    static <T extends Fragment> T waitFor(MainActivity activity, Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
            Thread.sleep(20);
        }
        throw new AssertionError(type.getSimpleName() + " did not show");
    }

    private static void show(MainActivity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name);
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
