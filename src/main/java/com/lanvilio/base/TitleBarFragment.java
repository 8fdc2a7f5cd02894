/*
 * Base fragment for screens with a title bar: a centre title plus left and right buttons chosen by
 * position 1 or 2. onViewCreated registers the fragment as focus listener on both buttons. Each
 * setter looks its view up through getView() on every call, so setters do nothing before the view
 * is created or after it is destroyed.
 */
package com.lanvilio.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.lanvilio.base.R;

/**
 * A panel with a title bar: a title in the middle, button 1 on the left and button 2 on the
 * right. Its layout holds the views title_text, title_rl_left and title_rl_right.
 */
public abstract class TitleBarFragment extends YlCompatFragment implements View.OnFocusChangeListener {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Either button may be missing from a subclass's layout, hence the null checks.
        View left = view.findViewById(R.id.title_rl_left);
        View right = view.findViewById(R.id.title_rl_right);
        if (left != null) {
            left.setOnFocusChangeListener(this);
        }
        if (right != null) {
            right.setOnFocusChangeListener(this);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Position 1 is the left button, 2 the right one.
     */
    private TextView getTitleBarView(int position) {
        // Null when no view exists yet or any more.
        if (getView() == null) {
            return null;
        }
        // Any position other than 1 picks the right button; e.g. 0 or 3 both give title_rl_right.
        return (TextView) getView().findViewById(position == 1 ? R.id.title_rl_left : R.id.title_rl_right);
    }

    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    public void setTitle(String title) {
        if (getView() != null) {
            TextView tv = (TextView) getView().findViewById(R.id.title_text);
            if (tv != null) {
                tv.setText(title);
            }
        }
    }

    public void setTitleBarText(int position, int resId) {
        setTitleBarText(position, getString(resId));
    }

    public void setTitleBarText(int position, String text) {
        TextView tv = getTitleBarView(position);
        if (tv != null) {
            tv.setText(text);
        }
    }

    public void setTitleBarDrawable(int position, int leftRes, int rightRes) {
        TextView tv = getTitleBarView(position);
        if (tv != null) {
            // The drawables sit left and right of the text at their intrinsic size; a resource id
            // of 0 leaves that side empty.
            tv.setCompoundDrawablesWithIntrinsicBounds(leftRes, 0, rightRes, 0);
        }
    }

    public void setTitleBarTextColorStateList(int position, int colorRes) {
        TextView tv = getTitleBarView(position);
        if (tv != null) {
            // A color state list lets the text color follow the button's states, such as enabled
            // or pressed.
            tv.setTextColor(getResources().getColorStateList(colorRes));
        }
    }

    public void setTitleBarOnClickListener(int position, View.OnClickListener listener) {
        TextView tv = getTitleBarView(position);
        if (tv != null) {
            tv.setOnClickListener(listener);
        }
    }

    public void setTitleBarEnabled(int position, boolean enabled) {
        TextView tv = getTitleBarView(position);
        if (tv != null) {
            tv.setEnabled(enabled);
        }
    }

    /**
     * Empty by default; subclasses override it to react when a title button gains or loses focus.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
