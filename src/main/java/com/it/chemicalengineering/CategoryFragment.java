/*
 * Shows the categories read from a local database on a collapsing-toolbar screen and opens
 * PracticeTest in test or learn mode for a chosen row. onViewCreated loads the rows through
 * DataBaseHelper, inserts view-type-2 rows when a network is available, and then hands the list to
 * CategoryAdapter together with three click callbacks. A test click asks for confirmation first.
 * When online, a full-screen interstitial is loaded and PracticeTest opens once the ad closes or
 * fails; when offline, PracticeTest opens at once. The clicked row's id and title travel in the
 * arguments bundle next to a type and a value.
 */
package com.it.chemicalengineering;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.it.chemicalengineering.adapter.CategoryAdapter;
import com.it.chemicalengineering.dao.DataBaseHelper;
import com.it.chemicalengineering.dto.Kahani;
import com.it.chemicalengineering.utils.DialogYesNo;
import com.it.chemicalengineering.utils.OnDialogConfirmListener;
import com.it.chemicalengineering.utils.OnItemClickListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CategoryFragment extends BaseFragment {
    private TextView tvTitle;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private AppBarLayout mAppBarLayout;
    private RecyclerView recyclerView;
    Context context;
    private View rootView;
    NestedScrollView scrollView;
    /**
     * The same list object is handed to CategoryAdapter, so the positions the click callbacks
     * receive index into it, including any inserted view-type-2 rows.
     */
    private List<Kahani> categoryList = new ArrayList<>();
    CategoryAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    String list = "";
    /**
     * Holds the text last read by loadJSONFromAsset.
     */
    String json = null;
    /**
     * Static, so every instance shares one value. Test clicks always pass it on. Learn clicks pass
     * it on when online and pass an empty string when offline.
     */
    public static String value="testing";
    /**
     * A field rather than a local because the test callback sets it before the dialog opens and
     * onYes reads it later.
     */
    String id="";
    DialogYesNo dialogYesNo;
    private String title = "";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.story_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        setHasOptionsMenu(true);
        // Relies on onCreateView having already set rootView.
        initToolbar();

        // Must run before the insert loop and initialView because it replaces categoryList. On
        // IOException the list keeps its old contents, which is empty on first creation.
        getCategoryList();
        if (isNetworkAvailable()) {
            // Inserts up to six view-type-2 rows at indexes 0, 5, 10, 15, 20 and 25. Each insert
            // shifts the later rows, so after the first insert the real items sit between
            // placeholders. An index past the end of a shorter list is not used.
            for (int i = 0; i <= 5 && i * 5 <= categoryList.size(); i++) {
                // Worked example: with 12 real rows the condition holds for i = 0 to 3, because
                // the list grows by one each pass. Rows are inserted at 0, 5, 10 and 15 (the end),
                // giving 16 rows, and i = 4 stops because 20 > 16.
                Kahani story = new Kahani();
                story.setViewType(2);
                categoryList.add(i * 5, story);
            }
        }
        // Runs last so the adapter receives the list with the placeholders already in place.
        initialView(view);
    }




    /**
     * If position is out of range, the dialog still opens and uses the id and title left over from
     * the previous click.
     */
    private OnItemClickListener.OnItemClickCallback onClickCallbackTest = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, final int position) {
            if (categoryList != null && categoryList.size() > position) {
                id = String.valueOf(categoryList.get(position).getId());
                title = String.valueOf(categoryList.get(position).getTitle());
                Log.i(getClass().getName(), "onItemClicked: id" + id);
            }
            dialogYesNo = new DialogYesNo(context, getString(R.string.start), getString(R.string.cancel), getString(R.string.confirm), getString(R.string.are_you_sure_want_to_start_test), new OnDialogConfirmListener() {
                @Override
                public void onYes() {
                    // Connectivity is checked again when Yes is pressed, not when the row was
                    // tapped.
                    if(isNetworkAvailable()) {
                        showFullScreenAdd(id,"test",value,title);
                    }else {
                        Log.i(getClass().getName(), "onItemClicked: dialog id" + id);
                        Fragment practiceTest = new PracticeTest();
                        Bundle bundle = new Bundle();
                        bundle.putString("id", id);
                        bundle.putString("type", "test");
                        bundle.putString("value", value);
                        bundle.putString("title", title);
                        practiceTest.setArguments(bundle);
                        replaceFragmentWithBack(R.id.container, practiceTest, "PracticeTest", "CategoryFragment");
                    }
                }

                @Override
                public void onNo() {
                    dialogYesNo.dismiss();
                }
            });
            dialogYesNo.show();
        }
    };
    /**
     * Opens PracticeTest without a confirmation dialog. Unlike the test callback, it keeps id and
     * title in locals and does nothing for an out-of-range position.
     */
    private OnItemClickListener.OnItemClickCallback onClickCallbackLearn = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {
            if (categoryList != null && categoryList.size() > position) {
                final String id = String.valueOf(categoryList.get(position).getId());
                final String title = String.valueOf(categoryList.get(position).getTitle());
                if(isNetworkAvailable()){
                    showFullScreenAdd(id,"learn",value,title);
                }else{
                    Log.i(getClass().getName(), "onItemClicked:learn id" + id);
                    Fragment practiceTest = new PracticeTest();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    bundle.putString("type", "learn");
                    bundle.putString("value", "");
                    bundle.putString("title", title);
                    practiceTest.setArguments(bundle);
                    replaceFragmentWithBack(R.id.container, practiceTest, "PracticeTest", "CategoryFragment");
                }
            }
        }
    };

    /**
     * Only logs the row's id; no navigation happens here.
     */
    private OnItemClickListener.OnItemClickCallback onClickCallbackLayout = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {
            if (categoryList != null && categoryList.size() > position) {
                final String id = String.valueOf(categoryList.get(position).getId());

                Log.i(getClass().getName(), "onItemClicked:learn id" + id);
            }
        }
    };

    /**
     * Sizes the buffer from available(), fills it with one read call and decodes the bytes as
     * UTF-8. Returns null, and leaves json unchanged, if the asset cannot be opened or read.
     */
    public String loadJSONFromAsset(String file) {
        try {
            InputStream is = context.getAssets().open(file);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Opens the database through DataBaseHelper and replaces categoryList with whatever
     * getAllTitles returns. An IOException is only printed, and the old list stays in place.
     */
    public void getCategoryList() {


        try {
            DataBaseHelper myDbHelper = new DataBaseHelper(getActivity());
            myDbHelper.openDataBase();

            categoryList = myDbHelper.getAllTitles();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The cast requires the host to be MainActivity. The toolbar's own title is blanked so that
     * only the collapsing layout's title is shown.
     */
    private void initToolbar() {
        toolbar = rootView.findViewById(R.id.toolbar);
        ((MainActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setTitle("");

        collapsingToolbarLayout = rootView.findViewById(R.id.toolbar_layout);
        collapsingToolbarLayout.setTitleEnabled(false);

        mAppBarLayout = rootView.findViewById(R.id.app_bar);
        appBarListener();
        scrollView = rootView.findViewById(R.id.scroll);
    }

    private void appBarListener() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // -1 means the range has not been read yet. It is captured once, on the first offset
            // change, and reused after that.
            int scrollRange = -1;
            boolean isShow = false;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                    collapsingToolbarLayout.setTitleEnabled(false);
                }

                // verticalOffset runs from 0 when expanded to minus the scroll range when
                // collapsed, so the sum is 0 only when the bar is fully collapsed; for example,
                // range 300 and offset -300.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitleEnabled(true);
                    collapsingToolbarLayout.setTitle(getString(R.string.hindi_app_name));
                    collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.white));
                    isShow = true;

                } else if (isShow) {
                    isShow = false;
                    collapsingToolbarLayout.setTitle("");
                }
            }
        });
    }

    private void initialView(View view) {
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView = view.findViewById(R.id.category_list);
        // This layout manager is replaced two lines later by linearLayoutManager, which is the one
        // in effect.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CategoryAdapter(getContext(), categoryList, onClickCallbackTest, onClickCallbackLearn, onClickCallbackLayout);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Turned off so the list's scrolling is not dispatched as nested scrolling to a parent
        // such as the NestedScrollView found in initToolbar.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.setting, menu);

    }

    /**
     * Settings replaces this screen and can be backed out of. Any other item falls back to the
     * default handling and returns its result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean onOptionsItemSelected = true;
        switch (item.getItemId()) {
            case R.id.menu_setting:
                replaceFragmentWithBack(R.id.container, new Settings(), "Settings", "CategoryFragment");
                break;
            default:
                onOptionsItemSelected = super.onOptionsItemSelected(item);
                break;
        }
        return onOptionsItemSelected;
    }


    /**
     * Reads Category.json from assets as a 16-byte IV followed by AES/CBC ciphertext with PKCS5
     * padding, and returns the decrypted text. If reading or decryption throws, a Toast shows the
     * message and the result is an empty string.
     */
    String decrypt() {
        StringBuffer buffer = new StringBuffer();
        try {
            log(getClass().getName(), "START decrypt.............................................");
            AssetManager assetManager = getActivity().getAssets();
            InputStream inputStream = assetManager.open("Category.json");

            SecretKeySpec key = null;
            byte[] keyBytes;
            String encryptionKey = getEncryptionKey();
            keyBytes = encryptionKey.getBytes();


            // A shorter key is padded with zero bytes and a longer one is cut at 16, giving the
            // 128-bit key length that AES accepts.
            keyBytes = Arrays.copyOf(keyBytes, 16);
            key = new SecretKeySpec(keyBytes, "AES");


            // The first 16 bytes of the asset hold the IV
            byte[] iv = new byte[16];
            int totalBytesRead = inputStream.read(iv);

            if (totalBytesRead != iv.length) {
                log(getClass().getName(), "XX--YY--ZZ-----------------------------------------");
            }

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));

            CipherInputStream cipherInputStream = new CipherInputStream(inputStream, cipher);

            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int len = 0;
            // read returns -1 at end of stream, which ends the loop. The padding is removed when
            // the final block is decrypted.
            while ((len = cipherInputStream.read(bytes)) > 0) {
                output.write(bytes, 0, len);
            }

            // Decoded with the platform default charset.
            String decCiphertext = new String(output.toByteArray());

            buffer.append(decCiphertext);
            output.flush();
            inputStream.close();
            cipherInputStream.close();
            log(getClass().getName(), "END decrypt...............................................");

        } catch (Exception ex) {
            Toast.makeText(context, "Error in decryption : " + ex.getMessage(), Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }

        return buffer.toString();
    }


    /**
     * Any failure while getting the service, such as a null context on a detached fragment, is
     * printed and reported as no network.
     */
    public boolean isNetworkAvailable() {
        boolean isAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                // Network is present and connected
                isAvailable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }

    /**
     * A transparent progress dialog covers the screen while the ad loads. Both the closed path and
     * the failed path dismiss it and call bundleData, so navigation waits for the ad flow to end.
     * A new InterstitialAd is created on each call.
     */
    private void showFullScreenAdd(final String id, final String test, final String value, final String title) {
        final ProgressDialog mProgressDialog = ProgressDialog.show(context, null, null);
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mProgressDialog.setContentView(R.layout.progress_loader);
        final InterstitialAd mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        if (!mInterstitialAd.isLoaded()) {
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                  if (mInterstitialAd.isLoaded()) {
                      mInterstitialAd.show();
                  }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    mProgressDialog.dismiss();
                    bundleData(id,test,value,title);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    mProgressDialog.dismiss();
                    bundleData(id,test,value,title);
                }
            });
        }
    }

    /**
     * Builds the same four-key bundle as the offline paths. It replaces the container with
     * PracticeTest and uses the back-stack name CategoryFragment, so Back returns to this list.
     */
    private void bundleData(final String id, String test, String value, String title) {
        Log.i(getClass().getName(), "onItemClicked: dialog id" + id);
        Fragment practiceTest = new PracticeTest();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("type", test);
        bundle.putString("value", value);
        bundle.putString("title", title);
        practiceTest.setArguments(bundle);
        replaceFragmentWithBack(R.id.container, practiceTest, "PracticeTest", "CategoryFragment");
    }


}
