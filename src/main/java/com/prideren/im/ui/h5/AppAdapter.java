/*
 * Backs a RecyclerView grid of app modules split into sections, with a header row per section and
 * a square tile per app. Each DragableCubeModule's moduleShowType is used as the view type: 0
 * inflates a header, and any other value inflates a tile. The adapter-wide editing flag and
 * favoritedSize decide whether a tile shows its edit icon or its update badge. Edit-icon clicks go
 * to the ItemFavoriteListener, and update clicks start a module download. Binding reads
 * fragmentAppNew and clicks use itemFavoriteListener, so both must be set before tiles appear.
 * setEditing and showHideEditIcon need the RecyclerView from setRecyclerView.
 */
package com.prideren.im.ui.h5;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.orhanobut.logger.Logger;
import com.prideren.im.IMApp;
import com.prideren.im.R;
import com.prideren.im.h5.model.AppModule;
import com.prideren.im.util.AppModuleDownloadUtil;
import com.prideren.im.util.BitmapManager;
import com.prideren.im.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int APP_MODULE_TYPE_HEAD = 0;
    public static final int APP_MODULE_TYPE_MODULE = 1;

    public Context context;
    private List<DragableCubeModule> dragableCubeModules;
    public boolean editing;
    /**
     * The number of favorited apps. In section 0, edit icons appear only when it exceeds 4, so
     * with 4 or fewer favorites the delete icons stay hidden.
     */
    public int favoritedSize = 0;
    public FragmentAppNew fragmentAppNew;

    private RecyclerView recyclerView;

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public interface ItemFavoriteListener {
        void itemFavoriteOperation(ViewGroup appRoot, int position);
    }

    private ItemFavoriteListener itemFavoriteListener;

    public void setItemFavoriteListener(ItemFavoriteListener itemFavoriteListener) {
        this.itemFavoriteListener = itemFavoriteListener;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
        // Before a RecyclerView is attached, only the flag is stored and no refresh is requested.
        if (recyclerView == null) {
            return;
        }

        notifyDataSetChanged();
    }

    /**
     * Sets the flag without notifying, so visible tiles keep their old icons until the caller
     * refreshes them.
     */
    public void justSetEditing(boolean editing) {
        this.editing = editing;
    }

    public AppAdapter(Context context) {
        // A null context falls back to the application instance.
        if (context == null)
            this.context = IMApp.getInstance();
        else
            this.context = context;
        dragableCubeModules = new ArrayList<>();
    }

    public void updateModules(List<DragableCubeModule> modules) {
        // The caller's list is kept by reference, and the whole grid is rebound.
        this.dragableCubeModules = modules;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == APP_MODULE_TYPE_HEAD) {
            return new SectionViewHolder(LayoutInflater.from(context).inflate(R.layout.app_module_head_item, parent, false));
        } else {
            // Tile holders need an Activity for image loading, so the context is cast here.
            return new AppModuleViewHolder((Activity) context, LayoutInflater.from(context).inflate(R.layout.app_module_item, parent, false), this);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DragableCubeModule dragableCubeModule = dragableCubeModules.get(position);
        if (holder instanceof SectionViewHolder) {
            SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            sectionViewHolder.bindItem(dragableCubeModule);
        } else {
            AppModuleViewHolder appViewHolder = (AppModuleViewHolder) holder;
            appViewHolder.bindItem(dragableCubeModule);
        }

    }

    @Override
    public int getItemViewType(int position) {
        return dragableCubeModules.get(position).moduleShowType;
    }

    @Override
    public int getItemCount() {
        return dragableCubeModules.size();
    }

    /**
     * Refreshes the edit icon of the visible items of section 0, stopping at the first item of another section.
     */
    public void showHideEditIcon() {
        int index = 0;
        for (DragableCubeModule dragableCubeModule : dragableCubeModules) {
            if (dragableCubeModule.section != 0) {
                return;
            }
            AppModule cubeModule = dragableCubeModule.appModule;
            // Children are looked up by the loop index. When no child exists at that index, the
            // item is skipped but the index still advances.
            View childView = recyclerView.getChildAt(index);
            if (cubeModule != null && childView != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(childView);
                if (viewHolder instanceof AppModuleViewHolder) {
                    AppModuleViewHolder appModuleViewHolder = (AppModuleViewHolder) viewHolder;
                    // Unlike bindItem, this path does not consult the editing flag.
                    appModuleViewHolder.showHideSectionZeroEditIcon();
                }
            }
            index++;
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private View dividingLine;

        public SectionViewHolder(View view) {
            super(view);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Headers span the full display width so they fill a grid row.
            layoutParams.width = ScreenUtil.getDisplayWidth(view.getContext());
            view.setLayoutParams(layoutParams);
            textView = (TextView) view.findViewById(R.id.headTextView);
            dividingLine = view.findViewById(R.id.dividingLine);
        }

        public void bindItem(DragableCubeModule item) {
            textView.setText(item.sectionText);
        }
    }

    public static class AppModuleViewHolder extends RecyclerView.ViewHolder {
        Activity activity;
        public DragableCubeModule dragableCubeModule;
        private ImageView appIconImageView;
        private TextView appNameTextView;
        public FrameLayout itemContainerView;
        private ImageView appUpdateImageView;
        private ImageView appEditImageView;

        private ViewGroup appRootView;
        private AppAdapter appAdapter;

        private NumberProgressBar progressBar;

        public AppModuleViewHolder(Activity activity, View view, final AppAdapter appAdapter) {
            super(view);
            this.activity = activity;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Tiles are a quarter of the display width and just as tall, which makes them square.
            lp.width = ScreenUtil.getDisplayWidth(view.getContext()) / 4;
            lp.height = lp.width;
            view.setLayoutParams(lp);

            itemView.setBackgroundResource(R.drawable.selector_setting_item);
            itemView.setClickable(true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.t("AppAdapter").d("onClick");
                }
            });
            this.appAdapter = appAdapter;

            appRootView = (ViewGroup) view.findViewById(R.id.appRootView);
            itemContainerView = (FrameLayout) view.findViewById(R.id.contentContainer);
            appIconImageView = (ImageView) view.findViewById(R.id.appIconImageView);
            appNameTextView = (TextView) view.findViewById(R.id.appNameTextView);
            appUpdateImageView = (ImageView) view.findViewById(R.id.appUpdateImageView);
            appEditImageView = (ImageView) view.findViewById(R.id.appEditImageView);

            progressBar = (NumberProgressBar) view.findViewById(R.id.numberProgressBar);
            // The bar's own percentage text is hidden, so only the bar itself shows.
            progressBar.setProgressTextSize(0f);
            progressBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);

        }

        public void bindItem(DragableCubeModule item) {
            this.dragableCubeModule = item;
            final AppModule cm = item.appModule;
            BitmapManager.showAppImage(activity, cm.getIcon(), appIconImageView, R.drawable.icon_my_default);
            appNameTextView.setText(cm.getName());


            // Section 0 tiles always carry the delete icon. Other sections show the complete icon
            // for favorites and the add icon for the rest.
            if (item.section == 0) {
                appEditImageView.setImageResource(R.drawable.icon_application_delete);
            } else {
                if (item.isFavorite) {
                    appEditImageView.setImageResource(R.drawable.icon_application_complete);
                } else {
                    appEditImageView.setImageResource(R.drawable.icon_application_add);
                }
            }

            // In section 0 the icon needs both editing mode and more than 4 favorites. In other
            // sections editing alone is enough.
            boolean needShowEditIcon = false;
            if (dragableCubeModule.section == 0) {
                if (appAdapter.favoritedSize > 4 && appAdapter.editing) {
                    needShowEditIcon = true;
                }
            } else {
                needShowEditIcon = appAdapter.editing;
            }

            // While the edit icon shows, the update badge is hidden. Otherwise the badge follows
            // the module's needUpgrade flag and the container background is cleared.
            if (needShowEditIcon) {
                appUpdateImageView.setVisibility(View.GONE);
                appEditImageView.setVisibility(View.VISIBLE);
                itemContainerView.setBackgroundResource(R.drawable.bg_app_module_item);
            } else {
                appUpdateImageView.setVisibility(cm.needUpgrade ? View.VISIBLE : View.GONE);
                appEditImageView.setVisibility(View.GONE);
                itemContainerView.setBackgroundColor(Color.TRANSPARENT);
            }

            appEditImageView.setClickable(true);
            appEditImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it reflects moves made after binding.
                    appAdapter.itemFavoriteListener.itemFavoriteOperation(appRootView, getAdapterPosition());
                }
            });

            appUpdateImageView.setClickable(true);
            appUpdateImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppModuleDownloadUtil.getInstance().downloadAppModule(cm);
                }
            });

            ArrayList<String> downloadingAppIds = appAdapter.fragmentAppNew.downloadingAppIds;
            // The bar shows only when this module's identifier is in the fragment's downloading
            // list and its progress is nonzero. For example, a module that is downloading with
            // progress 0 keeps the bar invisible.
            if (downloadingAppIds != null && downloadingAppIds.size() != 0 &&
                    downloadingAppIds.contains(dragableCubeModule.appModule.getIdentifier()) &&
                    dragableCubeModule.progress != 0) {
                progressBar.setVisibility(View.VISIBLE);
                showProgress(dragableCubeModule.progress);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Progress at 100 or above finishes the download display: it hides the bar and the badge
         * and clears needUpgrade, so a later bind shows no badge.
         */
        public void showProgress(int progress) {
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }

            progressBar.setProgress(progress);

            if (progress >= 100) {
                progressBar.setVisibility(View.INVISIBLE);
                appUpdateImageView.setVisibility(View.GONE);
                dragableCubeModule.appModule.setNeedUpgrade(false);
            }
        }

        /**
         * Works on the module from the last bind and does nothing if the holder was never bound.
         */
        public void showHideSectionZeroEditIcon() {
            if (dragableCubeModule == null) {
                return;
            }
            boolean needShowEditIcon = false;
            // Shows the icon whenever the tile is in section 0 and more than 4 apps are favorited,
            // regardless of editing mode.
            if (dragableCubeModule.section == 0 && appAdapter.favoritedSize > 4) {
                needShowEditIcon = true;
            }

            appEditImageView.setImageResource(R.drawable.icon_application_delete);

            final AppModule cm = dragableCubeModule.appModule;

            if (needShowEditIcon) {
                appUpdateImageView.setVisibility(View.GONE);
                appEditImageView.setVisibility(View.VISIBLE);
                itemContainerView.setBackgroundResource(R.drawable.bg_app_module_item);
            } else {
                appUpdateImageView.setVisibility(cm.needUpgrade ? View.VISIBLE : View.GONE);
                appEditImageView.setVisibility(View.GONE);
                itemContainerView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }
}
