/*
 * Runs a multiple-choice question session over questions loaded from the local database for one
 * category. It works either as a free-paced "learn" walk through the whole shuffled list or as a
 * timed "test" of up to 20 shuffled questions. Arguments read in onCreate pick the mode and
 * category; onViewCreated loads the lists, builds the views and, for tests, starts a 15-minute
 * countdown. A shared cursor index and the current Question drive getQustion, which renders the
 * options and replays any answer already stored on that Question, while option taps grade the
 * choice into the Question itself. Submitting a test tallies those stored flags and opens
 * TestResult2, after an interstitial ad when the device is online.
 */
package com.it.chemicalengineering;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.it.chemicalengineering.dao.DataBaseHelper;
import com.it.chemicalengineering.dto.Kahani;
import com.it.chemicalengineering.dto.Option;
import com.it.chemicalengineering.dto.Question;
import com.it.chemicalengineering.utils.DialogYesNo;
import com.it.chemicalengineering.utils.OnBackPressedListener;
import com.it.chemicalengineering.utils.OnDialogConfirmListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the click handler for every option, navigation, pause and submit view, and as the
 * back-press listener that MainActivity calls while this fragment is registered with it.
 */
public class PracticeTest extends BaseFragment implements View.OnClickListener, OnBackPressedListener {
    private View rootView;
    private Toolbar toolbar;
    private CheckBox cbOneMulti, cbTwoMulti, cbThreeMulti, cbFourMulti, cbFiveMulti;
    private TextView rbFalse, rbTrue;
    TextView tvTimer;
    private EditText edAns;
    private TextView rbOne, rbTwo, rbThree, rbFour, rbFive;
    private TextView tvSubjectName;
    private TextView tvMinTime;
    /**
     * Full test duration in milliseconds: 900000 ms is 15 minutes, which getTime renders as
     * "15:00".
     */
    private long startTime = 900000;
    /**
     * Milliseconds remaining at the latest timer tick; resume rebuilds the countdown from this
     * value, and startTime minus it gives the time spent.
     */
    private long mili;
    /**
     * Countdown tick period in milliseconds, so the timer label updates once a second.
     */
    private long interval = 1000;
    private ProgressDialog progressBar;
    private CountDownTimer countDownTimer;
    private static final String TRUEFALSE = "true/false";
    private LinearLayout llFooter;
    /**
     * Every question of the category, shuffled; learn mode navigates this list and the share
     * action reads from it.
     */
    private List<Question> questionList = new ArrayList<>();
    /**
     * Test mode's subset: the first 20 entries of the shuffled questionList, or all of them when
     * fewer exist.
     */
    private List<Question> questionTestList = new ArrayList<>();
    private LinearLayout llSingleChoice;
    private List<Option> optionList = new ArrayList<>();
    /**
     * Question currently on screen; singleAns writes the user's choice and grading into this
     * object, which is how answers are still shown after navigating away and back.
     */
    private Question question;
    /**
     * Zero-based cursor into whichever list the mode uses; nextQus and preQus move it and
     * getQustion renders the entry it points at.
     */
    private int index = 0;
    private RelativeLayout rlFillintheBlanks;
    private TextView tvCurrentQusNo;
    private TextView tvTotalQusNo;
    private TextView tvPre, tvNext, tvNoTest;
    private TextView tvRightAns;
    String list = "";
    String sno = "";
    private int flag;
    String id = "";
    String type = "";
    String title = "";
    /**
     * Result tallies, filled only when a test is submitted and then passed as strings to the
     * result screen.
     */
    int userAttempt = 0;
    int rightAns = 0;
    int wrongAns = 0;
    String timeTaken = "";
    String size = "";

    private static final String FILLINTHEBLANK = "fill in the blank";
    private String subjectName;
    TextView tvTitle;


    TextView tvQuesNo, tvQuesLimit;
    RelativeLayout rlHeader;
    ImageView ivBack, ivPause;
    Bundle bundle;
    String value = "";
    Context context;
    DialogYesNo dialogYesNo;
    TextView tvSubmit;
    /**
     * Position 1 to 5 of the option being graded; 0 means no option, which makes singleAns only
     * reveal the correct answer. setSingleChoiceData overwrites it with the correct option's
     * position.
     */
    int selectedValue = 0;
    AdView mAdView;
    Kahani data;
    TextView tvTitleHeader;

