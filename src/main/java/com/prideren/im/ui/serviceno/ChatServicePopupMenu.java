/*
 * Builds the vertical list of service-number submenu rows shown in a popup. The constructor
 * inflates the popmenus container into this view, stores the items and width, picks a
 * characters-per-line limit from menuSize, then runs setSubMenu. setSubMenu inflates one row per
 * item, sizes each row from its estimated number of wrapped lines, and sums those heights so
 * getViewHeight can report the popup height. Each row keeps its item as a tag and forwards clicks
 * to the given CustomPopupWindowListener.
 */
package com.prideren.im.ui.serviceno;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prideren.im.BuildConfig;
import com.prideren.im.R;
import com.prideren.im.db.entity.serviceno.ServiceNumberMenuItemBean;
import com.prideren.im.ui.widget.CustomPopupWindow;
import com.prideren.im.util.ScreenUtil;

import java.util.List;

import org.json.JSONException;

/**
 * 服务号的弹出子菜单
 */
public class ChatServicePopupMenu extends LinearLayout {

    private Context context;

    private ViewGroup containerView;

    private LinearLayout listView;

    private CustomPopupWindow.CustomPopupWindowListener menuOnClickListener;

    /**
     * Characters per line used to estimate wrapping: 6 by default, 10 when menuSize is 2.
     */
    private int maxLength = 6;

    /**
     * Running sum of row heights in pixels, rebuilt by setSubMenu; kept as a float so fractional
     * dimension values add up before getViewHeight truncates.
     */
    private float totalHeight;
    /**
     * Popup width in pixels; each row is made 8 dp narrower than this.
     */
    private int maxWidth;

    private List<ServiceNumberMenuItemBean> serviceNumberMenuItemBeanList;

    public ChatServicePopupMenu(Context context, List<ServiceNumberMenuItemBean> serviceNumberMenuItemBeanList, int menuSize, int maxWidth, CustomPopupWindow.CustomPopupWindowListener customPopupWindowMenuItemClickListener) {

        super(context);
        this.context = context;
        this.serviceNumberMenuItemBeanList = serviceNumberMenuItemBeanList;

        // With attachToRoot true the inflater returns the root, so containerView is this view and
        // the layout's children are added to it.
        containerView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popmenus, this, true);
        listView = (LinearLayout) containerView.findViewById(R.id.layout_subcustommenu);
        this.maxWidth = maxWidth;

        this.menuOnClickListener = customPopupWindowMenuItemClickListener;
        // Only a size of 2 changes the limit; any other value keeps 6.
        switch (menuSize) {
            case 2:
                maxLength = 10;
                break;
        }

        // If setSubMenu throws, rows added before the failure stay and totalHeight holds their
        // partial sum; the trace is printed only in debug builds.
        try {
            this.setSubMenu();
        } catch (JSONException e) {
            if (BuildConfig.DEBUG){
                e.printStackTrace();
            }

        }

        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
    }

    public int getViewHeight(){
        // The cast truncates toward zero, so 301.7 becomes 301.
        return  (int)totalHeight;
    }

    //sub menu
    void setSubMenu() throws JSONException {
        // Resets the height and the rows first, so a repeated call does not add to the previous
        // build.
        totalHeight = 0f;
        listView.removeAllViews();
        for (int i = 0; i < this.serviceNumberMenuItemBeanList.size(); ++i) {
            ServiceNumberMenuItemBean serviceNumberMenuItemBean = this.serviceNumberMenuItemBeanList.get(i);
            String menuText = serviceNumberMenuItemBean.getName();

            LayoutInflater service = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout layoutitem = (RelativeLayout) service.inflate(R.layout.pomenu_menuitem, listView, false);
            float layoutHeight = 0F;
            // 文字超过一行的长度时，按行数累加每行的高度
            if (menuText.length() > maxLength) {
                // Lines are the quotient, plus one when there is a remainder: with a limit of 6,
                // 12 characters give 2 lines and 13 give 13/6+1 = 3. Each line costs the
                // multi-line height plus divider plus margin, and one margin is taken off the
                // total.
                if (menuText.length() % maxLength == 0) {
                    layoutHeight = (getResources().getDimension(R.dimen.height_service_pop_mutil_item) + getResources().getDimension(R.dimen.height_service_pop_item_divder) + getResources().getDimension(R.dimen.height_service_pop_item_divder_margin)) * (menuText.length() / maxLength)
                            - getResources().getDimension(R.dimen.height_service_pop_item_divder_margin);
                } else {
                    layoutHeight = (getResources().getDimension(R.dimen.height_service_pop_mutil_item) + getResources().getDimension(R.dimen.height_service_pop_item_divder) + getResources().getDimension(R.dimen.height_service_pop_item_divder_margin)) * (menuText.length() / maxLength + 1)
                            - getResources().getDimension(R.dimen.height_service_pop_item_divder_margin);
                }
            } else {
                // Text within the limit takes the single-row height plus divider and margin, with
                // no margin subtracted.
                layoutHeight = getResources().getDimension(R.dimen.height_service_pop_single_item) + getResources().getDimension(R.dimen.height_service_pop_item_divder) + getResources().getDimension(R.dimen.height_service_pop_item_divder_margin);
            }
            totalHeight = totalHeight + layoutHeight;
            // Row width is maxWidth less 8 dp; height is the estimate truncated to whole pixels.
            LinearLayout.LayoutParams layoutParams = new LayoutParams(maxWidth - ScreenUtil.dip2px(context, 8f), (int) layoutHeight);
            layoutitem.setLayoutParams(layoutParams);
            layoutitem.setFocusable(true);

            TextView tv_funbtntitle = (TextView) layoutitem.findViewById(R.id.pop_item_textView);

            View pop_item_line = layoutitem.findViewById(R.id.pop_item_line);

            // Hides the divider on the last row only.
            if ((i + 1) == this.serviceNumberMenuItemBeanList.size()) {
                pop_item_line.setVisibility(View.GONE);
            }

            tv_funbtntitle.setText(menuText);

            // The listener receives the row view, and the tag lets it read which item was tapped.
            layoutitem.setTag(serviceNumberMenuItemBean);
            layoutitem.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // With no listener, taps do nothing.
                    if (menuOnClickListener != null) {
                        menuOnClickListener.initPopupView(v);
                    }
                }
            });
            this.listView.addView(layoutitem);
        }
        this.listView.setVisibility(View.VISIBLE);

    }


}
