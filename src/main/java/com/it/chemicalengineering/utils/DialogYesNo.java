/*
 * Shows a two-answer confirmation whose four texts are given at construction but put into the
 * dialog_yes_no views only when the dialog is first created, and sends both answers through one
 * click handler to the caller's OnDialogConfirmListener.
 */
package com.it.chemicalengineering.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.it.chemicalengineering.R;

/**
 * Confirmation dialog with a title, a message and two labelled answers. The yes label dismisses
 * the dialog before calling onYes(); the no label only calls onNo(), which dismisses it.
 */
public class DialogYesNo extends Dialog implements View.OnClickListener {
    private String yes, no, title, message;
    private OnDialogConfirmListener onDialogConfirmListener;

    public DialogYesNo(Context context, String yes, String no, String title, String message,
                       OnDialogConfirmListener onDialogConfirmListener) {
        super(context);
        this.yes = yes;
        this.no = no;
        this.title = title;
        this.message = message;
        this.onDialogConfirmListener = onDialogConfirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android rejects a window feature requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_yes_no);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        TextView tvYes = findViewById(R.id.tv_yes);
        TextView tvNo = findViewById(R.id.tv_no);
        tvYes.setText(yes);
        tvNo.setText(no);
        tvYes.setOnClickListener(this);
        tvNo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.tv_yes:
                // Dismissed first, so the dialog is already closed while onYes runs.
                dismiss();
                onDialogConfirmListener.onYes();
                break;
            case R.id.tv_no:
                // Nothing here dismisses; the dialog stays on screen unless onNo closes it.
                onDialogConfirmListener.onNo();
                break;
        }
    }
}