    /**
     * Copies the optional arguments into fields, keeping the empty-string defaults for any absent
     * key. type selects "test" or "learn" behaviour throughout, and id must hold an integer string
     * because onViewCreated parses it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("id")) {
                this.id = bundle.getString("id");
            }
            if (bundle.containsKey("type")) {
                this.type = bundle.getString("type");
            }

            if (bundle.containsKey("value")) {
                this.value = bundle.getString("value");
            }

            if (bundle.containsKey("title")) {
                this.title = bundle.getString("title");
            }
            Log.i(getClass().getName(), "-=-=-=id-=-=-=" + id);
            Log.i(getClass().getName(), "-=-=-=type-=-=-=" + type);


        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.prectice_test, container, false);
        return rootView;
    }

    /**
     * Builds the screen in a fixed order: questions are loaded before initView because initView
     * immediately renders question 0 or the empty notice, and initView must precede the ad check
     * because it assigns mAdView. Only learn mode gets the share menu, and only test mode gets a
     * running countdown.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();

        if (type.equals("learn")) {
            setHasOptionsMenu(true);
        } else {
            setHasOptionsMenu(false);
        }
        //For loading the questions from the database.
        getValue(Integer.parseInt(id));

        //For initializing UI Fields.
        initToolbar();
        initView();
        // Registers for back presses so onBackPressed here can ask for confirmation during a test;
        // onDestroy unregisters.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.setOnBackPressedListener(PracticeTest.this);
        }
        if (type.equals("test")) {
            // restartCounter only builds the timer, so start() must follow it.
            restartCounter(startTime);
            countDownTimer.start();

        }
        // Offline, the banner view is hidden instead of requesting an ad.
        if(isNetworkAvailable()){
            bannerAdd();
        }else{
            mAdView.setVisibility(View.GONE);
        }

    }

    /**
     * Reads all questions for the category id and shuffles them with a nanosecond-time seed, so
     * each visit gets a new order. In test mode the first 20 shuffled entries become the test: 35
     * questions yield 20, while 12 yield all 12. If opening the database throws IOException the
     * lists stay empty and the screen later shows the no-test notice.
     */
    private void getValue(int id) {
        try {
            DataBaseHelper dataBaseHelper = new DataBaseHelper(getActivity());
            dataBaseHelper.openDataBase();
            questionList = dataBaseHelper.getQuestionList(id);
            dataBaseHelper.close();
            if (type.equals("test")) {

                long seed = System.nanoTime();
                Collections.shuffle(questionList, new Random(seed));
                // A test takes up to 20 random questions
                for (int i = 0; i <= 19 && i < questionList.size(); i++) {
                    questionTestList.add(questionList.get(i));
                }
                Log.i(getClass().getName(), "getCategoryList: questionTestList " + questionTestList.size());
            } else {
                long seed = System.nanoTime();
                Collections.shuffle(questionList, new Random(seed));
            }
            Log.i(getClass().getName(), "getValue: ================>" + questionList.size());

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs the layout's toolbar as the action bar with an up arrow; the host activity must be
     * MainActivity for the casts to succeed. The built-in title is blanked and the category title
     * goes into a separate TextView instead.
     */
    private void initToolbar() {
        toolbar = rootView.findViewById(R.id.toolbar_content);
        ((MainActivity) getContext()).setSupportActionBar(toolbar);
        ((MainActivity) getContext()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle("");
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        backArrowclick();
    }

    /**
     * Sends the toolbar's up arrow to the activity's onBackPressed, the same method the system
     * calls for the back key.
     */
    private void backArrowclick() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Binds header, footer, navigation and submit views and sets this fragment as their click
     * handler. Tests show the header with timer and pause button and hide the footer; learn mode
     * does the reverse, so the footer's reveal-answer tap exists only in learn mode.
     */
    private void initView() {
        rlHeader = rootView.findViewById(R.id.rl_header);
        tvQuesNo = rootView.findViewById(R.id.tv_que_no);
        tvQuesLimit = rootView.findViewById(R.id.tv_ques_limit);
        llFooter = rootView.findViewById(R.id.ll_footer);
        llFooter.setOnClickListener(this);
        ivPause = rootView.findViewById(R.id.iv_pause);
        ivPause.setOnClickListener(this);
        tvTimer = rootView.findViewById(R.id.tv_timer);
        mAdView = rootView.findViewById(R.id.adView);
        if (type.equals("test")) {
            rlHeader.setVisibility(View.VISIBLE);
            llFooter.setVisibility(View.GONE);
        } else {
            rlHeader.setVisibility(View.GONE);
            llFooter.setVisibility(View.VISIBLE);
        }
        tvPre = rootView.findViewById(R.id.tv_prevoius);
        tvPre.setOnClickListener(this);
        // The session starts at question 0, so Previous starts dimmed and disabled; on API levels
        // below 11, which lack setAlpha, it is hidden instead.
        if (index == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                tvPre.setAlpha(.5f);
                tvPre.setEnabled(false);
            } else {
                tvPre.setVisibility(View.INVISIBLE);
            }
        }
        tvNext = rootView.findViewById(R.id.tv_next);
        tvNext.setOnClickListener(this);
        tvSubmit = rootView.findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        llSingleChoice = rootView.findViewById(R.id.ll_single_choice);


        tvNoTest = rootView.findViewById(R.id.tv_no_Test);

        // Runs last because it renders into the option views and counters bound above.
        ckeckTestAvailableOrNot();

    }

    /**
     * Shows question 0 from the list matching the mode or, when that list is empty, shows the
     * no-test notice and hides both navigation buttons, leaving question null.
     */
    private void ckeckTestAvailableOrNot() {

        if (type.equals("test")) {
            if (questionTestList.size() != 0) {
                getQustion(0);
            } else {
                tvNoTest.setVisibility(View.VISIBLE);
                tvPre.setVisibility(View.GONE);
                tvNext.setVisibility(View.GONE);
            }
        } else {
            if (questionList.size() != 0) {
                getQustion(0);
            } else {
                tvNoTest.setVisibility(View.VISIBLE);
                tvPre.setVisibility(View.GONE);
                tvNext.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Makes the entry at position current and updates the counter; position is zero-based, so
     * position 4 of a 20-question test shows "5" and "/20". Callers keep position within the
     * list's bounds.
     */
    private void getQustion(int position) {
        if (type.equals("test")) {
            question = questionTestList.get(position);

            tvQuesLimit.setText("/" + questionTestList.size());
            sno = Integer.toString(position + 1);
            tvQuesNo.setText("" + sno);
            llSingleChoice.setVisibility(View.VISIBLE);
            setSingleChoiceData(question);

        } else {
            question = questionList.get(position);

            tvQuesLimit.setText("/" + questionList.size());
            sno = Integer.toString(position + 1);
            tvQuesNo.setText("" + sno);
            llSingleChoice.setVisibility(View.VISIBLE);
            setSingleChoiceData(question);
        }


    }

    /**
     * Renders a question's text and up to five options, then restores any answer already recorded
     * on it. The option views are looked up and wired to this fragment on every call. Options four
     * and five are made visible first and hidden only when their text is empty, and all
     * backgrounds return to white so no colouring from the previous question remains.
     */
    private void setSingleChoiceData(final Question question) {
        TextView tvQuestion = rootView.findViewById(R.id.tv_question_single_choise);
        rbOne = rootView.findViewById(R.id.rb_one);
        rbTwo = rootView.findViewById(R.id.rb_two);
        rbThree = rootView.findViewById(R.id.rb_three);
        rbFour = rootView.findViewById(R.id.rb_four);
        rbFive = rootView.findViewById(R.id.rb_five);
        rbOne.setOnClickListener(this);
        rbTwo.setOnClickListener(this);
        rbThree.setOnClickListener(this);
        rbFour.setOnClickListener(this);
        rbFive.setOnClickListener(this);

        rbOne.setText(question.getOption1());
        rbTwo.setText(question.getOption2());
        rbThree.setText(question.getOption3());
        rbFour.setText(question.getOption4());
        rbFour.setVisibility(View.VISIBLE);
        rbFive.setVisibility(View.VISIBLE);


        if (question.getOption4().equals("")) {
            rbFour.setVisibility(View.GONE);
        } else {
            rbFour.setText(question.getOption4());
        }
        if (question.getOption5().equals("")) {
            rbFive.setVisibility(View.GONE);
        } else {
            rbFive.setText(question.getOption5());
        }

        rbOne.setBackgroundColor(getResources().getColor(R.color.white));
        rbTwo.setBackgroundColor(getResources().getColor(R.color.white));
        rbThree.setBackgroundColor(getResources().getColor(R.color.white));
        rbFour.setBackgroundColor(getResources().getColor(R.color.white));
        rbFive.setBackgroundColor(getResources().getColor(R.color.white));

        tvQuestion.setText(question.getQuestion());

        // Only a stored index other than 6 enters the replay; the switch below acts on 1 to 5, the
        // values singleAns stores, and does nothing for any other value.
        if (question.getSingleChoiseIndex() != 6) {
            int index = question.getSingleChoiseIndex();
            // The answer is stored as a letter; it is mapped to that option's text and
            // selectedValue is set to the letter's position, so "C" gives option 3's text and 3. A
            // letter outside A to E leaves the raw letter and the previous selectedValue in place.
            String answer = question.getAnswer();
            switch (answer) {
                case "A":
                    answer = question.getOption1();
                    selectedValue = 1;
                    break;
                case "B":
                    answer = question.getOption2();
                    selectedValue = 2;
                    break;
                case "C":
                    answer = question.getOption3();
                    selectedValue = 3;
                    break;
                case "D":
                    answer = question.getOption4();
                    selectedValue = 4;
                    break;
                case "E":
                    answer = question.getOption5();
                    selectedValue = 5;
                    break;
            }

            // Marks the previously chosen option, locks every option against new taps and colours
            // the choice right or wrong; on a wrong choice answer(selectedValue) also paints the
            // correct option, matching what the screen showed when the user first answered.
            switch (index) {
                case 1:
                    setSelectedTextView();
                    rbOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select, 0, 0, 0);
                    setClicableDisable();
                    if (rbOne.getText() == answer) {
                        rbOne.setBackgroundColor(getResources().getColor(R.color.right_answer));

                    } else {
                        rbOne.setBackgroundColor(getResources().getColor(R.color.wrong_answer));
                        answer(selectedValue);
                    }
                    break;
                case 2:
                    setSelectedTextView();
                    rbTwo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select, 0, 0, 0);
                    setClicableDisable();
                    if (rbTwo.getText() == answer) {
                        rbTwo.setBackgroundColor(getResources().getColor(R.color.right_answer));

                    } else {
                        rbTwo.setBackgroundColor(getResources().getColor(R.color.wrong_answer));
                        answer(selectedValue);
                    }
                    break;
                case 3:
                    setSelectedTextView();
                    rbThree.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select, 0, 0, 0);
                    setClicableDisable();
                    if (rbThree.getText() == answer) {
                        rbThree.setBackgroundColor(getResources().getColor(R.color.right_answer));

                    } else {
                        rbThree.setBackgroundColor(getResources().getColor(R.color.wrong_answer));
                        answer(selectedValue);
                    }
                    break;
                case 4:
                    setSelectedTextView();
                    rbFour.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select, 0, 0, 0);
                    setClicableDisable();
                    if (rbFour.getText() == answer) {
                        rbFour.setBackgroundColor(getResources().getColor(R.color.right_answer));

                    } else {
                        rbFour.setBackgroundColor(getResources().getColor(R.color.wrong_answer));
                        answer(selectedValue);
                    }
                    break;
                case 5:
                    setSelectedTextView();
                    rbFive.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select, 0, 0, 0);
                    setClicableDisable();
                    if (rbFive.getText() == answer) {
                        rbFive.setBackgroundColor(getResources().getColor(R.color.right_answer));

                    } else {
                        rbFive.setBackgroundColor(getResources().getColor(R.color.wrong_answer));
                        answer(selectedValue);
                    }
                    break;
            }
        }


    }

