/*
 * Binds a mixed list of Kahani items to a RecyclerView, drawing each one either as a category card
 * or as a banner ad row. getItemViewType reads the view type stored on each item,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills it in.
 * Category cards take their picture from a fixed drawable table indexed by the item id. Taps on
 * three areas of a card go to three separate callbacks. Ad rows request a banner when they are
 * created, and on each bind either reload it if a connected network is found or hide it if not.
 */
package com.it.chemicalengineering.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.it.chemicalengineering.R;
import com.it.chemicalengineering.dto.Kahani;
import com.it.chemicalengineering.utils.BaseInterface;
import com.it.chemicalengineering.utils.OnItemClickListener;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BaseInterface {

    /**
     * Kept so that isNetworkAvailable can reach the connectivity system service at bind time.
     */
    private Context context;
    private List<Kahani> categoryList;
    private LayoutInflater inflater;
    /**
     * One callback per tappable area of a category card: the test label, the learn label and the
     * whole row. Each is handed the adapter position of the tapped item.
     */
    private OnItemClickListener.OnItemClickCallback onItemClickCallbackTest,onItemCallbackLearn,onItemClickCallbackLayout;

    public CategoryAdapter(Context context, List<Kahani> categoryList, OnItemClickListener.OnItemClickCallback onItemCallback,
                           OnItemClickListener.OnItemClickCallback onItemCallbackLearn,OnItemClickListener.OnItemClickCallback onItemClickCallbackLayout) {
        this.context = context;
        // The list and all three callbacks are stored together inside this check, so a null list
        // leaves all four unset; the context is stored either way.
        if (categoryList != null) {
            this.categoryList = categoryList;
            this.onItemClickCallbackTest = onItemCallback;
            this.onItemCallbackLearn=onItemCallbackLearn;
            this.onItemClickCallbackLayout=onItemClickCallbackLayout;
        }
    }

    /**
     * One drawable per category, looked up by Kahani id rather than by list position, so ids must
     * fall in 0 to 21 for these 22 entries. For example, an item with id 3 shows mass_transfer,
     * while id 22 would throw ArrayIndexOutOfBoundsException.
     */
    int []imageList={
            R.drawable.all_categories,
            R.drawable.chemical_engineering,
            R.drawable.heat_transfer,
            R.drawable.mass_transfer,
            R.drawable.fertiliser_technology,
            R.drawable.stoichiometry,
            R.drawable.chemical_engineering__thermodynamics,
            R.drawable.fuels_and_combustion,
            R.drawable.process_equipment_and_plantdesign,
            R.drawable.nuclear_power_engineering,
            R.drawable.refractory_technology,
            R.drawable.polymer_technology,
            R.drawable.fluid_mechanics,
            R.drawable.mechanical_operations,
            R.drawable.petroleum_refinery_engineering,
            R.drawable.chemical_process,
            R.drawable.process_control_and_instrumentation,
            R.drawable.chemical_reaction_engineering,
            R.drawable.materials_and_construction,
            R.drawable.plant_economics,
            R.drawable.furnace_technology,
            R.drawable.environmental_engineering,
    };
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Codes 1 and 2 match what getItemViewType returns from each item's own view type: 1
        // inflates a category card and 2 inflates an ad row.
        switch (viewType) {
            case 1:

                final View v1 = inflater.inflate(R.layout.list_item_category2, parent, false);
                viewHolder = new MyHolder(v1);
                break;

            case 2:

                final View v2 = inflater.inflate(R.layout.list_item_admob, parent, false);
                viewHolder = new ViewHolderAdMob(v2);
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Switches on the item's stored view type, the same value getItemViewType gave
        // RecyclerView, so the holder passed in was built by onCreateViewHolder for that type.
        switch (categoryList.get(position).getViewType()) {
            case 1:
                if (viewHolder instanceof MyHolder) {
                    Kahani obj = categoryList.get(position);
                    MyHolder mViewHolder=(MyHolder) viewHolder;
                    mViewHolder.tvTitle.setText(obj.getTitle());
                    mViewHolder.ivProfile.setImageResource(imageList[obj.getId()]);
                    // Listeners are rebuilt on every bind so that a recycled holder reports the
                    // position it now shows, not the one it was first bound to.
                    mViewHolder.tvTest.setOnClickListener(new OnItemClickListener(position, onItemClickCallbackTest));
                    mViewHolder.tvLearn.setOnClickListener(new OnItemClickListener(position, onItemCallbackLearn));
                    mViewHolder.llMain.setOnClickListener(new OnItemClickListener(position, onItemClickCallbackLayout));

                }
                break;

            case 2:
                ViewHolderAdMob mVIewHolder = (ViewHolderAdMob) viewHolder;

                // Checked on every bind because ad holders are recycled: a holder hidden while
                // offline is shown again by bannerAdd once a network is connected.
                if (isNetworkAvailable()) {
                    bannerAdd(mVIewHolder);
                } else {
                    mVIewHolder.mAdView.setVisibility(View.GONE);
                }
                break;

        }

    }

    @Override
    public int getItemCount() {
        // Counts ad rows as well as category cards, since both kinds live in the same list.
        return categoryList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return categoryList.get(position).getViewType();
    }

    /**
     * Holds the views of a category card, looked up once per inflated layout so binding does not
     * search the layout again.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        TextView tvTitle,tvTest,tvLearn;
        ImageView ivProfile;
        LinearLayout llMain;

        public MyHolder(View view) {
            super(view);
            tvTitle =  view.findViewById(R.id.tv_title);
            tvTest = view.findViewById(R.id.tv_test);
            tvLearn =  view.findViewById(R.id.tv_learn);
            ivProfile = view.findViewById(R.id.iv_profile);
            llMain = view.findViewById(R.id.ll_main);
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected. A missing
     * network, or any exception thrown while querying, yields false.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm1 = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm1.getActiveNetworkInfo();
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

    private void bannerAdd(ViewHolderAdMob mVIewHolder) {
        // Visibility is restored first because the same holder may have been set to GONE on an
        // earlier offline bind.
        mVIewHolder.mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mVIewHolder.mAdView.loadAd(adRequest);
    }

    class ViewHolderAdMob extends RecyclerView.ViewHolder {
        AdView mAdView;

        public ViewHolderAdMob(View view) {
            super(view);
            mAdView = view.findViewById(R.id.adView);
            // An ad is requested as soon as the holder is built, with the emulator registered as a
            // test device. bannerAdd then issues a further plain request on each online bind.
            AdRequest adRequest1 = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
            mAdView.loadAd(adRequest1);
        }
    }
}
