/*
 * Drives MainActivity under Robolectric from the splash to the category list and back out: one
 * case checks the start sequence and back stack, one the online list with its ad rows and images,
 * also after rows are removed from the bank, and one the offline list and the exit dialog's rate,
 * cancel and exit answers. StartApp.idle and waitFor advance the main looper until the expected
 * fragment shows.
 */
package com.it.chemicalengineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.ImageView;

import com.it.chemicalengineering.dao.DataBaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {

    @Test
    public void startShowsTheSplashThenTheCategoryListAsTheOnlyBackStackEntry() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A short idle keeps the splash, shown full screen, as the container's fragment before
        // CategoryFragment arrives.
        StartApp.idle(50);
        FragmentManager manager = activity.getSupportFragmentManager();
        assertTrue(manager.findFragmentById(R.id.container) instanceof SpalshScreen);
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        StartApp.waitFor(activity, CategoryFragment.class);
        // The name checked is the one HomeSuggestion passes to addToBackStack.
        assertEquals(1, manager.getBackStackEntryCount());
        assertEquals("CategoryFragment", manager.getBackStackEntryAt(0).getName());
    }

    @Test
    public void onlineTheListShowsTheCategoriesWithTheirImagesBetweenAdRows() throws Exception {
        MainActivity activity = Screens.launch();
        RecyclerView list = activity.findViewById(R.id.category_list);
        List<Integer> adRows = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == 2) {
                adRows.add(i);
            } else {
                titles.add(Screens.text(list.getChildAt(i), R.id.tv_title));
            }
        }
        // An ad row opens the list and follows every four categories: 22 categories plus 6 ads
        // give 28 rows, the last ad at 25 and two categories after it.
        assertEquals(Arrays.asList(0, 5, 10, 15, 20, 25), adRows);
        assertEquals(22, titles.size());
        assertEquals("All Categories", titles.get(0));
        assertEquals("Heat Transfer", titles.get(2));
        assertEquals("Environmental Engineering", titles.get(21));

        ImageView image = Screens.row(activity, "Heat Transfer").findViewById(R.id.iv_profile);
        // The image is matched by the drawable resource it was created from.
        assertEquals(R.drawable.heat_transfer, shadowOf(image.getDrawable()).getCreatedFromResId());
        image = Screens.row(activity, "Environmental Engineering").findViewById(R.id.iv_profile);
        assertEquals(R.drawable.environmental_engineering, shadowOf(image.getDrawable()).getCreatedFromResId());

        DataBaseHelper helper = new DataBaseHelper(activity);
        // The bank persists across launches, so deleting every category with id above 2 changes
        // the relaunched list: 4 rows, an ad at 0 and a category at 3.
        helper.getWritableDatabase().execSQL("DELETE FROM category WHERE id > 2");
        // Released before the relaunch opens the same database file.
        helper.close();
        list = Screens.launch().findViewById(R.id.category_list);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(2, list.getAdapter().getItemViewType(0));
        assertEquals(1, list.getAdapter().getItemViewType(3));
    }

    @Test
    public void offlineThereAreNoAdRowsAndBackAsksInTheExitDialog() throws Exception {
        Screens.offline();
        MainActivity activity = Screens.launch();
        RecyclerView list = activity.findViewById(R.id.category_list);
        // Offline the 22 categories are the whole list, each of view type 1.
        assertEquals(22, list.getAdapter().getItemCount());
        for (int i = 0; i < 22; i++) {
            assertEquals(1, list.getAdapter().getItemViewType(i));
        }

        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialoge);
        Screens.answer(R.id.rate_action);
        assertFalse(dialog.isShowing());
        // The rate answer closes the dialog and starts a VIEW intent on app_link.
        Intent rate = Screens.started(activity);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(activity.getString(R.string.app_link), rate.getDataString());

        activity.onBackPressed();
        // A second Back opens the dialog again; cancel closes it and leaves the list in place.
        dialog = Screens.answer(R.id.cancel_action);
        assertFalse(dialog.isShowing());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CategoryFragment);

        activity.onBackPressed();
        // The third dialog is the latest one, so its exit button is found through ShadowDialog.
        Screens.expectExit(() -> ShadowDialog.getLatestDialog().findViewById(R.id.exit_action).performClick());
    }
}
