/*
 * Displays a grid of app module tiles from an AppModule list, with each cell a square sized to fit
 * four per row. updateAppModules swaps in a new list and redraws everything. The view holder then
 * picks one of three behaviours by identifier: an invisible placeholder, an add tile that runs the
 * listener given to setShowAppOnClickListener, or a regular module. A regular module loads its
 * icon and, when tapped, opens the module page through ARouter.
 */
package com.prideren.im.ui.main.home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.prideren.baselibrary.util.DisplayUtil;
import com.prideren.im.IMApp;
import com.prideren.im.R;
import com.prideren.im.h5.model.AppModule;
import com.prideren.im.util.BitmapManager;
import com.prideren.im.util.ScreenUtil;
import com.prideren.im.util.ToastUtil;
import com.prideren.shakesdk.util.SystemUtil;

import java.util.ArrayList;

public class MessageFlowAppModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity root;
    private ArrayList<AppModule> appModules;
    private View.OnClickListener showAppOnClickListener;

    public MessageFlowAppModuleAdapter(Activity activity) {
        root = activity;
    }

    public void updateAppModules(ArrayList<AppModule> appModules) {
        if (null != this.appModules) {
            this.appModules.clear();
        }
        this.appModules = appModules;
        // notifyDataSetChanged rebinds every visible cell, because no item-level diff is computed.
        notifyDataSetChanged();
    }

    public void setShowAppOnClickListener(View.OnClickListener showAppOnClickListener) {
        this.showAppOnClickListener = showAppOnClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first update, shows no items.
        return null == appModules ? 0 : appModules.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new AppModuleViewHolder(LayoutInflater.from(root).inflate(R.layout.work_open_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        AppModule appModule = appModules.get(position);
        AppModuleViewHolder appModuleViewHolder = (AppModuleViewHolder) viewHolder;
        appModuleViewHolder.bindItem(appModule);
    }

    public class AppModuleViewHolder extends RecyclerView.ViewHolder {
        private ImageView appModuleImageView;
        private TextView appModuleTextview;
        private AppModule appModule;
        public AppModuleViewHolder(View view) {
            super(view);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // 每行四个，减去左右间距
            params.width = (ScreenUtil.getDisplayWidth(view.getContext()) - DisplayUtil.dp2px(5) * 2 - 16 * 2) / 4;
            // Height copies the width, so each tile is square.
            params.height = params.width;
            view.setLayoutParams(params);
            appModuleImageView = (ImageView) view.findViewById(R.id.appModuleImageView);
            appModuleTextview = (TextView) view.findViewById(R.id.appModuleTextView);
        }

        public void bindItem(AppModule appModule) {
            this.appModule = appModule;
            appModuleTextview.setText(this.appModule.name);

            itemView.setClickable(true);

            // identifier must be non-null, since equals is called on it.
            if (appModule.identifier.equals("com.prideren.emptyModule")) {
                appModuleImageView.setVisibility(View.INVISIBLE);
                // A no-op listener still replaces any listener left on a recycled view, so tapping
                // a placeholder tile does nothing.
                itemView.setOnClickListener(v -> {});
            } else {
                appModuleImageView.setVisibility(View.VISIBLE);
                if (appModule.identifier.equals("com.prideren.addModule")) {
                    appModuleImageView.setImageResource(R.drawable.icon_add_app_module);
                    if (showAppOnClickListener != null)
                        itemView.setOnClickListener(showAppOnClickListener);
                } else {
                    BitmapManager.showAppImage(root, appModule.getIcon(), appModuleImageView, R.drawable.icon_my_default);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without a network connection the tap only shows a toast, and
                            // navigation is skipped.
                            if (!SystemUtil.isNetworkConected(itemView.getContext())) {
                                ToastUtil.show("当前设备没有连接网络，请设置");
                                return;
                            }

                            v.getTag();

                            // Sets a static flag on IMApp before navigating; it stays true until
                            // some other code changes it.
                            IMApp.showModuleFromMain = true;

                            // The identifier is read from the holder's field at click time, so the
                            // tap opens whichever module is currently bound to this holder.
                            ARouter.getInstance().build("/app/moduleweb")
                                    .withString("from", "main")
                                    .withString("identifier", AppModuleViewHolder.this.appModule.getIdentifier())
                                    .navigation();

                        }
                    });
                }
            }
        }
    }
}
