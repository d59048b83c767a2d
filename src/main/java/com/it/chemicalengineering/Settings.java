/*
 * Shows an About screen with the app version, a toolbar back arrow, and rows that open a developer
 * page, open the app's store page, or share a download link. onViewCreated reads the version from
 * Utilities, then binds the toolbar and views, then loads a banner ad only when a network is
 * connected and hides it otherwise. Views are found through the rootView field kept by
 * onCreateView, so initToolbar and initView need that to have run first.
 */
package com.it.chemicalengineering;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.it.chemicalengineering.utils.Utilities;

public class Settings extends BaseFragment implements View.OnClickListener {
    private Toolbar toolbar;
    TextView tvToolBarTitle;
    LinearLayout llVersion;
    LinearLayout llShare;
    LinearLayout llRateUs;
    LinearLayout llDownload;
    TextView tvAppName;
    TextView tvAppVersion;
    Context context;
    String appVersion = "";
    Utilities utilities;
    String title = "hello this is testing.";
    AdView mAdView;
    private View rootView;
    Bundle bundle;

    public Settings() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.setting, container, false);
        return rootView;
    }

    /**
     * context is set before isNetworkAvailable reads it, and initView runs before mAdView is used.
     * appVersion is read before initView, which puts it into the version text.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        utilities = Utilities.getInstance(context);
        appVersion = utilities.getAppVersion();
        Log.i(getClass().getName(), "onViewCreated: " + appVersion);
        initToolbar();
        initView();
        if (isNetworkAvailable()) {
            bannerAdd();
        } else {
            mAdView.setVisibility(View.GONE);
        }

    }

    public void initView() {
        llVersion = rootView.findViewById(R.id.ll_version);
        llShare = rootView.findViewById(R.id.ll_share);
        llRateUs = rootView.findViewById(R.id.ll_rate_us);
        llDownload = rootView.findViewById(R.id.ll_more_apps);

        mAdView = rootView.findViewById(R.id.s_adView);

        llShare.setOnClickListener(this);
        llRateUs.setOnClickListener(this);
        llDownload.setOnClickListener(this);

        tvAppName = rootView.findViewById(R.id.tv_app_name);
        tvAppVersion = rootView.findViewById(R.id.tv_app_version);
        tvAppVersion.setText(getString(R.string.version) + " " + appVersion);
    }

    /**
     * The host is cast to MainActivity, so this fragment works only inside that activity. The
     * toolbar's own title is cleared so that only the TextView shows "About".
     */
    private void initToolbar() {
        toolbar = rootView.findViewById(R.id.toolbar_content);
        ((MainActivity) getContext()).setSupportActionBar(toolbar);
        ((MainActivity) getContext()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle("");
        tvToolBarTitle = rootView.findViewById(R.id.tv_title);
        tvToolBarTitle.setText("About");
        backArrowclick();
    }

    /**
     * The back arrow goes through the activity's onBackPressed, so it follows the same listener
     * and back-stack rules as the system Back key.
     */
    private void backArrowclick() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Releases the ad view's resources before the fragment is destroyed. mAdView is assigned in
     * initView.
     */
    @Override
    public void onDestroy() {
        mAdView.destroy();
        super.onDestroy();
    }

    //Click Event Method
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_more_apps:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
                startActivity(browserIntent);
                break;
            case R.id.ll_rate_us:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.it.chemicalengineering"));
                startActivity(intent);
                break;
            case R.id.ll_share:
                shareTextUrl();
                break;
            default:
                break;
        }
    }

    /**
     * Wraps the send intent in a chooser, so the user picks a target app on each share.
     */
    private void shareTextUrl() {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hey Downlaod App !!- https://play.google.com/store/apps/details?id=com.it.chemicalengineering");
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Reads the context field, so it must run only after onViewCreated has set it. Any exception
     * gives false.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * The view is shown before the request is sent, so it takes its space while the ad loads.
     */
    private void bannerAdd() {
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
