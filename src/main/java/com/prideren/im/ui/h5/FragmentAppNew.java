/*
 * Shows H5 app modules in a four-column grid: a "my apps" block of favorites, followed by one
 * block per category, all held in one flat list, dragableCubeModules. initData rebuilds that list
 * on resume, and again after a saved-collection event, from module data cached in AppModuleBean
 * and favorite ids stored in Hawk. Tapping an app opens it, or first downloads or upgrades it.
 * EventBus download events then update progress and can open the finished module. The edit button
 * toggles a mode for reordering favorites by drag and adding or removing them with a fly-out
 * animation; leaving edit mode saves the favorite order.
 */
package com.prideren.im.ui.h5;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.orhanobut.logger.Logger;
import com.prideren.base.utils.SystemUtil;
import com.prideren.baselibrary.util.HawkUtils;
import com.prideren.im.BuildConfig;
import com.prideren.im.IMApp;
import com.prideren.im.R;
import com.prideren.im.common.URL;
import com.prideren.im.databinding.FragmentAppNewBinding;
import com.prideren.im.event.H5Event;
import com.prideren.im.h5.bean.AppModuleBean;
import com.prideren.im.h5.model.AppCategory;
import com.prideren.im.h5.model.AppModule;
import com.prideren.im.repository.apptrace.AppTraceRepository;
import com.prideren.im.repository.h5.H5Repository;
import com.prideren.im.ui.base.BaseFragment;
import com.prideren.im.ui.widget.LoadStatusView;
import com.prideren.im.ui.widget.OnRecyclerItemClickListener;
import com.prideren.im.util.AppModuleDownloadUtil;
import com.prideren.im.util.DialogUtil;
import com.prideren.im.util.FileCopeTool;
import com.prideren.im.util.StatusBarUtil;

import dagger.Lazy;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ItemFavoriteListener so the adapter can report taps on an item's add/remove favorite
 * control through itemFavoriteOperation.
 */
@Route(path = "/app/fragmentapp")
public class FragmentAppNew extends BaseFragment<FragmentAppNewBinding> implements AppAdapter.ItemFavoriteListener {

    Button appEditButton;
    RecyclerView appRecyclerView;
    PullToRefreshRecyclerView pullToRefreshRecyclerView;
    private Toolbar toolbar;
    private LoadStatusView loadStatusView;
    /**
     * Kept in step with the adapter through setEditing or justSetEditing. Drag, the adapter's edit
     * icons and the pull-to-refresh mode all follow this flag, and normal item clicks are ignored
     * while it is true.
     */
    public boolean isEditing = false;
    private Dialog moduleUpdateDialog;
    AppAdapter appAdapter;

