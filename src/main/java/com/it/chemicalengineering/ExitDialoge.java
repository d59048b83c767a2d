/*
 * A dialog with three buttons. Rate opens the app link from the string resources as an ACTION_VIEW
 * intent and closes the dialog, Exit ends the process, and Cancel just closes. The buttons are
 * looked up and wired in onCreate, so they are only usable once the dialog has been created.
 */
package com.it.chemicalengineering;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class ExitDialoge extends Dialog implements View.OnClickListener {
    Context mContext;
    Button btnCancel, btnExit, btnRateUs;

    public ExitDialoge(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds the content, so this call
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.exit_dialog);
        setCancelable(true);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btnCancel = findViewById(R.id.cancel_action);
        btnExit = findViewById(R.id.exit_action);
        btnRateUs = findViewById(R.id.rate_action);


        btnExit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnRateUs.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rate_action:
                rateApp(mContext);

                dismiss();
                break;
            case R.id.exit_action:

                // Ends the whole process immediately instead of finishing the activity, so
                // lifecycle callbacks such as onDestroy are not guaranteed to run.
                System.exit(0);
                break;
            case R.id.cancel_action:
                dismiss();
                break;
        }

    }

    private void rateApp(Context context) {

        String link = context.getResources().getString(R.string.app_link);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        context.startActivity(intent);

    }

}
