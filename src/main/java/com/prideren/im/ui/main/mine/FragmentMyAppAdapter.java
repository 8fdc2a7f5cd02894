/*
 * Shows each AppModule as a row with its name and icon, and opens the module in the module web
 * screen when the row is tapped. Rows are bound from the list handed in by the owning fragment,
 * which also supplies the resources and the activity used for icon loading. Each row's module is
 * stored as the row view's tag, which the click handler reads back.
 */
package com.prideren.im.ui.main.mine;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.prideren.im.R;
import com.prideren.im.h5.model.AppModule;
import com.prideren.im.util.BitmapManager;
import com.prideren.im.util.CommonUtils;
import com.prideren.im.util.ToastUtil;
import com.prideren.shakesdk.util.SystemUtil;

import java.util.List;

public class FragmentMyAppAdapter extends RecyclerView.Adapter{

    /**
     * A Fragment rather than a Context, used for getResources() and getActivity(), so the fragment
     * must still be attached when rows are bound.
     */
    private final Fragment root;
    /**
     * Kept as the reference passed in; getItemCount reads its size on each call.
     */
    private List<AppModule> appModules;

    public FragmentMyAppAdapter(Fragment context, List<AppModule> appModules){
        this.root = context;
        this.appModules = appModules;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_dynamic_item,parent,false);
        return new FragmentMyAppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry still counts as a row but is not bound, so the row keeps whatever a
        // recycled holder last showed.
        AppModule appModule = appModules.get(position);
        if (appModule != null){
            FragmentMyAppViewHolder viewHolder = (FragmentMyAppViewHolder)holder;
            viewHolder.nameTextView.setText(appModule.getName());

            // Without an icon URL, the default icon is tinted a fixed blue; with a URL,
            // BitmapManager loads it and uses the default icon as fallback.
            if(TextUtils.isEmpty(appModule.getIcon())) {
                Drawable drawable = root.getResources().getDrawable(R.drawable.icon_my_default);
                Drawable tintDrawable = CommonUtils.tintDrawable(drawable, ColorStateList.valueOf(Color.parseColor("#71b4ff")));
                viewHolder.imageView.setImageDrawable(tintDrawable);
            } else {
                BitmapManager.showBlueIcon(root.getActivity(), appModule.getIcon(), viewHolder.imageView, R.drawable.icon_my_default);
            }
            // The tag links the reused row view to the module it now shows, for the click listener
            // set in the holder.
            viewHolder.rootView.setTag(appModule);
        }
    }

    @Override
    public int getItemCount() {
        return appModules.size();
    }

    public class FragmentMyAppViewHolder extends RecyclerView.ViewHolder{

        public View rootView;
        public ImageView imageView;
        public TextView nameTextView;
        public FragmentMyAppViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.dynamicItemImageView);
            nameTextView = (TextView) itemView.findViewById(R.id.dynamicItemName);
            rootView.setClickable(true);
            // The listener is set once per holder, not on each bind, so it must read the module
            // from the view's tag rather than capture a position.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no network, a tap only shows a toast and does not navigate.
                    if(!SystemUtil.isNetworkConected(itemView.getContext())) {
                        ToastUtil.show("当前设备没有连接网络，请设置");
                        return;
                    }
                    AppModule appModule = (AppModule) v.getTag();
                    // The module screen is opened by the module's identifier, with from set to
                    // "main".
                    ARouter.getInstance()
                            .build("/app/moduleweb")
                            .withString("from", "main")
                            .withString("identifier", appModule.getIdentifier())
                            .navigation();
                }
            });
        }
    }
}
