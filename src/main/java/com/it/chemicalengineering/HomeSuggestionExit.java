/*
 * Shows an exit screen that suggests other apps, with buttons to rate this app, leave it, or go
 * back into it. When a network is connected, MoreAppTask downloads a spreadsheet query reply off
 * the main thread, turns each row into a SubjectDto in subjectDtoList, and calls setRecyclerView;
 * a banner ad loads at the same time. Offline, the list is rebuilt from the JSON string that
 * AppSession returns, and if there is none the screen is replaced by CategoryFragment.
 * setRecyclerView records whether each listed package is installed, and the item click callback
 * uses that flag to launch the app or open its link.
 */
package com.it.chemicalengineering;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.it.chemicalengineering.adapter.SuggestionListAdapter;
import com.it.chemicalengineering.dao.MoreAppsDao;
import com.it.chemicalengineering.dto.SubjectDto;
import com.it.chemicalengineering.utils.AppConstants;
import com.it.chemicalengineering.utils.AppSession;
import com.it.chemicalengineering.utils.OnClickListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeSuggestionExit extends BaseFragment implements AppConstants, View.OnClickListener {
    private Context context;
    private RecyclerView mRecyclerView;
    private Animation animation;
    TextView tvRateUs;
    TextView tvYes;
    TextView tvNo;
    AdView mAdView;
    /**
     * Created empty in initView and never cleared here, so the download path and the offline
     * parser both append to it. The adapter and the click callback read the same list by position.
     */
    private List<SubjectDto> subjectDtoList;
    private SuggestionListAdapter suggestionListAdapter;
    private AppSession appSession;
    private TextView tvSeeMore;

    /**
     * Returns null if inflation throws InflateException, and the fragment then has no view to set
     * up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        try {
            rootView = inflater.inflate(R.layout.home_suggestion_exit, container, false);
        } catch (InflateException exception) {
            exception.printStackTrace();
        }
        return rootView;
    }

    /**
     * context and appSession must be set before initView, which reads context for the colour and
     * the network check and reads appSession on the offline path. The bounce animation starts only
     * after initView, because tvRateUs is bound there.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        appSession = new AppSession(context);
        animation = AnimationUtils.loadAnimation(context, R.anim.translate);
        initView(view);
        Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
        tvRateUs.startAnimation(myAnim);
    }

    /**
     * Binds the views, then picks one of three paths: download, saved data, or leaving for
     * CategoryFragment.
     */
    private void initView(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.rv_suggestion);
        tvRateUs = rootView.findViewById(R.id.tv_rate_us);
        tvNo = rootView.findViewById(R.id.tv_no);
        tvYes = rootView.findViewById(R.id.tv_yes);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        mAdView = rootView.findViewById(R.id.s_adView);
        subjectDtoList = new ArrayList<>();
        tvSeeMore = rootView.findViewById(R.id.tv_more_app);
        tvSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.more_app)));
                startActivity(browserIntent);
            }
        });
        // The RecyclerView keeps this second manager, because setLayoutManager replaces the one
        // set a few lines above.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager1);
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        // Online, the list stays empty until onPostExecute runs; the ad request goes out at once
        // and does not wait for the list.
        if (isNetworkAvailable()) {
            new MoreAppTask().execute();
            addView(rootView);
        } else {
            // Offline with saved data, the list is filled and shown straight away and the ad is
            // hidden. With no saved data, CategoryFragment takes the container and gets its own
            // back-stack entry.
            if (appSession.getAdd() != null) {
                parsData(appSession.getAdd());
                setRecyclerView();
                mAdView.setVisibility(View.GONE);
            } else {
                CategoryFragment fragment = new CategoryFragment();
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, fragment)
                        .addToBackStack("CategoryFragment")
                        .commit();
            }
        }
        // All three buttons are routed to onClick below, which tells them apart by view id.
        tvRateUs.setOnClickListener(this);
        tvNo.setOnClickListener(this);
        tvYes.setOnClickListener(this);
    }

    /**
     * This is an inner class, so it can use the fragment's context and append to subjectDtoList.
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread.
     */
    class MoreAppTask extends AsyncTask<Void, String, String> {
        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen is blocked until onPostExecute
            // dismisses it. That dismiss happens before any parsing, so a failed parse still
            // removes the dialog.
            mProgressDialog = ProgressDialog.show(context, null, null);
            mProgressDialog.setContentView(R.layout.progress_loader_new);
            mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The host part can be overridden with the sheet.url system property, and the query
            // asks for JSON output.
            String postUrl = System.getProperty("sheet.url", "https://spreadsheets.google.com") + "/tq?tqx=out:JSON&tq=select%20*%20where%20B%20%3D%20TRUE%20order%20by%20C%20%20desc&key=YOUR_SPREADSHEET_KEY";
            MoreAppsDao moreAppsDao = new MoreAppsDao();
            // When downloadUrl throws IOException, the empty string is returned, and onPostExecute
            // then skips parsing.
            String response = "";
            try {
                response = moreAppsDao.downloadUrl(postUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            mProgressDialog.dismiss();
            if (response != null && !response.equals("")) {
                // The response wraps its JSON in a callback, so parsing starts at the second '{'
                // and stops before the last '}'. A reply without them, such as an error message,
                // makes substring throw, and the list stays as it was.
                int firstIndex = response.indexOf("{");
                // Example: for f({"a":{"rows":[]}}), firstIndex is 2 and secondIndex is 7.
                // lastIndex is 18, the outer closing brace, which substring leaves out, so the
                // text parsed is {"rows":[]}.
                int secondIndex = response.indexOf("{", firstIndex + 1);
                int lastIndex = response.lastIndexOf("}");
                try {
                    response = response.substring(secondIndex, lastIndex);
                    JSONObject mainObject = new JSONObject(response);
                    try {
                        // A JSONException inside the row loop stops it at that row. Rows already
                        // added stay in the list.
                        JSONArray rowsArray = mainObject.getJSONArray("rows");
                        String packageName = context.getPackageName();
                        for (int i = 0; i < rowsArray.length(); i++) {
                            JSONObject object = rowsArray.getJSONObject(i);
                            JSONArray cArray = object.getJSONArray("c");
                            // Cells 3, 4 and 5 of each row are read as the name, the package id
                            // and the icon. A row with fewer cells, or a null cell, throws
                            // JSONException here.
                            String appName = cArray.getJSONObject(3).getString("v");
                            String appId = cArray.getJSONObject(4).getString("v");
                            String appIcon = cArray.getJSONObject(5).getString("v");
                            // Rows carrying this app's own package are dropped, so the app never
                            // suggests itself.
                            if (!packageName.equals(appId)) {
                                SubjectDto data = new SubjectDto(appName,
                                        context.getResources().getString(R.string.app_link_url_prefix) + appId,
                                        appIcon, appId);
                                subjectDtoList.add(data);
                                // This runs once for each row kept. With three kept rows, the
                                // install flags are checked and a new adapter is built three
                                // times, and the final call shows the full list.
                                setRecyclerView();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException | StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Looks up the ad view again and sends a new request each time it is called. The view is made
     * visible at once, before any ad arrives.
     */
    private void addView(View rootView) {
        mAdView = rootView.findViewById(R.id.s_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setVisibility(View.VISIBLE);
    }

    /**
     * Launches a package through its launcher intent. It returns false, without starting anything,
     * when the package manager has no launch intent for it.
     */
    public static boolean openAnotherApp(
            Context pContext, String uri) {
        final Intent launchIntent = pContext.getPackageManager().getLaunchIntentForPackage(uri);
        if (launchIntent == null) {
            // Not installed.
            return false;
        } else {
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            pContext.startActivity(launchIntent);
            return true;
        }
    }

    /**
     * A package counts as installed only if it has a launch intent, so an installed app without a
     * launcher activity reads as not installed.
     */
    protected boolean isAppInstalled(String packageName) {
        PackageManager pm = getActivity().getPackageManager();
        Intent appStartIntent = pm.getLaunchIntentForPackage(packageName);
        if (appStartIntent != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * pos indexes subjectDtoList, the same list given to the adapter, and the url argument is not
     * used. The install flag comes from the latest setRecyclerView call, so it reflects the
     * install state at that time.
     */
    private OnClickListener.OnClickCallback onItemClickCallback =
            new OnClickListener.OnClickCallback() {
                @Override
                public void onClicked(View view, int pos, String url) {
                    if (subjectDtoList != null) {
                        if (subjectDtoList.get(pos).isAppInstall()) {
                            openAnotherApp(context, subjectDtoList.get(pos).getAppId());
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(subjectDtoList.get(pos).getClassLink()));
                            startActivity(intent);
                        }
                    }
                }
            };

    /**
     * Returns true only for an active network that reports it is connected. Any exception, such as
     * getActivity() returning null once the fragment is detached, gives false.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) getActivity()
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
     * Pushes CategoryFragment onto the back stack under the name "CategoryFragment", so Back can
     * return to the state before it.
     */
    private void loadfragment() {
        CategoryFragment fragment = new CategoryFragment();
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack("CategoryFragment")
                .commit();
    }

    /**
     * Rate opens the app_link address and then calls System.exit, so the process ends right after
     * the viewer is started. No pushes CategoryFragment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rate_us:
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(getResources().getString(R.string.app_link)));
                startActivity(i);
                System.exit(1);
                break;
            case R.id.tv_no:
                loadfragment();
                break;
            case R.id.tv_yes:
                try {
                    // The home screen is started and the activity finished before the process is
                    // killed, so the launcher is already in front when the app goes away. The cast
                    // holds because context was set from getActivity().
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(startMain);
                    ((Activity) context).finish();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
                break;
        }
    }

    /**
     * Performs a plain request and joins the response lines with no separators, so the lines "a"
     * and "b" come back as "ab". Errors and exceptions are both caught, so any failure returns
     * null rather than throwing.
     */
    public String doRequestAndExecute(String action) throws IOException {
        String responseTxt = null;
        HttpURLConnection connection = null;
        InputStream responseIn = null;
        try {
            Log.i(getClass().getName(), "serviceUrl : " + action);
            URL url = new URL(action);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            responseIn = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(responseIn));
            String line = null;
            StringBuffer sb = new StringBuffer();
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            responseTxt = sb.toString();
            reader.close();
            Log.i(getClass().getName(), "Response : " + responseTxt);
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // connection is still null if the URL failed or could not be opened. The
                // NullPointerException this causes is caught below.
                connection.disconnect();
                if (responseIn != null)
                    responseIn.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return responseTxt;
    }

    /**
     * Expects a JSON array of objects with the keys id, app_id, name and icon. The first bad
     * element stops parsing there, and the entries before it are kept.
     */
    private void parsData(String data) {
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObject = jsonArray.getJSONObject(i);
                String id = jObject.getString("id");
                String app_id = jObject.getString("app_id");
                String app_name = jObject.getString("name");
                String appIcon = jObject.getString("icon");
                SubjectDto data1 = new SubjectDto(app_name,
                        getResources().getString(R.string.app_link_url_prefix) + app_id,
                        appIcon, app_id);
                Log.i(getClass().getName(), "==============" + app_id + "------------" + "com.it.chemicalengineering");
                // Compares against a fixed package string, whereas onPostExecute compares against
                // context.getPackageName().
                if (!"com.it.chemicalengineering".equals(app_id)) {
                    subjectDtoList.add(data1);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Refreshes the install flag of every entry, then builds a new adapter over the same list. It
     * attaches the fall-down layout animation so the items animate in as they are shown.
     */
    public void setRecyclerView() {
        for (int i = 0; i < subjectDtoList.size(); i++) {
            String app_id = subjectDtoList.get(i).getAppId();
            if (isAppInstalled(app_id)) {
                subjectDtoList.get(i).setAppInstall(true);
            } else {
                subjectDtoList.get(i).setAppInstall(false);
            }
        }
        suggestionListAdapter = new SuggestionListAdapter(context, subjectDtoList, onItemClickCallback);
        mRecyclerView.setAdapter(suggestionListAdapter);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);
        mRecyclerView.setLayoutAnimation(controller);
        suggestionListAdapter.notifyDataSetChanged();
    }
}