    private LinearLayout mItemContainerView_cover;
    private ImageView mAppIconImageView_cover;
    private TextView mAppNameTextView_cover;
    private AnimationSet mAnimationSet;
    private TranslateAnimation mTranslateAnimaton;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Category list taken from AppModuleBean.categories in getAllApps; formatData turns each
     * non-empty category into a header plus its app entries.
     */
    public List<AppCategory> categoryInfos = new ArrayList<>();
    /**
     * Flat display list. Index 0 is the "my apps" header, indexes 1 to favoriteIds.size() hold the
     * favorites (section 0), and each category's header and apps follow with section 1, 2 and so
     * on. The fragment changes this list in place and then notifies the adapter.
     */
    public List<DragableCubeModule> dragableCubeModules = new ArrayList<>();
    /**
     * Favorite modules in display order, read from stored ids or taken from the default favorites.
     */
    public List<AppModule> favoriteModules;
    /**
     * Identifiers of the favorites in display order. Its size marks where the favorites block
     * ends, which drag limits and insert positions rely on.
     */
    public ArrayList<String> favoriteIds;
    /**
     * Identifiers with a download in progress, including auto-download and auto-update modules. A
     * tap on one of these only shows a toast.
     */
    public ArrayList<String> downloadingAppIds;
    /**
     * Identifier of the module whose download the user started by tapping; when a completion event
     * matches it, the module is opened.
     */
    private String clickedIdentifier = "";
    /**
     * Maps an identifier to every list position it was placed at, so a favorite that also appears
     * in its category gets both rows refreshed when its download finishes.
     */
    public HashMap<String, ArrayList<Integer>> appModulePositionMap;
    @Inject
    Lazy<H5Repository> h5Repository;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_app_new;
    }

    @Override
    public void init() {
        // Matches the unregister in onDestroyView, so the @Subscribe handlers below only receive
        // events while this pairing is in place.
        EventBus.getDefault().register(this);
        appModulePositionMap = new HashMap<>();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterViews();
    }

    public void afterViews() {
        toolbar = vRoot.get().findViewById(R.id.toolbar);
        // On Lollipop and later, the toolbar grows by the status-bar height and is padded by the
        // same amount at the top, which keeps its contents below the status bar. A toolbar with no
        // fixed positive height keeps its height and only gets the padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
            if (lp != null && lp.height > 0) {
                lp.height = StatusBarUtil.getActionBarHeight(getActivity()) + StatusBarUtil.getStatusBarHeight(getActivity());//增加高度
            }
            toolbar.setPadding(toolbar.getPaddingLeft(), StatusBarUtil.getStatusBarHeight(getActivity()), toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        }
        appAdapter = new AppAdapter(getActivity());
        // Gives the adapter a back reference to this fragment.
        appAdapter.fragmentAppNew = this;
        downloadingAppIds = new ArrayList<>();
        loadStatusView = vRoot.get().findViewById(R.id.load_status_view);
        pullToRefreshRecyclerView = vRoot.get().findViewById(R.id.appRecyclerView);
        appEditButton = vRoot.get().findViewById(R.id.appEditButton);
        appRecyclerView = pullToRefreshRecyclerView.getRefreshableView();
        // Only pulling from the top refreshes; edit mode switches this to DISABLED so pulls don't
        // compete with drags.
        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshRecyclerView.setPullToRefreshOverScrollEnabled(false);
        pullToRefreshRecyclerView.setBackgroundColor(Color.TRANSPARENT);
        favoriteIds = new ArrayList<>();

        // Overlay views that copy a tapped item's icon and name and are animated in its place when
        // it is added to or removed from favorites.
        mItemContainerView_cover = vRoot.get().findViewById(R.id.itemContainerView_cover);
        mAppIconImageView_cover = vRoot.get().findViewById(R.id.appIconImageView_cover);
        mAppNameTextView_cover = vRoot.get().findViewById(R.id.appNameTextView_cover);

          /*RecyclerView*/
        GridLayoutManager glm = new GridLayoutManager(getActivity(), 4);
        // View type 0 (section headers) spans all 4 columns, so each header sits on its own row;
        // app cells take one column each.
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return appAdapter.getItemViewType(position) != 0 ? 1 : 4;
            }
        });
        appRecyclerView.setLayoutManager(glm);
        // The callback only allows drag, never swipe, and long-press drag is turned off in it, so
        // drags start only from the explicit startDrag call in onItemLongClick.
        itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        appAdapter.updateModules(dragableCubeModules);
        appRecyclerView.setAdapter(appAdapter);
        itemTouchHelper.attachToRecyclerView(appRecyclerView);

        appRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(appRecyclerView) {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // Only an app entry (moduleShowType 1) in the favorites block (section 0) can be
                // dragged, and only in edit mode; category entries and headers ignore long
                // presses.
                if (!isEditing) {
                    return;
                }
                DragableCubeModule dragItem = dragableCubeModules.get(vh.getLayoutPosition());
                if (dragItem.section != 0 || dragItem.moduleShowType != 1) {
                    return;
                }
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(200);
                // Hands the holder to ItemTouchHelper, which then calls onMove as the finger
                // passes other items.
                itemTouchHelper.startDrag(vh);

            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // While editing, taps are reserved for the adapter's favorite controls, so opening
                // and downloading are skipped.
                if (isEditing) {
                    return;
                }
                if (!SystemUtil.isNetworkConected(getActivity())) {
                    showToast("当前设备没有连接网络，请设置");
                    return;
                }
                // Header entries have no appModule, so a tap on a header returns at the next
                // check.
                DragableCubeModule dragItem = dragableCubeModules.get(vh.getLayoutPosition());
                AppModule cm = dragItem.appModule;
                if (cm == null) {
                    return;
                }
                if (downloadingAppIds.contains(cm.getIdentifier())) {
                    showToast("正在下载当前应用，请稍后");
                    return;
                }
                // Collected before any branch so every visible copy of the app, whether favorite
                // or category row, shows the same progress.
                ArrayList<AppAdapter.AppModuleViewHolder> viewHolders = getAppViewHoldersByIdentifier(cm.getIdentifier());

                // A module counts as installed when index.html exists in its module folder. Not
                // installed: a download starts unless the module is already queued for
                // auto-download or auto-update.
                if (!FileCopeTool.isfileExist(URL.getModulePath(cm.getIdentifier()), "index.html")) {
                    try {
                        List<AppModule> autoDownloadModules = AppModuleBean.autoDownloadAppModules;
                        List<AppModule> autoUpdateModules = AppModuleBean.autoUpdateAppModules;
                        // Both lists are checked so a module that already has an automatic
                        // download is not downloaded a second time.
                        if (!autoDownloadModules.contains(cm) && !autoUpdateModules.contains(cm)) {
                            if (!downloadingAppIds.contains(cm.getIdentifier()))
                                downloadingAppIds.add(cm.getIdentifier());
                            for (AppAdapter.AppModuleViewHolder holder : viewHolders) {
                                holder.showProgress(0);
                            }
                            // Recording the id here makes onRefreshChangeEvent open the module
                            // once this download completes.
                            clickedIdentifier = cm.getIdentifier();
                            AppModuleDownloadUtil.getInstance().downloadAppModule(cm);
                        }
                    } catch (Exception e) {
                        Logger.e(e.toString());
                    }
                } else {
                    // Installed but marked for upgrade: with no release note the upgrade downloads
                    // at once; otherwise a dialog shows the note and the download waits for
                    // confirmation.
                    if (cm.needUpgrade) {
                        if (TextUtils.isEmpty(cm.getReleaseNote())) {
                            try {
                                downloadingAppIds.add(cm.getIdentifier());
                                for (AppAdapter.AppModuleViewHolder holder : viewHolders) {
                                    holder.showProgress(0);
                                }
                                AppModuleDownloadUtil.getInstance().downloadAppModule(cm);
                                clickedIdentifier = cm.getIdentifier();
                            } catch (Exception e) {
                                Logger.e(e.toString());
                            }
                        } else {
                            // The confirm listener downloads without setting clickedIdentifier, so
                            // an upgrade started from this dialog does not open the module when it
                            // ends. The cancel listener only closes the dialog.
                            moduleUpdateDialog = DialogUtil.getUpdateDialog(getActivity(), false, "发现新内容", cm.getReleaseNote(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (moduleUpdateDialog != null && moduleUpdateDialog.isShowing()) {
                                        moduleUpdateDialog.dismiss();
                                    }
                                    try {
                                        downloadingAppIds.add(cm.getIdentifier());
                                        for (AppAdapter.AppModuleViewHolder holder : viewHolders) {
                                            holder.showProgress(0);
                                        }
                                        AppModuleDownloadUtil.getInstance().downloadAppModule(cm);
                                    } catch (Exception e) {
                                        Logger.e(e.toString());
                                    }

                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (moduleUpdateDialog != null && moduleUpdateDialog.isShowing()) {
                                        moduleUpdateDialog.dismiss();
                                    }
                                }
                            });
                            moduleUpdateDialog.show();
                        }
                    } else {
                        // Installed and current: opens the module page, passing its identifier and
                        // "main" as the source.
                        ARouter.getInstance().build("/app/moduleweb")
                                .withString("from", "main")
                                .withString("identifier", cm.getIdentifier())
                                .navigation();
                    }
                }
            }
        });

        appAdapter.setItemFavoriteListener(this);
        appAdapter.setRecyclerView(appRecyclerView);
        appAdapter.setEditing(isEditing);
        appEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving edit mode stores the current favorite order and turns pull-to-refresh
                // back on; entering it turns pull-to-refresh off.
                if (isEditing) { //如果点了编辑为完成
                    appEditButton.setText(getString(R.string.app_edit_title));
                    isEditing = false;
                    saveMyAppCollections();
                    pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    appEditButton.setText(getString(R.string.complete));
                    isEditing = true;
                    pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                // The adapter uses favoritedSize to decide edit icons for the favorites block, so
                // it is refreshed before the edit state is passed on.
                appAdapter.favoritedSize = favoriteIds.size();
                appAdapter.setEditing(isEditing);
            }
        });
        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                handleAppData();
            }
        });
        handleAppData();
    }

    /**
     * Controls dragging in the grid: movement limits, moving the list entries, and the background
     * shown during and after a drag.
     */
    public ItemTouchHelper.Callback itemTouchHelperCallback = new ItemTouchHelper.Callback() {

        @Override
        public boolean isLongPressDragEnabled() {
            // False because long press is handled by the OnRecyclerItemClickListener above, which
            // applies the edit-mode and favorites-only checks before calling startDrag.
            return false;
        }

        // Headers get no movement flags and cannot be picked up; every other holder may move in
        // all four directions but never swipes.
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // 如果Item是分割线，则不处理
            if (viewHolder instanceof AppAdapter.SectionViewHolder) {
                return makeMovementFlags(0, 0);
            }
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            //不响应滑动，因此最后一个参数设置为0
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // Targets outside 1..favoriteIds.size() are refused, which keeps the header at 0 and
            // keeps a dragged favorite inside the favorites block. Returning true without moving
            // the list reports the move as handled.
            if (toPosition > favoriteIds.size() || toPosition <= 0) { //非收藏区域不处理
                return true;
            }
            Logger.d("drag on move");
            //获取系统震动服务
            Vibrator vib = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vib.vibrate(200);
            // Adjacent swaps shift the entries in between by one. For example, with 3 favorites,
            // dragging from 1 to 3 swaps 1↔2 and then 2↔3, so the dragged item ends at 3 and the
            // other two move up.
            if (fromPosition < toPosition) { //向下拖动
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(dragableCubeModules, i, i + 1);
                }
            } else { //向上拖动
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(dragableCubeModules, i, i - 1);
                }
            }
            // The list has already been reordered here, so this notification just makes the
            // adapter match it.
            appAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // ItemTouchHelper passes null when the drag ends; only a picked-up holder gets the
            // highlight. The cast holds because headers cannot be picked up.
            if (viewHolder == null) {
                return;
            }
            ((AppAdapter.AppModuleViewHolder) viewHolder).itemContainerView.setBackgroundResource(R.color.gray_white2_transparent);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if (viewHolder == null) {
                return;
            }
            if (dragableCubeModules == null) {
                return;
            }
            // Restores the item's background after a drag by the same rule the edit icons use.
            int fromPosition = viewHolder.getAdapterPosition();
            View itemContainerView = ((AppAdapter.AppModuleViewHolder) viewHolder).itemContainerView;
            DragableCubeModule dragableCubeModule = dragableCubeModules.get(fromPosition);
            boolean needShowEditIcon = false;
            // Favorites show the edit background only in edit mode and only when there are more
            // than 4 of them. With 4 favorites it stays transparent; with 5 it shows. Category
            // items show it whenever editing is on.
            if (dragableCubeModule.section == 0) {
                if (appAdapter.favoritedSize > 4 && appAdapter.editing) {
                    needShowEditIcon = true;
                }
            } else {
                needShowEditIcon = appAdapter.editing;
            }
            if (needShowEditIcon) {
                itemContainerView.setBackgroundResource(R.drawable.bg_app_module_item);
            } else {
                itemContainerView.setBackgroundColor(Color.TRANSPARENT);

            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Each resume rebuilds the grid from the cached module data, which also drops any unsaved
        // edit-mode state.
        initData();
    }

    public void initData() {
        // Returns before afterViews has created the adapter, and once the fragment is detached.
        if (isDetached() || appAdapter == null) {
            return;
        }
        try {
            clickedIdentifier = "";
            this.isEditing = false;
            if (appEditButton != null) {
                appEditButton.setText(getString(R.string.app_edit_title));
            }

            // Download tracking restarts empty; getAllApps then adds back the automatic downloads.
            if (downloadingAppIds != null) {
                downloadingAppIds.clear();
            } else {
                downloadingAppIds = new ArrayList<>();
            }
            // Order matters: favoriteIds must be filled before formatData, because createAppModule
            // reads it to flag category copies of favorites.
            getMyFavoriteApps();
            getAllApps();
            formatData();
            isEditing = false;
            // Sets the adapter's edit flag without the full refresh setEditing may do, since
            // updateModules follows right after.
            appAdapter.justSetEditing(false);
            appAdapter.updateModules(dragableCubeModules);
            // An empty list shows the load-status view instead of the grid.
            if (dragableCubeModules != null && dragableCubeModules.size() > 0) {
                loadStatusView.setVisibility(View.GONE);
            } else {
                loadStatusView.setVisibility(View.VISIBLE);
            }
            refreshCompleted();
        } catch (Exception e) {
            // Any exception while rebuilding is swallowed; the stack trace is printed only in
            // debug builds.
            if (BuildConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取我的应用
     */
    private void getMyFavoriteApps() {
        // Stored favorites are one comma-separated string of identifiers, the same form
        // saveMyAppCollections builds. When it is empty, the default favorites from AppModuleBean
        // are used.
        String appIds = HawkUtils.getString("my_favorited_app_ids");
        if (TextUtils.isEmpty(appIds)) {
            favoriteModules = AppModuleBean.favoriteAppModules;
        } else {
            // Keeps the stored order. Identifiers with no matching module in AppModuleBean are
            // skipped, so "a,x,b" with unknown x gives favorites a, b.
            String[] appIdsArray = appIds.split(",");
            favoriteModules = new ArrayList<>();
            for (String appId : appIdsArray) {
                AppModule appModule = AppModuleBean.getInstance(IMApp.getInstance()).getAppModule(appId);
                if (appModule != null) {
                    favoriteModules.add(appModule);
                }
            }
        }
        // favoriteIds is replaced by a new list, not just refilled; anything else that held the
        // old list keeps the emptied one.
        if (favoriteIds != null) {
            favoriteIds.clear();
        }
        favoriteIds = new ArrayList<>();
        if (favoriteModules != null && favoriteModules.size() > 0) {
            for (AppModule appModule : favoriteModules) {
                if (appModule != null) {
                    favoriteIds.add(appModule.getIdentifier());
                }
            }
        }
    }

    /**
     * 获取全部应用
     */
    private void getAllApps() {
        // Uses the same category list object that AppModuleBean holds; it is not copied here.
        categoryInfos = AppModuleBean.categories;
        List<AppModule> autoDownloadModules = AppModuleBean.autoDownloadAppModules;
        // Modules AppModuleBean is already fetching are marked as downloading, so a tap on them
        // shows the wait toast instead of starting another download.
        for (AppModule module : autoDownloadModules) {
            if (!downloadingAppIds.contains(module.getIdentifier()))
                downloadingAppIds.add(module.getIdentifier());
        }
        List<AppModule> autoUpdateModules = AppModuleBean.autoUpdateAppModules;
        for (AppModule module : autoUpdateModules) {
            if (!downloadingAppIds.contains(module.getIdentifier()))
                downloadingAppIds.add(module.getIdentifier());
        }
    }

    /**
     * 格式化显示数据
     */
    private void formatData() {
        // Builds the flat list in three steps: favorites in section 0, then each non-empty
        // category as a header plus visible apps in sections 1, 2 and so on, then the "my apps"
        // header inserted at index 0.
        if (dragableCubeModules != null && dragableCubeModules.size() > 0) {
            dragableCubeModules.clear();
        }
        int section = 0;/*第一组默认为【我的应用】*/
        DragableCubeModule dragableCubeModule;
        // Built now but only inserted at the end, and only if the list is not empty, so a grid
        // with no apps has no "my apps" header either.
        DragableCubeModule firstSection = createSectionModule(null, section);
        /*第一组为我的最爱*/
        if (favoriteModules != null && favoriteModules.size() > 0) {
            for (AppModule appModule : favoriteModules) {
                dragableCubeModule = createAppModule(appModule, section);
                if (appModule != null) {
                    dragableCubeModules.add(dragableCubeModule);
                }
            }
        }

        // Category numbering starts at 1. Section 0 marks favorites, which the drag, edit-icon and
        // save logic check for.
        section += 1;

        for (AppCategory appCategory : categoryInfos) {
            // A category with no apps gets no header and uses up no section number.
            if (appCategory.categoryList == null || appCategory.categoryList.size() == 0) {
                continue;
            }
            DragableCubeModule headSection = createSectionModule(appCategory, section);
            dragableCubeModules.add(headSection);
            for (AppModule appModule : appCategory.categoryList) {
                dragableCubeModule = createAppModule(appModule, section);
                // Null modules and hidden modules are left out of the category block; favorites
                // only skip nulls.
                if (appModule != null && !appModule.hidden) {
                    dragableCubeModules.add(dragableCubeModule);
                }
            }
            section++;
        }
        // Once the header is inserted, the favorites sit at indexes 1 to favoriteIds.size(), which
        // onMove and itemFavoriteOperation rely on.
        if (dragableCubeModules.size() > 0) {
            dragableCubeModules.add(0, firstSection);
        }
        // Records each app's list index under its identifier. A favorite also listed in a category
        // gets two positions, such as [2, 9]. Indexes are added to any list already in the map,
        // without duplicates.
        int i = 0;
        for (DragableCubeModule dragableCubeModule1 : dragableCubeModules) {
            if (dragableCubeModule1.moduleShowType == 1) {
                ArrayList<Integer> ids = null;
                if (appModulePositionMap != null) {
                    ids = appModulePositionMap.get(dragableCubeModule1.appModule.getIdentifier());
                }
                if (ids == null) {
                    ids = new ArrayList<>();
                }
                if (!ids.contains(i)) {
                    ids.add(i);
                }
                if (appModulePositionMap == null) {
                    appModulePositionMap = new HashMap<>();
                }
                appModulePositionMap.put(dragableCubeModule1.appModule.getIdentifier(), ids);
            }
            i++;
        }
    }

    /**
     * 显示分组标题
     *
     * @param info
     * @param section
     * @return
     */
    private DragableCubeModule createSectionModule(AppCategory info, int section) {
        // Builds a header entry (moduleShowType 0). A null category means the "my apps" header
        // with a fixed title; otherwise the category name is the title.
        DragableCubeModule module = new DragableCubeModule();
        module.firstSection = false;
        module.section = section;
        if (info == null) {
            module.firstSection = true;
            module.sectionText = "我的应用";
        } else {
            module.sectionText = info.getCategoryName();
        }
        module.moduleShowType = 0;
        return module;
    }

    private DragableCubeModule createAppModule(AppModule info, int section) {
        // Returns null for a null module; callers check the module before adding, so no null
        // entries reach the list.
        if (info == null) {
            return null;
        }
        DragableCubeModule module = new DragableCubeModule();
        if (section == 0) {
            module.firstSection = true;
        } else {
            module.firstSection = false;
        }
        module.section = section;
        module.appModule = info;
        module.isFavorite = false;
        // Any copy of a favorite, including its category entry, is flagged, so a later add request
        // for it returns early in itemFavoriteOperation.
        if (favoriteIds.contains(info.getIdentifier())) {
            module.isFavorite = true;
        }
        module.moduleShowType = 1;
        return module;
    }

    public void handleAppData() {
        // Pull-to-refresh entry point: resets download tracking, unpacks the bundled Cordova
        // assets, and then fetches the widget list whether unpacking succeeded or failed.
        clickedIdentifier = "";
        downloadingAppIds.clear();
        h5Repository.get().unzipCordova(IMApp.getInstance()).subscribe(o -> getWidgetList(), throwable -> getWidgetList());
    }

    private void getWidgetList() {
        // The success callback does nothing; only a failure ends the refresh spinner here. The
        // grid itself is rebuilt by initData, on resume or after the save-finished event.
        AppModuleBean.getInstance(IMApp.getInstance()).getAppWigets()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(categoryInfos -> {
                }, throwable -> refreshCompleted());
    }

    @Override
    public void itemFavoriteOperation(ViewGroup view, int position) {
        // Ignores positions outside the list, for example when a tap arrives after the list has
        // changed.
        if (position < 0 || position > dragableCubeModules.size() - 1) {
            return;
        }
        DragableCubeModule dragItem = dragableCubeModules.get(position);
        // Section 0 means the tap was on a favorite, so it is removed from favorites; any other
        // section adds the app to favorites.
        if (dragItem.section <= 0) {/*取消收藏*/
            dragableCubeModules.remove(dragItem);
            favoriteIds.remove(dragItem.appModule.getIdentifier());
            addAnimator(view, position, dragItem, false, favoriteIds.size());
            appAdapter.notifyItemRemoved(position);
            int needChangePosition = -1;
            // Searches after the removal, so the first remaining app entry with this id is the
            // other copy, and its favorite flag is cleared so it can be added again.
            for (int i = 0; i < dragableCubeModules.size(); i++) {
                DragableCubeModule equalItem = dragableCubeModules.get(i);
                if (equalItem.moduleShowType == 1 && TextUtils.equals(equalItem.appModule.getIdentifier(), dragItem.appModule.getIdentifier())) {
                    needChangePosition = i;
                    break;
                }
            }
            if (needChangePosition >= 0) {
                DragableCubeModule equalItem = dragableCubeModules.get(needChangePosition);
                equalItem.isFavorite = false;
                appAdapter.notifyItemChanged(needChangePosition);
            }
            // Waits 100 ms, which lets the removal animation start before the edit icons are
            // recalculated for the smaller favorites count.
            baseFragmentHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    appAdapter.favoritedSize = favoriteIds.size();
                    appAdapter.showHideEditIcon();
                }
            }, 100);
            return;
        }

        // The app is already a favorite, so nothing is added.
        if (dragItem.isFavorite) {/*已经为收藏过的*/
            return;
        }
        /*每次只可能在末尾添加不可能是删除所以有动画*/
        DragableCubeModule newDragItem = createAppModule(dragItem.appModule, 0);
        if (newDragItem != null) {
            // favoriteIds.size() + 1 is the slot right after the last favorite, since index 0 is
            // the header. It must be computed before the id is added below. With 3 favorites the
            // copy goes to index 4. The insertion is notified at once; onAnimationEnd then
            // refreshes the whole list.
            dragableCubeModules.add(favoriteIds.size() + 1, newDragItem);
            appAdapter.notifyItemInserted(favoriteIds.size() + 1);
            favoriteIds.add(dragItem.appModule.getIdentifier());
            dragItem.isFavorite = true;
            // Shows the overlay, which then flies from the tapped category item toward the
            // favorites block; the add branch of onAnimationEnd updates favoritedSize and
            // refreshes the whole list.
            mItemContainerView_cover.setVisibility(View.VISIBLE);
            addAnimator(view, position, dragItem, true, favoriteIds.size());
        }
    }


    /**
     * 下载进度
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(H5Event.RefreshModuleProgressEvent event) {
        AppModule appModule = event.getModule();
        if (appModule == null) {
            return;
        }
        Log.d("H5Download", "FragmentAppNew downloading : " + event.getModule().getIdentifier() + " name:" + event.getModule().getName() + " progress:" + event.getProgress());
        ArrayList<AppAdapter.AppModuleViewHolder> viewHolders = getAppViewHoldersByIdentifier(appModule.getIdentifier());
        // Updates only holders on screen; off-screen rows get their state when they are bound
        // again.
        if (viewHolders != null && viewHolders.size() > 0) {
            int progress = event.getProgress();
            for (AppAdapter.AppModuleViewHolder viewHolder : viewHolders) {
                viewHolder.showProgress(progress);
            }
        }
    }

    /**
     * 刷新某个应用的更改事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshChangeEvent(H5Event.RefreshModuleChangeEvent event) {
        boolean isDownloading;
        final AppModule appModule = event.getModule();
        if (appModule == null) {
            return;
        }
        Log.d("H5Download", "FragmentAppNew download success: " + event.getModule().getIdentifier() + " name:" + event.getModule().getName());
        // Only a download the user started by tapping opens the module when done; automatic
        // downloads and upgrades confirmed in the dialog just refresh their rows.
        if (downloadingAppIds.contains(appModule.identifier) && TextUtils.equals(clickedIdentifier, appModule.getIdentifier())) {
            isDownloading = true;
        } else {
            isDownloading = false;
        }
        for (DragableCubeModule dragableCubeModule : dragableCubeModules) {
            AppModule dragAppModule = dragableCubeModule.appModule;
            if (appModule != null && dragableCubeModule.moduleShowType == 1 && dragAppModule.getIdentifier().equals(appModule.getIdentifier())) {
                dragAppModule.setNeedUpgrade(false);
                // Once downloaded, the module no longer needs an upgrade and can be tapped again.
                downloadingAppIds.remove(appModule.getIdentifier());
                ArrayList<AppAdapter.AppModuleViewHolder> viewHolders = getAppViewHoldersByIdentifier(appModule.getIdentifier());
                if (viewHolders != null && viewHolders.size() > 0) {
                    // Rows are refreshed only when some copy is visible. Every recorded position
                    // of the id is notified, and the entry matched in this pass gets progress 100.
                    ArrayList<Integer> positions = appModulePositionMap.get(appModule.getIdentifier());
                    if (positions != null) {
                        for (int pos : positions) {
                            dragableCubeModule.progress = 100;
                            appAdapter.notifyItemChanged(pos);
                        }

                    }
                }
            }
        }
        // Opens the module the user tapped, the same way as a tap on an installed module.
        if (isDownloading) { //入口
            ARouter.getInstance().build("/app/moduleweb")
                    .withString("from", "main")
                    .withString("identifier", appModule.getIdentifier())
                    .navigation();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(H5Event.RefreshModuleFailEvent event) {
        final AppModule appModule = event.getModule();
        if (appModule == null) {
            return;
        }
        Log.d("H5Download", "FragmentAppNew download failed: " + event.getModule().getIdentifier() + " name:" + event.getModule().getName());
        ArrayList<AppAdapter.AppModuleViewHolder> viewHolders = getAppViewHoldersByIdentifier(appModule.getIdentifier());
        // Visible rows are set to progress 100, the same value used on success, so they don't stay
        // at a partial value.
        if (viewHolders != null && viewHolders.size() > 0) {
            for (AppAdapter.AppModuleViewHolder viewHolder : viewHolders) {
                viewHolder.showProgress(100);
            }
        }
        String msg = "下载H5失败";
        if (TextUtils.equals("md5", event.reason)) {
            msg = "下载H5失败,Md5不正确";
        }
        // The failure is recorded as a trace, and the "md5" reason gets its own message. The id
        // leaves downloadingAppIds once saving the trace ends, whether it succeeds or fails.
        AppTraceRepository.getInstance().saveAppTrace(
                appModule.getIdentifier(),
                appModule.getVersion(),
                1,
                "",
                "ModuleWebActivity",
                0,
                0,
                msg, "eyutong_download_h5_failed").subscribe(traceId -> downloadingAppIds.remove(appModule.getIdentifier()), throwable -> downloadingAppIds.remove(appModule.getIdentifier()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(H5Event.SaveAppModulesFinnishEvent event) {
        // Another save of app modules has finished, so the collection is reloaded and the grid
        // rebuilt.
        getMyAppCollections();
    }

    public void getMyAppCollections() {
        // initData runs whether fetching the collection succeeds or fails, so the grid is rebuilt
        // from whatever data is cached either way.
        AppModuleBean.getInstance(IMApp.getInstance()).getAppCollection()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(appCollection -> initData(), throwable -> initData());
    }

    void refreshCompleted() {
        // Posted to the fragment handler rather than called inline, so the refresh view finishes
        // on a later pass of the main message queue.
        baseFragmentHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefreshRecyclerView.onRefreshComplete();
            }
        }, 0);
    }

    public void saveMyAppCollections() {
        ArrayList<String> sortedIds = new ArrayList<>();
        // Reads favorites in their current dragged order. The header at index 0 is section 0 but
        // has moduleShowType 0, so it is skipped; the first category entry ends the loop. With
        // favorites a, b, c the saved string is "a,b,c".
        for (DragableCubeModule dragableCubeModule : dragableCubeModules) {
            if (dragableCubeModule.section != 0) {
                break;
            }
            AppModule appModule = dragableCubeModule.appModule;
            if (dragableCubeModule.moduleShowType == 1) {
                sortedIds.add(appModule.getIdentifier());
            }
        }
        // Saving only logs failures; the favorite order stays in memory either way.
        AppModuleBean.getInstance(IMApp.getInstance()).saveAppCollection(TextUtils.join(",", sortedIds)).subscribe(o -> {
        }, throwable -> Logger.e(throwable.toString()));
    }


    /**
     * 移动操作
     */
    private void addAnimator(ViewGroup view, int position, DragableCubeModule dragItem,
                             boolean isAdd, int favoriteIdsSize) {
        // Expects the item layout nesting item, FrameLayout, then LinearLayout holding the icon at
        // child 0 and the name at child 1; another layout would fail these casts.
        FrameLayout frameLayout = (FrameLayout) view.getChildAt(0);
        LinearLayout contentContainer = (LinearLayout) frameLayout.getChildAt(0);
        TextView coverText = (TextView) contentContainer.getChildAt(1);
        mAppNameTextView_cover.setText(coverText.getText());

        ImageView imageView = (ImageView) contentContainer.getChildAt(0);
        // Copies the icon as a bitmap from its drawing cache, so the overlay looks like the tapped
        // item while the grid changes under it.
        imageView.buildDrawingCache();
        Bitmap drawingCache = imageView.getDrawingCache();
        mAppIconImageView_cover.setImageBitmap(drawingCache);
        setCoverItem(view, position, isAdd, favoriteIdsSize);
    }

    private void setCoverItem(ViewGroup view, int position, boolean isAdd, int favoriteIdsSize) {
        // Works out how far the tapped item is from the overlay on screen; the animation starts at
        // this offset so the overlay first covers the item exactly.
        int[] outlocaton = new int[2];
        view.getLocationOnScreen(outlocaton);
        int itemXLoaction = outlocaton[0];
        int itemYtLoacton = outlocaton[1];
        int[] coverLocaton = new int[2];
        mItemContainerView_cover.getLocationOnScreen(coverLocaton);
        int coverItemXLoaction = coverLocaton[0];
        int coverItemYLoaction = coverLocaton[1];
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();
        // The overlay takes the item's measured size before the animation runs.
        setItemCoverSize(measuredWidth, measuredHeight);
        setAddItemAnimator(itemXLoaction - coverItemXLoaction, itemYtLoacton
                - coverItemYLoaction, isAdd, position, favoriteIdsSize, measuredHeight);
    }

    private void setAddItemAnimator(float x, float y, boolean isAdd, int position, int favoriteIdsSize,
                                    int measuredHeight) {
        // Estimates how many rows the item must rise. Integer division rounds down; for example,
        // position 10 with 4 favorites gives (10 - 4 + 3) / 4 + 1 = 3 rows.
        int row = (position - favoriteIdsSize + 3) / 4 + 1;
        // 移动的效果
        float moveY = 0;
        // Only adding moves the overlay upward; a removal shrinks and fades in place (moveY stays
        // 0). A negative row result uses y instead.
        if (isAdd) {
            moveY = row * measuredHeight;
            if (moveY < 0) {
                moveY = y;
            }
        }
        // Moves the overlay straight up by moveY from the item's position; X does not change.
        mTranslateAnimaton = new TranslateAnimation(x, x, y, y - moveY);
        // The true argument makes the scale, move and fade share the set's interpolator and its
        // 500 ms duration. The icon shrinks to its center while fading out.
        mAnimationSet = new AnimationSet(true);
        // 透明度变化
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        // XY轴同步改变的动画效果
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mAnimationSet.addAnimation(scaleAnimation);
        mAnimationSet.addAnimation(mTranslateAnimaton);// 设置移动动画
        mAnimationSet.addAnimation(alphaAnimation);
        mAnimationSet.setDuration(500);
        mItemContainerView_cover.setAnimation(mAnimationSet);
        mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The overlay is hidden after every run. For an add, the adapter then gets the new
                // favorites count and a full refresh, so the inserted favorite and the edit icons
                // show their final state.
                mItemContainerView_cover.setVisibility(View.GONE);
                if (isAdd) {
                    appAdapter.favoritedSize = favoriteIds.size();
                    appAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mAnimationSet.start();
    }

    /**
     * 移动item的大小跟替身的操作对象大小一致
     */
    private void setItemCoverSize(int measuredWidth, int measuredHeight) {
        // Keeps the overlay's layout params object and changes only its width and height, so other
        // layout settings are kept.
        ViewGroup.LayoutParams layoutParams = mItemContainerView_cover
                .getLayoutParams();
        layoutParams.width = measuredWidth;
        layoutParams.height = measuredHeight;
        mItemContainerView_cover.setLayoutParams(layoutParams);
    }

    /**
     * 根据appIdentifier获取所有AppModuleViewHolder
     *
     * @param identifier
     * @return
     */
    private ArrayList<AppAdapter.AppModuleViewHolder> getAppViewHoldersByIdentifier(String identifier) {
        ArrayList<AppAdapter.AppModuleViewHolder> viewHolders = new ArrayList<>();
        // Checks only views attached to the RecyclerView, so off-screen rows are never returned.
        int childCount = appRecyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = appRecyclerView.getChildAt(i);
            if (childView != null) {
                RecyclerView.ViewHolder viewHolder = appRecyclerView.getChildViewHolder(childView);
                if (viewHolder != null && viewHolder instanceof AppAdapter.AppModuleViewHolder) {
                    AppAdapter.AppModuleViewHolder appModuleViewHolder = (AppAdapter.AppModuleViewHolder) viewHolder;
                    AppModule appModule = appModuleViewHolder.dragableCubeModule.appModule;
                    if (identifier.equals(appModule.getIdentifier())) {
                        viewHolders.add(appModuleViewHolder);
                        // Stops after two matches, enough for a favorite's copy in "my apps" plus
                        // its entry in a category.
                        if (viewHolders.size() == 2)
                            break;
                    }
                }
            }
        }
        return viewHolders;
    }
}
