/*
 * Shows the result of a test from values passed in as string arguments. onCreate copies each
 * present argument into a field, and onViewCreated sets up the toolbar, stamps today's date and
 * then fills the views through initView and setValues. The values are displayed as given, with no
 * parsing, so a missing key just leaves that text empty.
 */
package com.it.chemicalengineering;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TestResult extends BaseFragment {
    private View rootView;
    private Toolbar toolbar;
    ImageView ivProfile;
    TextView tvTitle, tvDate, tvQuestion, tvRight, tvWrong, tvTime;
    Bundle bundle;
    TextView tvToolBarTitle;
    Context context;
    /**
     * Empty-string defaults remain for any key absent from the arguments, and setValues shows them
     * as blank text.
     */
    String id = "", timeTaken = "", userAttempt = "", rightAns = "", wrongAns = "", size = "",
            title = "", startTime = "", formattedDate = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null when none were set, hence the guard; each key is then read
        // only if present.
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
            if (bundle.containsKey("startTime")) {
                startTime = bundle.getString("startTime");
            }
            if (bundle.containsKey("userAttempt")) {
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
        rootView = inflater.inflate(R.layout.result_layout, container, false);

        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        // initToolbar must run before initView: both assign tvTitle, first to the toolbar heading
        // and then to the test title, so setValues ends up writing the test name into the right
        // view.
        initToolbar();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        // Built before initView because setValues reads formattedDate; the pattern gives day,
        // abbreviated month and four-digit year in the default locale.
        formattedDate = sdf.format(calendar.getTime());
        initView();

        MainActivity ma = (MainActivity) getActivity();
        // getActivity is null once detached, and the cast of null stays null, hence the check.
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
        setValues();
    }


    public void setValues() {
        tvTitle.setText(title);
        // Shows attempted over total, for example userAttempt "8" and size "10" give "8/10".
        tvQuestion.setText(userAttempt + "/" + size);
        tvWrong.setText(wrongAns);
        tvRight.setText(rightAns);
        // Joins the raw strings unchanged, so timetaken "5" and startTime "15" give "5/15 min".
        tvTime.setText(timeTaken + "/" + startTime + " min");
        tvDate.setText(formattedDate);

    }

    private void initToolbar() {
        // The two calls below cast the context to MainActivity, so this fragment must be hosted
        // there; they make this toolbar the action bar and show its up arrow.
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
                // The toolbar's up arrow acts like the device back button.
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