    /**
     * Single dispatcher for all clickable views, keyed by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_one:
                // Each option tap follows the same order: record the position, clear every
                // option's selection icon, mark this one, grade it, then lock all options so the
                // question is answered only once.
                selectedValue = 1;
                setSelectedTextView();
                rbOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select, 0, 0, 0);
                singleAns();
                setClicableDisable();
                break;
            case R.id.rb_two:
                selectedValue = 2;
                setSelectedTextView();
                rbTwo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select, 0, 0, 0);
                singleAns();
                setClicableDisable();
                break;
            case R.id.rb_three:
                selectedValue = 3;
                setSelectedTextView();
                rbThree.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select, 0, 0, 0);
                singleAns();
                setClicableDisable();
                break;
            case R.id.rb_four:
                selectedValue = 4;
                setSelectedTextView();
                rbFour.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select, 0, 0, 0);
                singleAns();
                setClicableDisable();
                break;
            case R.id.rb_five:
                selectedValue = 5;
                setSelectedTextView();
                rbFive.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select, 0, 0, 0);
                singleAns();
                setClicableDisable();
                break;

            // Going back from the last test question must swap Submit out for Next again and
            // re-enable Next, which nextQus dimmed at the end of the list.
            case R.id.tv_prevoius:
                setSelectedTextView();
                if (type.equals("test")) {
                    tvNext.setVisibility(View.VISIBLE);
                    tvSubmit.setVisibility(View.GONE);
                    setnextbtnAlfa();
                    preQus();
                } else {
                    setnextbtnAlfa();
                    preQus();
                }
                break;
            case R.id.tv_next:
                // Moving forward always re-enables Previous, since the new index is at least 1
                // once nextQus runs.
                setSelectedTextView();
                if (type.equals("test")) {

                    setprebtnAlfa();
                    singleAnsTest();
                    nextQus();
                } else {
                    setprebtnAlfa();
                    nextQus();

                }
                break;
            // Pausing stops the countdown while the confirm dialog is open; mili keeps the
            // remaining time so the resume choice can rebuild the timer from it.
            case R.id.iv_pause:
                singleAnsTest();
                countDownTimer.cancel();
                dialogYesNo = new DialogYesNo(context, getString(R.string.submit), getString(R.string.resume), getString(R.string.confirm), getString(R.string.are_you_sure_want_to_submit_test), new OnDialogConfirmListener() {
                    @Override
                    public void onYes() {
                        // Time spent is the full duration minus the remaining milliseconds: 900000
                        // − 420000 = 480000 ms, which formats as "8:00".
                        timeTaken = getTime(startTime - mili);
                        long timeSpent = startTime - mili;
                        Log.i("ContentValues", "onClick: " + timeTaken);

                        // Tallies come only from flags singleAns stored on each Question;
                        // unanswered questions count as neither right nor wrong, so 20 questions
                        // with 15 attempted and 11 right give wrongAns 4.
                        for (int i = 0; i < questionTestList.size(); i++) {
                            if (questionTestList.get(i).getUserAttempt() == 1) {
                                userAttempt++;
                            }
                            if (questionTestList.get(i).getRightAns() == 1) {
                                rightAns++;
                            }
                        }
                        Log.i(getClass().getName(), " UserAttemt" + userAttempt + " -------- RightAns" + rightAns);
                        wrongAns = userAttempt - rightAns;
                        size = questionTestList.size() + "";

                        // Online, the interstitial flow opens the result screen once the ad closes
                        // or fails to load; offline, the result screen opens at once with the same
                        // arguments. timetaken and startTime both carry raw milliseconds.
                        if (isNetworkAvailable()) {
                            showFullScreenAdd(timeSpent + "");
                        } else {
                            Fragment scFragment = new TestResult2();
                            Bundle bundle = new Bundle();
                            bundle.putString("id", id);
                            bundle.putString("title", title);
                            bundle.putString("timetaken", timeSpent + "");
                            bundle.putString("startTime", startTime + "");
                            bundle.putString("userAttempt", userAttempt + "");
                            bundle.putString("rightAns", rightAns + "");
                            bundle.putString("wrongAns", wrongAns + "");
                            bundle.putString("quesSize", size);
                            scFragment.setArguments(bundle);
                            replaceFragmentWithoutBack(R.id.container, scFragment, "TestResult2");
                        }


                    }

                    @Override
                    public void onNo() {
                        dialogYesNo.dismiss();
                        // Resume builds a new timer from the remaining time, since calling start()
                        // on a cancelled CountDownTimer would begin again from its full length.
                        restartCounter(mili);
                        countDownTimer.start();
                    }
                });
                dialogYesNo.show();
                break;


            // Submit runs the same tally and result flow as the pause dialog; the only difference
            // is that the dialog receives the cancel string where the pause dialog receives
            // resume.
            case R.id.tv_submit:
                singleAnsTest();
                countDownTimer.cancel();
                dialogYesNo = new DialogYesNo(context, getString(R.string.submit), getString(R.string.cancel), getString(R.string.confirm), getString(R.string.are_you_sure_want_to_submit_test), new OnDialogConfirmListener() {
                    @Override
                    public void onYes() {
                        timeTaken = getTime(startTime - mili);
                        long timeSpent = startTime - mili;
                        Log.i("ContentValues", "onClick: " + timeTaken);

                        for (int i = 0; i < questionTestList.size(); i++) {
                            if (questionTestList.get(i).getUserAttempt() == 1) {
                                userAttempt++;
                            }
                            if (questionTestList.get(i).getRightAns() == 1) {
                                rightAns++;
                            }
                        }
                        Log.i(getClass().getName(), " UserAttemt" + userAttempt + " -------- RightAns" + rightAns);
                        wrongAns = userAttempt - rightAns;
                        size = questionTestList.size() + "";
                        if (isNetworkAvailable()) {
                            showFullScreenAdd(timeSpent + "");
                        } else {
                            Fragment scFragment = new TestResult2();
                            Bundle bundle = new Bundle();
                            bundle.putString("id", id);
                            bundle.putString("timetaken", timeSpent + "");
                            bundle.putString("startTime", startTime + "");
                            bundle.putString("userAttempt", userAttempt + "");
                            bundle.putString("rightAns", rightAns + "");
                            bundle.putString("wrongAns", wrongAns + "");
                            bundle.putString("quesSize", size);
                            bundle.putString("title", title);
                            scFragment.setArguments(bundle);
                            replaceFragmentWithoutBack(R.id.container, scFragment, "TestResult2");
                        }

                    }

                    @Override
                    public void onNo() {
                        dialogYesNo.dismiss();
                        restartCounter(mili);
                        countDownTimer.start();
                    }
                });
                dialogYesNo.show();

                break;
            // The learn-mode footer reveals the answer: with selectedValue 0 nothing is recorded
            // on the Question and singleAns only highlights the correct option.
            case R.id.ll_footer:
                selectedValue = 0;
                singleAns();
                break;
        }


    }

    /**
     * Restores Previous to full opacity and enabled, or makes it visible on API levels below 11.
     */
    private void setprebtnAlfa() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            tvPre.setAlpha(1f);
            tvPre.setEnabled(true);
        } else {
            tvPre.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Restores Next to its normal label, opacity and enabled state, or makes it visible on API
     * levels below 11.
     */
    private void setnextbtnAlfa() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            tvNext.setAlpha(1f);
            tvNext.setText(getString(R.string.next));
            tvNext.setEnabled(true);
        } else {
            tvNext.setVisibility(View.VISIBLE);
        }
    }

    private void singleAnsTest() {
    }

    /**
     * Grades the option at selectedValue against the current question and stores the result on the
     * Question: the attempt flag, the chosen position and a right flag of 1 or 0. The chosen
     * option turns the right or wrong colour, and the final block then paints whichever option
     * matches the answer text in the right colour, so a wrong choice shows both.
     */
    private void singleAns() {
        String answer = question.getAnswer();
        // Translates the stored letter into the matching option's text, so "B" becomes option 2's
        // text, because options are compared through their displayed text.
        switch (answer) {
            case "A":
                answer = question.getOption1();
                break;
            case "B":
                answer = question.getOption2();
                break;
            case "C":
                answer = question.getOption3();
                break;
            case "D":
                answer = question.getOption4();
                break;
            case "E":
                answer = question.getOption5();
                break;
        }

        if (selectedValue == 1) {

            question.setUserAttempt(1);
            question.setSingleChoiseIndex(1);


            if (rbOne.getText() == answer) {
                question.setRightAns(1);
                rbOne.setBackgroundColor(getResources().getColor(R.color.right_answer));


            } else {
                question.setRightAns(0);
                rbOne.setBackgroundColor(getResources().getColor(R.color.wrong_answer));
            }

        } else if (selectedValue == 2) {
            question.setSingleChoiseIndex(2);
            question.setUserAttempt(1);
            if (rbTwo.getText() == answer) {
                question.setRightAns(1);
                rbTwo.setBackgroundColor(getResources().getColor(R.color.right_answer));
            } else {
                question.setRightAns(0);
                rbTwo.setBackgroundColor(getResources().getColor(R.color.wrong_answer));
            }
        } else if (selectedValue == 3) {
            question.setSingleChoiseIndex(3);
            question.setUserAttempt(1);
            if (rbThree.getText() == answer) {
                question.setRightAns(1);
                rbThree.setBackgroundColor(getResources().getColor(R.color.right_answer));
            } else {
                question.setRightAns(0);
                rbThree.setBackgroundColor(getResources().getColor(R.color.wrong_answer));
            }
        } else if (selectedValue == 4) {

            question.setSingleChoiseIndex(4);
            question.setUserAttempt(1);
            if (rbFour.getText() == answer) {
                question.setRightAns(1);
                rbFour.setBackgroundColor(getResources().getColor(R.color.right_answer));
            } else {
                question.setRightAns(0);
                rbFour.setBackgroundColor(getResources().getColor(R.color.wrong_answer));
            }
        } else if (selectedValue == 5) {
            question.setSingleChoiseIndex(5);
            question.setUserAttempt(1);
            if (rbFive.getText() == answer) {
                question.setRightAns(1);
                rbFive.setBackgroundColor(getResources().getColor(R.color.right_answer));

            } else {
                question.setRightAns(0);
                rbFive.setBackgroundColor(getResources().getColor(R.color.wrong_answer));
            }
        }
        // Runs for every selectedValue including 0, which is why the footer tap can reveal the
        // answer without recording an attempt.
        if (answer == rbOne.getText()) {
            rbOne.setBackgroundColor(getResources().getColor(R.color.right_answer));
        } else if (answer == rbTwo.getText()) {
            rbTwo.setBackgroundColor(getResources().getColor(R.color.right_answer));
        } else if (answer == rbThree.getText()) {
            rbThree.setBackgroundColor(getResources().getColor(R.color.right_answer));
        } else if (answer == rbFour.getText()) {
            rbFour.setBackgroundColor(getResources().getColor(R.color.right_answer));
        } else if (answer == rbFive.getText()) {
            rbFive.setBackgroundColor(getResources().getColor(R.color.right_answer));
        }


    }


    /**
     * Replaces any existing countdown with a new one of the given length; callers must call
     * start() afterwards. Each tick stores the remaining milliseconds in mili and shows them as
     * minutes:seconds; at zero the label reads 0:00 and nothing is submitted.
     */
    public void restartCounter(long time) {
        if (countDownTimer != null)
            countDownTimer.cancel();
        countDownTimer = null;
        countDownTimer = new CountDownTimer(time, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                mili = millisUntilFinished;
                String time = getTime(millisUntilFinished);
                tvTimer.setText(time);
            }

            @Override
            public void onFinish() {
                tvTimer.setText("0:00");

            }
        };

    }

    /**
     * Formats milliseconds as minutes, a colon and two-digit seconds: 65000 ms gives "1:05" and
     * 900000 ms gives "15:00". The seconds part subtracts the whole minutes times
     * 60 from the total seconds, here 65 − 60 = 5.
     */
    private String getTime(long millis) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toHours(millis));
        long minutesInSeconds = minutes * 60;

        return String.format("%d:%02d", minutes, TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.HOURS.toSeconds(TimeUnit.MILLISECONDS.toHours(millis)) - minutesInSeconds);
    }

    /**
     * Advances the cursor and renders the new question when it is in range. Reaching the last
     * index dims and disables Next; in a test, when that last index is 19, Next is hidden and
     * Submit shown. With 20 questions, stepping from 18 to 19 disables Next and reveals Submit.
     */
    private void nextQus() {
        if (type.equals("test")) {
            index++;
            if (index < questionTestList.size()) {
                getQustion(index);
            }
            Log.i(getClass().getName(), "nextQus: Index " + index);
            if (index == questionTestList.size() - 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    tvNext.setAlpha(.5f);
                    tvNext.setEnabled(false);
                    // For a test with fewer than 20 questions the last index is below 19, so Next
                    // stays visible but disabled and the pause button's dialog is the way to
                    // submit.
                    if (index == 19) {
                        tvNext.setVisibility(View.GONE);
                        tvSubmit.setVisibility(View.VISIBLE);
                    } else {
                        tvNext.setVisibility(View.VISIBLE);
                        tvSubmit.setVisibility(View.GONE);
                    }
                } else {
                    tvNext.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            index++;
            if (index < questionList.size()) {
                getQustion(index);
            }
            if (index == questionList.size() - 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    tvNext.setAlpha(.5f);
                    tvNext.setEnabled(false);
                } else {
                    tvNext.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Steps the cursor back and renders that question; at index 0 Previous is dimmed and disabled
     * again, or hidden below API 11.
     */
    private void preQus() {
        if (type.equals("test")) {
            index--;
            if (index >= 0) {
                getQustion(index);
            }
            if (index == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    tvPre.setAlpha(.5f);
                    tvPre.setEnabled(false);
                } else {
                    tvPre.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            index--;
            if (index >= 0) {
                getQustion(index);
            }
            if (index == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    tvPre.setAlpha(.5f);
                    tvPre.setEnabled(false);
                } else {
                    tvPre.setVisibility(View.INVISIBLE);
                }
            }
        }
    }


    /**
     * Cancels the countdown, which exists only in test mode, and unregisters this fragment as the
     * activity's back-press listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(getClass().getName(), "onDestroy: ");
        if (type.equals("test")) {
            countDownTimer.cancel();
        }
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.setOnBackPressedListener(null);
        }
    }

    /**
     * Adds the share menu; onViewCreated enables the options menu only in learn mode.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.share, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_share:
                shareTextUrl();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shares the current question and its options as plain text through the system chooser. It
     * reads questionList at the cursor, which matches the question on screen in learn mode, the
     * only mode with the menu. Option 4 is always listed, option 5 only when non-empty, and a
     * fixed store link is appended. A category with no questions has nothing to share.
     */
    private void shareTextUrl() {
        if (questionList.isEmpty()) {
            return;
        }
        String title = getString(R.string.app_name);
        String que = questionList.get(index).getQuestion();
        String opOne = questionList.get(index).getOption1();
        String opTwo = questionList.get(index).getOption2();
        String opThree = questionList.get(index).getOption3();
        String opFour = questionList.get(index).getOption4();
        String opFive = questionList.get(index).getOption5();
        String mgs = "";
        if (opFive.equals(""))
            mgs = que + "\n1) " + opOne + "\n2) " + opTwo + "\n3) " + opThree + "\n4) " + opFour + "\nhttps://play.google.com/store/apps/details?id=com.it.chemicalengineering";
        else
            mgs = que + "\n1) " + opOne + "\n2) " + opTwo + "\n3) " + opThree + "\n4) " + opFour + "\n5) " + opFive + "\nhttps://play.google.com/store/apps/details?id=com.it.chemicalengineering";

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        share.putExtra(Intent.EXTRA_SUBJECT, title + "");
        share.putExtra(Intent.EXTRA_TEXT, mgs);
        startActivity(Intent.createChooser(share, title + ""));
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(getClass().getName(), "onPause: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(getClass().getName(), "onResume: " + value);

    }

    /**
     * Learn mode leaves at once: the listener is cleared first and then the activity's back
     * handling runs. Test mode asks for confirmation while the countdown keeps running; confirming
     * clears the listener and leaves, while cancelling only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        // Without a host activity there is nothing to navigate, so the press is ignored.
        if (getActivity() == null) return;
        Log.i("ContentValues", "onBackPressed: ===============");
        if (!type.equals("test")) {
            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity != null) {
                mainActivity.setOnBackPressedListener(null);
                getActivity().onBackPressed();
            }
        } else {


            dialogYesNo = new DialogYesNo(context, getString(R.string.exit), getString(R.string.cancel), getString(R.string.confirm), getString(R.string.are_you_sure_want_to_exit_test), new OnDialogConfirmListener() {
                @Override
                public void onYes() {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    if (mainActivity != null) {
                        mainActivity.setOnBackPressedListener(null);
                    }
                    getActivity().onBackPressed();
                }

                @Override
                public void onNo() {
                    dialogYesNo.dismiss();
                }
            });
            dialogYesNo.show();
        }
    }

    /**
     * Resets every option's left icon to the unselected drawable; called before marking a new
     * choice and on every navigation step.
     */
    public void setSelectedTextView() {
        rbOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unselect, 0, 0, 0);
        rbTwo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unselect, 0, 0, 0);
        rbThree.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unselect, 0, 0, 0);
        rbFour.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unselect, 0, 0, 0);
        rbFive.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unselect, 0, 0, 0);
    }

    /**
     * Locks all five options so a graded question cannot be answered again.
     */
    public void setClicableDisable() {
        rbOne.setClickable(false);
        rbTwo.setClickable(false);
        rbThree.setClickable(false);
        rbFour.setClickable(false);
        rbFive.setClickable(false);
    }

    public void setClicableEnable() {
        rbOne.setClickable(true);
        rbTwo.setClickable(true);
        rbThree.setClickable(true);
        rbFour.setClickable(true);
        rbFive.setClickable(true);
    }

    /**
     * Paints the option at the given 1 to 5 position in the right-answer colour; used during
     * replay to show the correct option beside a wrong choice.
     */
    public void answer(int selectedValue) {
        if (selectedValue == 1) {
            rbOne.setBackgroundColor(getResources().getColor(R.color.right_answer));
        } else if (selectedValue == 2) {
            rbTwo.setBackgroundColor(getResources().getColor(R.color.right_answer));
        } else if (selectedValue == 3) {
            rbThree.setBackgroundColor(getResources().getColor(R.color.right_answer));
        } else if (selectedValue == 4) {
            rbFour.setBackgroundColor(getResources().getColor(R.color.right_answer));
        } else if (selectedValue == 5) {
            rbFive.setBackgroundColor(getResources().getColor(R.color.right_answer));
        }
    }


    /**
     * Returns true only for an active network that reports itself connected; any exception, such
     * as a null context before onViewCreated, yields false.
     */
    public boolean isNetworkAvailable() {
        try {
            NetworkInfo netInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Makes the banner visible and requests an ad into it.
     */
    private void bannerAdd() {


        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    /**
     * Shows a transparent loading overlay and requests a new interstitial, then leaves navigation
     * to the ad callbacks. A loaded ad is shown, and either closing it or failing to load
     * dismisses the overlay and opens TestResult2 through replaceFragmentWithoutBack, carrying
     * time in milliseconds and the tallies.
     */
    private void showFullScreenAdd(final String time) {
        final ProgressDialog progressDialog = ProgressDialog.show(context, null, null);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.progress_loader);
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        // A freshly created interstitial has not loaded yet, so this block runs on each call; the
        // listener is attached right after the load is requested.
        if (!interstitialAd.isLoaded()) {
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();

                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    progressDialog.dismiss();
                    // Arguments match the offline path in onClick, so TestResult2 receives the
                    // same keys either way.
                    Fragment scFragment = new TestResult2();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    bundle.putString("timetaken", time + "");
                    bundle.putString("startTime", startTime + "");
                    bundle.putString("userAttempt", userAttempt + "");
                    bundle.putString("rightAns", rightAns + "");
                    bundle.putString("wrongAns", wrongAns + "");
                    bundle.putString("quesSize", size);
                    bundle.putString("title", title);
                    scFragment.setArguments(bundle);
                    replaceFragmentWithoutBack(R.id.container, scFragment, "TestResult2");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // Failure takes the same route as closing, so the result screen still opens
                    // when no ad is available.
                    progressDialog.dismiss();
                    Fragment scFragment = new TestResult2();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    bundle.putString("timetaken", time + "");
                    bundle.putString("startTime", startTime + "");
                    bundle.putString("userAttempt", userAttempt + "");
                    bundle.putString("rightAns", rightAns + "");
                    bundle.putString("wrongAns", wrongAns + "");
                    bundle.putString("quesSize", size);
                    bundle.putString("title", title);
                    scFragment.setArguments(bundle);
                    replaceFragmentWithoutBack(R.id.container, scFragment, "TestResult2");
                }
            });

        }

    }


}
