/*
 * Supplies a custom action-bar view for a menu item. onCreateActionView inflates the layout at the
 * appcompat default action-bar height and tags its icon view with the stored MenuItem. On every
 * global layout pass it applies whatever icon resource and click listener the setters have stored.
 * The setters only store fields, so values set before or after creation take effect on the next
 * layout pass.
 */
package com.prideren.im.cloudstorage.menu;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.prideren.im.R;

public class CloudStorageActionProvider extends ActionProvider {

    private ImageView ivMenuIcon;
    private int menuIcon;
    private View.OnClickListener onClickListener;
    private MenuItem menuItem;

    public CloudStorageActionProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        // The height comes from the appcompat default action bar dimension and the width wraps the
        // content.
        int actionBar = getContext().getResources()
                .getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, actionBar);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_cloud_storage_menu, null, false);
        view.setLayoutParams(params);
        ivMenuIcon = (ImageView) view.findViewById(R.id.iv_menu_icon);
        // The tag is set only once, here, so setMenuItem has to be called before the view is
        // created for the tag to hold the item.
        ivMenuIcon.setTag(menuItem);
        ivMenuIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Zero means no icon was set, so the image defined in the layout is left as it is.
                if (menuIcon != 0) {
                    ivMenuIcon.setImageResource(menuIcon);
                }
                if (onClickListener != null) {
                    ivMenuIcon.setOnClickListener(onClickListener);
                }
            }
        });
        return view;
    }

    public void setMenuIcon(int menuIcon) {
        this.menuIcon = menuIcon;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setMenuItem(MenuItem menuItem) {
        this.menuItem = menuItem;
    }
}
