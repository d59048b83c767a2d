/*
 * Drives PracticeTest in its test and learn modes from the category list and follows a test to
 * TestResult2. The answer key comes from the question bank itself: rightOption finds the question
 * on screen among all questions and turns its answer letter into an option index, so taps can be
 * chosen right or wrong. Time is moved with the main looper's idleFor, which the test clock
 * follows, and dialogs are answered through Screens.answer.
 */
package com.it.chemicalengineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.it.chemicalengineering.dao.DataBaseHelper;
import com.it.chemicalengineering.dto.Question;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PracticeTestTest {
    /**
     * Radio ids in option order, so index i is option i + 1 and answer letter 'A' + i.
     */
    private static final int[] OPTIONS = {R.id.rb_one, R.id.rb_two, R.id.rb_three, R.id.rb_four, R.id.rb_five};

    /**
     * Set by each case's launch; the helpers read its database and resources.
     */
    private MainActivity activity;

    /** From the category list: Test on the category, then Start in the dialog. */
    private View startTest(String category) throws Exception {
        activity = Screens.launch();
        Screens.tap(Screens.row(activity, category), R.id.tv_test);
        // Start in the confirm dialog is its tv_yes answer.
        Screens.answer(R.id.tv_yes);
        return StartApp.waitFor(activity, PracticeTest.class).getView();
    }

    /** The option (0 to 4) that answers the question on screen. */
    private int rightOption(View screen) throws Exception {
        // A fresh helper over the same database file; openDataBase must run first because
        // getQuestionList reads the database it opens.
        DataBaseHelper helper = new DataBaseHelper(activity);
        helper.openDataBase();
        // Category 0 returns every question, so the search covers whichever category the screen
        // drew from.
        for (Question question : helper.getQuestionList(0)) {
            if (question.getQuestion().equals(Screens.text(screen, R.id.tv_question_single_choise))) {
                // Answer letter to index: "C" gives 'C' - 'A' = 2, i.e. OPTIONS[2], rb_three.
                return question.getAnswer().charAt(0) - 'A';
            }
        }
        throw new AssertionError("question not in the bank");
    }

    private int colour(View screen, int option) {
        // Holds only while the option's background is a ColorDrawable; any other drawable makes
        // the cast throw.
        return ((ColorDrawable) screen.findViewById(OPTIONS[option]).getBackground()).getColor();
    }

    private int colour(int id) {
        return activity.getResources().getColor(id);
    }

    private static int secondsLeft(View screen) {
        // Timer text is minutes:seconds, so "13:58" gives 13 * 60 + 58 = 838.
        String[] time = Screens.text(screen, R.id.tv_timer).split(":");
        return Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
    }

    @Test
    public void testAsksBeforeStartingAndStartsThroughTheInterstitial() throws Exception {
        activity = Screens.launch();
        Screens.tap(Screens.row(activity, "Heat Transfer"), R.id.tv_test);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(activity.getString(R.string.are_you_sure_want_to_start_test), Screens.text(dialog, R.id.tv_message));
        assertEquals("Start", Screens.text(dialog, R.id.tv_yes));
        // No closes the dialog and leaves the list showing.
        assertFalse(Screens.answer(R.id.tv_no).isShowing());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CategoryFragment);

        Screens.tap(Screens.row(activity, "Heat Transfer"), R.id.tv_test);
        Dialog confirm = Screens.answer(R.id.tv_yes);
        View screen = StartApp.waitFor(activity, PracticeTest.class).getView();
        assertFalse(confirm.isShowing());
        // No dialog is left showing once the test is on screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Heat Transfer", Screens.text(screen, R.id.tv_title));
        // Heat Transfer has 2 questions, so the limit reads /2.
        assertEquals("/2", Screens.text(screen, R.id.tv_ques_limit));
        // Test mode shows the header with the timer and hides the footer that learn mode uses.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_header).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_footer).getVisibility());
    }

    @Test
    public void aTestDrawsTwentyQuestionsOfALargerCategoryAndShowsSubmitOnlyOnTheLast() throws Exception {
        View screen = startTest("All Categories");
        // All Categories holds more than 20 questions, and a test draws 20 of them.
        assertEquals("/20", Screens.text(screen, R.id.tv_ques_limit));
        Set<String> questions = new HashSet<>();
        for (int i = 1; i <= 20; i++) {
            assertEquals(String.valueOf(i), Screens.text(screen, R.id.tv_que_no));
            // Submit replaces next only on question 20.
            assertEquals(i == 20 ? View.VISIBLE : View.GONE, screen.findViewById(R.id.tv_submit).getVisibility());
            assertEquals(i == 20 ? View.GONE : View.VISIBLE, screen.findViewById(R.id.tv_next).getVisibility());
            questions.add(Screens.text(screen, R.id.tv_question_single_choise));
            if (i < 20) {
                Screens.tap(screen, R.id.tv_next);
            }
        }
        // 20 distinct texts: no question is drawn twice.
        assertEquals(20, questions.size());

        // Going back from the last question swaps submit for next again.
        Screens.tap(screen, R.id.tv_prevoius);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_next).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_submit).getVisibility());
    }

    @Test
    public void aTestOfASmallerCategoryTakesAllItsQuestionsWithoutSubmit() throws Exception {
        View screen = startTest("Heat Transfer");
        // With 2 questions the second is the last: next is disabled and, below 20 questions,
        // submit never appears.
        Screens.tap(screen, R.id.tv_next);
        assertEquals("2", Screens.text(screen, R.id.tv_que_no));
        assertFalse(screen.findViewById(R.id.tv_next).isEnabled());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_submit).getVisibility());
    }

    @Test
    public void aTappedOptionIsGradedInColourAndReplayedWhenComingBack() throws Exception {
        View screen = startTest("All Categories");
        int right = rightOption(screen);
        assertTrue(Screens.text(screen, OPTIONS[right]).length() > 0);
        Screens.tap(screen, OPTIONS[right]);
        // A right tap colours that option right_answer.
        assertEquals(colour(R.color.right_answer), colour(screen, right));

        Screens.tap(screen, R.id.tv_next);
        // (right + 1) % 4 always differs from right and stays within the first four options; right
        // = 3 gives 0.
        int wrong = (rightOption(screen) + 1) % 4;
        Screens.tap(screen, OPTIONS[wrong]);
        assertEquals(colour(R.color.wrong_answer), colour(screen, wrong));
        // A wrong tap colours the tapped option wrong_answer and also marks the right one.
        assertEquals(colour(R.color.right_answer), colour(screen, rightOption(screen)));

        Screens.tap(screen, R.id.tv_prevoius);
        assertEquals(colour(R.color.right_answer), colour(screen, right));
        // An answered question is replayed with its colours and its options no longer clickable.
        assertFalse(screen.findViewById(OPTIONS[(right + 1) % 4]).isClickable());
        Screens.tap(screen, R.id.tv_next);
        assertEquals(colour(R.color.wrong_answer), colour(screen, wrong));
        assertEquals(colour(R.color.right_answer), colour(screen, rightOption(screen)));

        // The third question was never answered, so its options are white and still clickable.
        Screens.tap(screen, R.id.tv_next);
        for (int option = 0; option < 4; option++) {
            assertEquals(colour(R.color.white), colour(screen, option));
            assertTrue(screen.findViewById(OPTIONS[option]).isClickable());
        }
    }

    @Test
    public void pauseStopsTheClockAndResumeGoesOnFromTheTimeLeft() throws Exception {
        View screen = startTest("Heat Transfer");
        // 60 s of looper time from a 900 s clock leaves 840, with 5 s of slack for the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        int left = secondsLeft(screen);
        assertTrue(left + " s left", left >= 835 && left <= 840);

        Screens.tap(screen, R.id.iv_pause);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Resume", Screens.text(dialog, R.id.tv_no));
        // While the pause dialog shows, another 60 s leaves the time unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(left, secondsLeft(screen));

        assertFalse(Screens.answer(R.id.tv_no).isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        int resumed = secondsLeft(screen);
        // Resuming and idling 10 s takes 10 s off, give or take one tick.
        assertTrue(resumed + " s left", resumed >= left - 11 && resumed <= left - 9);
    }

    @Test
    public void submitShowsTheTalliesOnTheResult() throws Exception {
        View screen = startTest("All Categories");
        // Right, wrong, right on the first three questions, then next through to question 20
        // without answering.
        Screens.tap(screen, OPTIONS[rightOption(screen)]);
        Screens.tap(screen, R.id.tv_next);
        Screens.tap(screen, OPTIONS[(rightOption(screen) + 1) % 4]);
        Screens.tap(screen, R.id.tv_next);
        Screens.tap(screen, OPTIONS[rightOption(screen)]);
        for (int i = 3; i < 20; i++) {
            Screens.tap(screen, R.id.tv_next);
        }
        // About 150 s used, so the result time reads 2:3x of 15 min.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(150));
        Screens.tap(screen, R.id.tv_submit);
        Dialog confirm = Screens.answer(R.id.tv_yes);

        View result = StartApp.waitFor(activity, TestResult2.class).getView();
        assertFalse(confirm.isShowing());
        assertEquals("All Categories", Screens.text(result, R.id.tv_title_test));
        // 3 attempted of 20 drawn; of the 3, 2 right and 1 wrong.
        assertEquals("3/20", Screens.text(result, R.id.tv_question));
        assertEquals("2/3", Screens.text(result, R.id.tv_right));
        assertEquals("1/3", Screens.text(result, R.id.tv_wrong));
        assertTrue(Screens.text(result, R.id.tv_time).matches("2:3\\d/15 min"));
        assertEquals(new SimpleDateFormat("dd MMM yyyy").format(new Date()), Screens.text(result, R.id.tv_date));
        // Attempted is shown against all questions, right against attempted.
        ProgressBar attempted = result.findViewById(R.id.seek_weight1);
        assertEquals(20, attempted.getMax());
        assertEquals(3, attempted.getProgress());
        ProgressBar right = result.findViewById(R.id.seek_weight3);
        assertEquals(3, right.getMax());
        assertEquals(2, right.getProgress());
    }

    @Test
    public void pauseThenSubmitOfflineShowsTheResultAtOnce() throws Exception {
        // Offline the pause dialog's yes leads straight to the result.
        Screens.offline();
        View screen = startTest("Heat Transfer");
        Screens.tap(screen, OPTIONS[rightOption(screen)]);
        Screens.tap(screen, R.id.iv_pause);
        Screens.answer(R.id.tv_yes);
        View result = StartApp.waitFor(activity, TestResult2.class).getView();
        // One of the 2 Heat Transfer questions answered, and it was right.
        assertEquals("1/2", Screens.text(result, R.id.tv_question));
        assertEquals("1/1", Screens.text(result, R.id.tv_right));
    }

    @Test
    public void backInATestAsksBeforeLeaving() throws Exception {
        View screen = startTest("Heat Transfer");
        // Back in a test asks with Exit; no keeps the test, yes returns to the list.
        activity.onBackPressed();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Exit", Screens.text(dialog, R.id.tv_yes));
        assertFalse(Screens.answer(R.id.tv_no).isShowing());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PracticeTest);

        activity.onBackPressed();
        Screens.answer(R.id.tv_yes);
        StartApp.waitFor(activity, CategoryFragment.class);
    }

    @Test
    public void learnWalksAllQuestionsRevealsTheAnswerAndSharesTheQuestion() throws Exception {
        activity = Screens.launch();
        // Learn opens without the start dialog and without the timer header.
        Screens.tap(Screens.row(activity, "Heat Transfer"), R.id.tv_learn);
        View screen = StartApp.waitFor(activity, PracticeTest.class).getView();
        assertEquals("/2", Screens.text(screen, R.id.tv_ques_limit));
        assertEquals(View.GONE, screen.findViewById(R.id.rl_header).getVisibility());

        int right = rightOption(screen);
        // Tapping the footer reveals the answer: only the right option turns right_answer.
        Screens.tap(screen, R.id.ll_footer);
        for (int option = 0; option < 4; option++) {
            assertEquals(colour(option == right ? R.color.right_answer : R.color.white), colour(screen, option));
        }

        Screens.tap(screen, R.id.tv_next);
        assertEquals("2", Screens.text(screen, R.id.tv_que_no));
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        Intent chooser = Screens.started(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text starts with the question, then each option on its own numbered line.
        assertTrue(text, text.startsWith(Screens.text(screen, R.id.tv_question_single_choise)
                + "\n1) " + Screens.text(screen, R.id.rb_one) + "\n2) " + Screens.text(screen, R.id.rb_two)));

        // Back in learn mode leaves without asking.
        activity.onBackPressed();
        StartApp.waitFor(activity, CategoryFragment.class);
    }

    @Test
    public void aCategoryWithNoQuestionsShowsTheNoticeAndHasNothingToShare() throws Exception {
        activity = Screens.launch();
        for (String type : new String[]{"test", "learn"}) {
            // Built by hand with category 99, expected to have no questions, to reach both modes
            // without the list or the confirm dialog.
            PracticeTest practiceTest = new PracticeTest();
            Bundle bundle = new Bundle();
            bundle.putString("id", "99");
            bundle.putString("type", type);
            practiceTest.setArguments(bundle);
            activity.replaceFragmentWithBackStack(R.id.container, practiceTest, "PracticeTest");
            StartApp.idle(50);
            View screen = practiceTest.getView();
            // The notice shows, and the question area and next are hidden.
            assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no_Test).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.tv_next).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.ll_single_choice).getVisibility());
        }
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        // With no question on screen, share starts no intent.
        assertNull(Screens.started(activity));
    }
}
