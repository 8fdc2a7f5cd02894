/*
 * Renders a bottom menu in a staggered grid from BottomMenu entries, picking one of two row
 * layouts by each entry's item type. Menu rows get a title and the close row spans every column.
 * Both kinds then load the entry's image into the sd_menu view, so both layouts need that view,
 * and store the entry as the row tag for click handlers.
 */
package com.prideren.im.cloudstorage.adapter;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prideren.im.IMApp;
import com.prideren.im.R;
import com.prideren.im.cloudstorage.bean.BottomMenu;

import java.util.List;

public class BottomMenuAdapter extends BaseMultiItemQuickAdapter<BottomMenu, BaseViewHolder> {

    public static final int ITEM_TYPE_MENU=0;
    public static final int ITEM_TYPE_CLOSE = 1;
    public BottomMenuAdapter(List<BottomMenu> data) {
        super(data);
        // A BottomMenu whose getItemType returns anything other than 0 or 1 has no layout
        // registered here.
        addItemType(ITEM_TYPE_MENU, R.layout.item_bottom_menu);
        addItemType(ITEM_TYPE_CLOSE, R.layout.item_bottom_menu_close);
    }

    @Override
    protected void convert(BaseViewHolder helper, BottomMenu item) {
        switch (item.getItemType()) {
            case ITEM_TYPE_MENU:
                helper.setText(R.id.tv_menu_title, item.getMenuName());
                break;
            case ITEM_TYPE_CLOSE:
                // the close item spans the whole row
                final StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) helper.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
                break;
        }

        final ImageView imageView = (ImageView) helper.getView(R.id.sd_menu);
        final RequestOptions requestOptions = new RequestOptions().centerCrop();
        // Glide is bound to the application object, so this load is not tied to any screen's
        // lifecycle.
        Glide.with(IMApp.getInstance())
                .load(item.getMenuSrc())
                .apply(requestOptions)
                .into(imageView);

        helper.itemView.setTag(item);
    }

}
