/*
 * Drives the About screen the way a user would under Robolectric. It opens the screen from the
 * settings menu item and checks the title, version and banner. It then taps share, rate and
 * more-apps, reading each intent MainActivity started. Last, pressing back must bring the category
 * list back.
 */
package com.it.chemicalengineering;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void aboutShowsTheVersionAndSendsShareRateAndMoreAppsIntents() throws Exception {
        MainActivity activity = Screens.launch();
        shadowOf(activity).clickMenuItem(R.id.menu_setting);
        View screen = StartApp.waitFor(activity, Settings.class).getView();
        assertEquals("About", Screens.text(screen, R.id.tv_title));
        assertEquals("Version 1.0", Screens.text(screen, R.id.tv_app_version));
        // The stub AdView measures zero height, so only its visibility is asserted here.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.s_adView).getVisibility());

        Screens.tap(screen, R.id.ll_share);
        // The started intent carries the send intent in EXTRA_INTENT, so the action and text are
        // read from that inner intent.
        Intent share = Screens.started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Hey Downlaod App !!- " + activity.getString(R.string.app_link), share.getStringExtra(Intent.EXTRA_TEXT));

        Screens.tap(screen, R.id.ll_rate_us);
        // getNextStartedActivity takes intents from the queue in start order, so each tap is
        // checked against the intent it started.
        assertEquals(activity.getString(R.string.app_link), Screens.started(activity).getDataString());
        Screens.tap(screen, R.id.ll_more_apps);
        assertEquals(activity.getString(R.string.more_app), Screens.started(activity).getDataString());

        activity.onBackPressed();
        StartApp.waitFor(activity, CategoryFragment.class);
    }
}
