/*
 * Fragment helpers shared by the screens in this package. Each transaction method works through
 * the hosting activity's support fragment manager, so the fragment must be attached when it is
 * called. The replace and add helpers commit allowing state loss, while changeFragment uses a
 * plain commit. The class also tints a TextView's compound drawables, wraps info-level logging,
 * and builds the key string that CategoryFragment.decrypt turns into an AES key.
 */
package com.it.chemicalengineering;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import com.it.chemicalengineering.utils.BaseInterface;

public class BaseFragment extends Fragment implements BaseInterface {

    private int height;
    private int width;
    Dialog dialogOK = null;
    Dialog dialogValidation = null;

    public void replaceFragmentWithoutBack(int layout, Fragment fragment, String tag) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(layout, fragment, tag).commitAllowingStateLoss();

    }

    /**
     * Needs a fragment already in R.id.container. It removes that fragment, adds frag under the
     * tag mPreviousTag, and names the back-stack entry after the removed fragment's tag, so Back
     * brings the removed fragment back.
     */
    public void changeFragment(Fragment frag, String mPreviousTag) {

        String mCurrentTag = getActivity().getSupportFragmentManager().findFragmentById(R.id.container).getTag();
        log(getClass().getName(),"tag : "+mCurrentTag);
        FragmentTransaction newT = getActivity().getSupportFragmentManager().beginTransaction();
        newT.remove( getActivity().getSupportFragmentManager().findFragmentByTag(mCurrentTag));
        newT.add(R.id.container, frag,mPreviousTag);
        newT.addToBackStack(mCurrentTag);

        newT.commit();
    }

    public void replaceFragmentWithBack(int layout, Fragment fragment, String tag, String backTag) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(layout, fragment, tag).addToBackStack(backTag)
                .commitAllowingStateLoss();


    }

    public void addFragmentWithoutRemove(int layout, Fragment fragment, String tag) {
        String backTag = fragment.getTag();
        getActivity().getSupportFragmentManager().beginTransaction().add(layout, fragment, tag).addToBackStack(backTag).commitAllowingStateLoss();

    }


    /**
     * Stores the default display's pixel height and width in the fields and returns them in the
     * order {height, width}.
     */
    private int[] getDeviceHeightWidth() {

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().
                getMetrics(metrics);
        height = metrics.heightPixels; // Actual height of Display
        width = metrics.widthPixels;  // Actual width of Display

        return new int[]{height, width};
    }


    /**
     * SRC_IN keeps each drawable's shape but paints it in the given color. Empty slots among the
     * four compound positions (left, top, right, bottom) are skipped.
     */
    public void setTextViewDrawableColor(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    public void log(String name, String message) {
        Log.i(name, message);
    }


    /**
     * Built one character at a time. CategoryFragment.decrypt takes its bytes and pads or cuts
     * them to 16 to form the AES key.
     */
    public String getEncryptionKey() {


        return  new StringBuffer().append("!")
                .append("d")
                .append("e")
                .append("@")
                .append("1")
                .append("!")
                .append("n")
                .append("d")
                .append("0")
                .append("r")
                .append("e")
                .toString();
    }

}
