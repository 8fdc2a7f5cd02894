/*
 * Shows a popup centred on the given parent with the volume as a percentage and an icon. The
 * window, its layout and its fixed square size are all set up once in the constructor.
 */
package com.lanvilio.callscreen.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvilio.callscreen.R;

public class VolumnWindow {
    private Context mContext;
    private View mLayout;
    private TextView mVolumnText;
    private ImageView mVolumnIcon;
    private PopupWindow mWindow;
    private int mLayoutSize;

    public VolumnWindow(Context context) {
        mContext = context;
        mLayoutSize = mContext.getResources().getDimensionPixelSize(R.dimen.tk_volumn_layout_size);

        mLayout = LayoutInflater.from(mContext).inflate(R.layout.tk_volumn, null);
        mVolumnText = (TextView) mLayout.findViewById(R.id.volumnText);
        mVolumnIcon = (ImageView) mLayout.findViewById(R.id.volumnIcon);

        mWindow = new PopupWindow(context);
        // A null background means the inflated layout alone gives the window its look.
        mWindow.setBackgroundDrawable(null);
        mWindow.setContentView(mLayout);
        mWindow.setWidth(mLayoutSize);
        mWindow.setHeight(mLayoutSize);
        mWindow.setAnimationStyle(R.style.bs_anim_pop_window);
    }

    /**
     * No range check is made on the value. For example, 0 shows "0%" with the zero-volume icon,
     * and 45 shows "45%" with the normal icon.
     */
    public void setVolumn(int volumn) {
        mVolumnText.setText(volumn + "%");
        mVolumnIcon.setImageResource(volumn == 0 ? R.drawable.tk_vol_zero : R.drawable.tk_vol_nor);
    }

    public void show(View parent) {
        mWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public boolean isShowing() {
        return mWindow.isShowing();
    }

    public void dismiss() {
        mWindow.dismiss();
    }

}
