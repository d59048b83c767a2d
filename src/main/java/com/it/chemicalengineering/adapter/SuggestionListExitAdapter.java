/*
 * Binds suggested apps into the same row layout as the plain suggestion list, but shapes each row
 * by its position. The first row hides its divider, bottom area and data block, and gets a larger
 * continue button when its app is installed. The last row shows only a more-apps label, and rows
 * in between show the full entry with a divider. Logos come from drawables already held in each
 * SubjectDto rather than from a network address. Clicks on the button and on the row reach one
 * callback, tagged item and item_view.
 */
package com.it.chemicalengineering.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.it.chemicalengineering.R;
import com.it.chemicalengineering.dto.SubjectDto;
import com.it.chemicalengineering.utils.OnClickListener;

import java.util.List;

public class SuggestionListExitAdapter extends RecyclerView.Adapter<SuggestionListExitAdapter.ViewHolder> {

    private Context context;
    private List<SubjectDto> subjectDtoList;
    /**
     * Receives both button and row clicks, each with the bound position and a tag naming which
     * view was tapped.
     */
    private OnClickListener.OnClickCallback onClickCallback;

    public SuggestionListExitAdapter(Context context, List<SubjectDto> subjectDtoList, OnClickListener.OnClickCallback onClickCallback) {
        this.context = context;
        this.subjectDtoList = subjectDtoList;
        this.onClickCallback = onClickCallback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_suggestion, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        SubjectDto subjectDto = subjectDtoList.get(position);

        // Null entries are skipped, so nothing is bound for them.
        if (subjectDto != null && !subjectDto.equals("")) {
            viewHolder.ivClass.setImageDrawable(subjectDto.getClassLogo());
            // The data block is made visible and the more-apps label hidden before the position
            // checks. This resets what a recycled holder last showed, so only the branches below
            // hide or reveal them.
            viewHolder.rlData.setVisibility(View.VISIBLE);
            viewHolder.tvMoreApps.setVisibility(View.GONE);

            // Example with five items: position 0 hides the divider, bottom area and data block;
            // position 4 hides the same and shows the more-apps label; positions 1 to 3 show the
            // divider and the data block. With a single item only this first branch runs, because
            // position 0 is tested first.
            if(position == 0){
                viewHolder.view.setVisibility(View.GONE);
                viewHolder.rlBottom.setVisibility(View.GONE);
                viewHolder.rlData.setVisibility(View.GONE);
            }
            else if(position+1 == subjectDtoList.size()){
                viewHolder.view.setVisibility(View.GONE);
                viewHolder.rlBottom.setVisibility(View.GONE);
                viewHolder.rlData.setVisibility(View.GONE);
                viewHolder.tvMoreApps.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.view.setVisibility(View.VISIBLE);
                viewHolder.rlBottom.setVisibility(View.GONE);
            }

            // The button style depends on both install state and position. An installed app at
            // position 0 gets continue at size 18 with taller padding, an installed app elsewhere
            // gets open, and any uninstalled app gets install with the download icon. Each branch
            // resets size, padding and icon for recycled holders.
            if(subjectDto.isAppInstall() && position == 0){
                viewHolder.tvButton.setText(context.getString(R.string.continue_));
                viewHolder.tvButton.setPadding(20,8,20,8);
                viewHolder.tvButton.setTextSize(18);
                viewHolder.tvButton.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
            else if(subjectDto.isAppInstall() && position != 0){
                viewHolder.tvButton.setText(context.getString(R.string.open));
                viewHolder.tvButton.setTextSize(14);
                viewHolder.tvButton.setPadding(20,5,20,5);
                viewHolder.tvButton.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
            else {
                viewHolder.tvButton.setText(context.getString(R.string.install));
                viewHolder.tvButton.setTextSize(14);
                viewHolder.tvButton.setPadding(10,5,10,5);
                viewHolder.tvButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download_white,0,0,0);
            }
            viewHolder.tvClassName.setText(subjectDto.getClassName());

            // Listeners are attached inside the null check, so each one carries the position being
            // bound.
            viewHolder.tvButton.setOnClickListener(new OnClickListener(position, onClickCallback,"item"));
            viewHolder.itemView.setOnClickListener(new OnClickListener(position, onClickCallback,"item_view"));
        }
    }

    @Override
    public int getItemCount() {
        return subjectDtoList.size();
    }

    /**
     * Holds every view that the position rules toggle, looked up once per inflated layout.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        RelativeLayout rlData;
        RelativeLayout rlBottom;
        TextView tvClassName, tvButton, tvBottom, tvMoreApps;
        ImageView ivClass;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.view);
            rlData = itemView.findViewById(R.id.rl_data);
            rlBottom = itemView.findViewById(R.id.rl_bottom);
            tvBottom = itemView.findViewById(R.id.tv_bottom);
            tvButton = itemView.findViewById(R.id.tv_button);
            tvClassName = itemView.findViewById(R.id.tv_class_name);
            tvClassName = itemView.findViewById(R.id.tv_class_name);
            tvMoreApps = itemView.findViewById(R.id.tv_more_apps);
            ivClass = itemView.findViewById(R.id.iv_class);
        }
    }
}
