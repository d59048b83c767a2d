/*
 * Drives the exit screen, HomeSuggestionExit, that Back on the category list opens: each case
 * serves a more-apps sheet from a local HttpServer, points the app at it through the sheet.url
 * system property, and reads the rows once the latest dialog has closed. One case checks the
 * Install or Open labels and the store, launch, rate and leave intents; the other checks that a
 * stopped server, a header-only sheet and a non-sheet reply each list nothing.
 */
package com.it.chemicalengineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.sheet.SheetServer;

@RunWith(RobolectricTestRunner.class)
public class LeaveTest {
    private HttpServer sheet;

    private void serve(Path dir) throws Exception {
        sheet = SheetServer.start(dir, 0);
        // The app reads its sheet address from this property; the port is the one the started
        // server bound.
        System.setProperty("sheet.url", "http://127.0.0.1:" + sheet.getAddress().getPort());
    }

    @After
    public void stopSheet() {
        if (sheet != null) {
            sheet.stop(0);
        }
        // Cleared so a later case doesn't reach the address of a stopped server.
        System.clearProperty("sheet.url");
    }

    /** Back on the category list, then the exit screen's rows once the sheet has answered. */
    private static List<String> leave(MainActivity activity) throws Exception {
        activity.onBackPressed();
        View screen = StartApp.waitFor(activity, HomeSuggestionExit.class).getView();
        long end = System.currentTimeMillis() + 10000;
        // Waits up to 10 s, in 50 ms looper steps, for the latest dialog to close.
        while (ShadowDialog.getLatestDialog().isShowing() && System.currentTimeMillis() < end) {
            StartApp.idle(50);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        StartApp.idle(100);
        RecyclerView list = screen.findViewById(R.id.rv_suggestion);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row reads as name then button label, e.g. "Physics Quiz Open".
            rows.add(Screens.text(list.getChildAt(i), R.id.tv_class_name) + " " + Screens.text(list.getChildAt(i), R.id.tv_button));
        }
        return rows;
    }

    @Test
    public void onlineBackShowsTheOtherAppsAndItsActions() throws Exception {
        serve(Paths.get("stubs/sheet"));
        MainActivity activity = Screens.launch();
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.physicsquiz";
        launcher.activityInfo.name = "Main";
        // A launcher activity resolved for this one package makes its row read Open; the other two
        // read Install.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.physicsquiz"), launcher);

        assertEquals(Arrays.asList("Mechanics Quiz Install", "Physics Quiz Open", "Civil Works Quiz Install"), leave(activity));
        RecyclerView list = activity.findViewById(R.id.rv_suggestion);
        // Tapping a whole row starts a VIEW intent on app_link_url_prefix plus that row's package.
        list.getChildAt(0).performClick();
        Intent store = Screens.started(activity);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(activity.getString(R.string.app_link_url_prefix) + "com.example.mechanicsquiz", store.getDataString());
        // The Open button instead starts an intent aimed at the installed package.
        Screens.tap(list.getChildAt(1), R.id.tv_button);
        assertEquals("com.example.physicsquiz", Screens.started(activity).getPackage());

        Screens.tap(activity.getWindow().getDecorView(), R.id.tv_no);
        StartApp.waitFor(activity, CategoryFragment.class);

        activity.onBackPressed();
        View screen = StartApp.waitFor(activity, HomeSuggestionExit.class).getView();
        // Rate us is expected to leave as well as start the app_link intent.
        Screens.expectExit(() -> screen.findViewById(R.id.tv_rate_us).performClick());
        assertEquals(activity.getString(R.string.app_link), Screens.started(activity).getDataString());
        Screens.expectExit(() -> screen.findViewById(R.id.tv_yes).performClick());
        Intent home = Screens.started(activity);
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theExitScreenListsNothingOnAFailedOrEmptyAnswer() throws Exception {
        serve(Paths.get("stubs/sheet"));
        // Stopped before launch, so the download fails.
        sheet.stop(0);
        assertEquals(Arrays.asList(), leave(Screens.launch()));

        Path empty = Files.createTempDirectory("sheet");
        // Only the header row, so the sheet has no apps.
        Files.write(empty.resolve("sheet.csv"), Arrays.asList("id,visible,priority,name,package,icon"));
        serve(empty);
        assertEquals(Arrays.asList(), leave(Screens.launch()));

        sheet.stop(0);
        // A server answering under /tq with status 200 and a plain-text body, so a successful
        // reply that isn't sheet data also lists nothing.
        sheet = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        sheet.createContext("/tq", exchange -> {
            byte[] body = "Quota exceeded".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        sheet.start();
        System.setProperty("sheet.url", "http://127.0.0.1:" + sheet.getAddress().getPort());
        assertEquals(Arrays.asList(), leave(Screens.launch()));
    }
}
