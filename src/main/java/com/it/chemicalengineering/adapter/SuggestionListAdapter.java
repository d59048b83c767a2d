/*
 * Shows a list of suggested apps. Each row has a logo that Picasso fetches from a string address,
 * the app name, and a button that reads open or install depending on whether the app is already
 * installed. Only one row layout is used. Clicks on the button and on the whole row both go to one
 * shared callback, told apart by the tags item and item_view and passed the row position.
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
import com.it.chemicalengineering.utils.AppConstants;
import com.it.chemicalengineering.utils.OnClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SuggestionListAdapter extends RecyclerView.Adapter<SuggestionListAdapter.ViewHolder> implements AppConstants {

    private Context context;
    private List<SubjectDto> subjectDtoList;
    /**
     * Receives every click from this list; the tag passed with each click tells the button apart
     * from the row.
     */
    private OnClickListener.OnClickCallback onClickCallback;

    public SuggestionListAdapter(Context context, List<SubjectDto> subjectDtoList, OnClickListener.OnClickCallback onClickCallback) {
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
        // There is a single row type, so any holder can be reused for any position.
        return 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        SubjectDto subjectDto = subjectDtoList.get(position);
        if(viewHolder instanceof  ViewHolder){
            // Picasso loads the logo in the background and places it into the image view when it
            // arrives.
            Picasso.with(context).load(subjectDto.getClassLogoString()).into(viewHolder.ivClass);
            // Both branches set text, size, padding and icon because a recycled holder keeps
            // whatever the previous item left. For instance, an open row reused after an install
            // row must drop the download icon.
            if(subjectDto.isAppInstall()){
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
        }

        // Listeners are set on every bind so that they carry the current position, not the one
        // from when the holder was first bound.
        viewHolder.tvButton.setOnClickListener(new OnClickListener(position, onClickCallback,"item"));
        viewHolder.itemView.setOnClickListener(new OnClickListener(position, onClickCallback,"item_view"));
    }

    @Override
    public int getItemCount() {
        return subjectDtoList.size();
    }

    /**
     * Looks up the row's views once per inflated layout.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        RelativeLayout rlData;
        TextView tvClassName, tvButton;
        ImageView ivClass;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.view);
            rlData = itemView.findViewById(R.id.rl_data);
            tvButton = itemView.findViewById(R.id.tv_button);
            tvClassName = itemView.findViewById(R.id.tv_class_name);
            ivClass = itemView.findViewById(R.id.iv_class);
        }
    }
}
