/*
 * Shows a test result as text and four progress bars, built from string arguments. onCreate copies
 * present arguments into fields, with startTime holding a 900000 ms (15 minute) default;
 * onViewCreated sets up the toolbar and date, then initView parses the strings to size the bars
 * and setValues fills the text. getTime turns milliseconds into whole minutes for the bars, and
 * getTime2 into minutes:seconds for the time label. Because initView parses quesSize, userAttempt,
 * timetaken, rightAns and wrongAns, each must be passed as a decimal string; a missing one stays
 * empty and parseInt or parseLong throws NumberFormatException.
 */
package com.it.chemicalengineering;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class TestResult2 extends BaseFragment {
    private View rootView;
    private Toolbar toolbar;
    ImageView ivProfile;
    TextView tvTitle, tvDate, tvQuestion, tvRight, tvWrong, tvTime;
    ProgressBar progressBar1, progressBar2, progressBar3, progressBar4;
    Bundle bundle;
    TextView tvToolBarTitle;
    Context context;
    // startTime is the total test time in milliseconds
    String id = "", timeTaken = "", userAttempt = "", rightAns = "", wrongAns = "", size = "",
            title = "", startTime = "900000", formattedDate = "";
    /**
     * Minute strings from getTime, set in initView and read again by setValues, which initView
     * calls at its end.
     */
    String time = "", usedTime = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = this.getArguments();
        if (bundle != null) {
            if (bundle.containsKey("id")) {
                id = bundle.getString("id");
            }
            if (bundle.containsKey("title")) {
                title = bundle.getString("title");
            }
            if (bundle.containsKey("timetaken")) {
                timeTaken = bundle.getString("timetaken");
            }
            // userAttempt is read only when "startTime" is also present.
            if (bundle.containsKey("startTime") && bundle.containsKey("userAttempt")) {
                // If either key is missing, startTime keeps its 900000 default and userAttempt
                // stays empty.
                startTime = bundle.getString("startTime");
                userAttempt = bundle.getString("userAttempt");
            }
            if (bundle.containsKey("rightAns")) {
                rightAns = bundle.getString("rightAns");
            }
            if (bundle.containsKey("wrongAns")) {
                wrongAns = bundle.getString("wrongAns");
            }
            if (bundle.containsKey("quesSize")) {
                size = bundle.getString("quesSize");
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.result_layout2, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        // initToolbar goes first: it and initView both assign tvTitle, and the later assignment,
        // the test title view, is the one setValues writes to.
        initToolbar();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        // Computed before initView, since setValues, called at the end of initView, reads it.
        formattedDate = sdf.format(calendar.getTime());
        initView();

        MainActivity ma = (MainActivity) getActivity();
        if (ma != null) {
            ma.setOnBackPressedListener(null);
        }
    }

    public void initView() {
        ivProfile = rootView.findViewById(R.id.iv_profile);
        tvTitle = rootView.findViewById(R.id.tv_title_test);
        tvDate = rootView.findViewById(R.id.tv_date);
        tvQuestion = rootView.findViewById(R.id.tv_question);
        tvTime = rootView.findViewById(R.id.tv_time);
        tvRight = rootView.findViewById(R.id.tv_right);
        tvWrong = rootView.findViewById(R.id.tv_wrong);
        progressBar1 = rootView.findViewById(R.id.seek_weight1);
        progressBar2 = rootView.findViewById(R.id.seek_weight2);
        progressBar3 = rootView.findViewById(R.id.seek_weight3);
        progressBar4 = rootView.findViewById(R.id.seek_weight4);
        // Bar 1 is attempted out of total questions, for example 8 of 10.
        progressBar1.setMax(Integer.parseInt(size));
        progressBar1.setProgress(Integer.parseInt(userAttempt));

        // With the default startTime, 900000 ms gives "15", and a timeTaken of 754000 ms gives
        // "12", so bar 2 shows 12 of 15 minutes; seconds are dropped.
        time = getTime(Long.parseLong(startTime));
        usedTime = getTime(Long.parseLong(timeTaken));
        Log.i(getClass().getName(), "initView: " + time);
        Log.i(getClass().getName(), "initView:------- " + usedTime);
        progressBar2.setMax(Integer.parseInt(time));
        progressBar2.setProgress(Integer.parseInt(usedTime));
        // Bars 3 and 4 are right and wrong answers out of attempted ones, not out of all
        // questions.
        progressBar3.setMax(Integer.parseInt(userAttempt));
        progressBar3.setProgress(Integer.parseInt(rightAns));

        progressBar4.setMax(Integer.parseInt(userAttempt));
        progressBar4.setProgress(Integer.parseInt(wrongAns));
        setValues();
    }

    public void setValues() {
        tvTitle.setText(title);
        tvQuestion.setText(userAttempt + "/" + size);
        // For example wrongAns "2" and userAttempt "8" give "2/8".
        tvWrong.setText(wrongAns + "/" + userAttempt);
        tvRight.setText(rightAns + "/" + userAttempt);
        // Used time in minutes:seconds over the allowed whole minutes, for example 754000 ms and
        // the default startTime give "12:34/15 min".
        tvTime.setText(getTime2(Long.parseLong(timeTaken)) + "/" + time + " min");
        tvDate.setText(formattedDate);
    }

    /**
     * Returns only the minutes part within the hour. MINUTES.toSeconds(hours) is hours*60, which
     * removes full hours in minutes.
     */
    private String getTime(long millis) {
        // Trace: 3960000 ms gives 66 minutes and 1 hour, so 66 - 60 = 6; 900000 ms gives 15 - 0 =
        // 15.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toHours(millis));
        return String.format("%d", minutes);
    }

    /**
     * Returns "minutes:seconds" within the hour, for example 754000 ms gives "12:34" and 65000 ms
     * gives "1:05".
     */
    private String getTime2(long millis) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toHours(millis));
        // Subtracted below together with whole hours so that only the seconds within the minute
        // remain: 754000 ms gives 754 - 0 - 720 = 34.
        long minutesInSeconds = minutes * 60;
        return String.format("%d:%02d", minutes,
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.HOURS.toSeconds(TimeUnit.MILLISECONDS.toHours(millis)) - minutesInSeconds);
    }

    private void initToolbar() {
        toolbar = rootView.findViewById(R.id.toolbar_content);
        ((MainActivity) getContext()).setSupportActionBar(toolbar);
        ((MainActivity) getContext()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setTitle("");
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.result));

        backArrowclick();
    }

    private void backArrowclick() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Up arrow routes to the activity's back handling, the same as the device button.
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }


}
