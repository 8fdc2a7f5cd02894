/*
 * Shows one folder of the user's personal cloud storage as a paged list with pull-to-refresh, and
 * runs the file operations on it: upload, new folder, delete, move, rename, bookmark and share
 * link. getInstance packs the arguments and initData reads them back; initView and initEvent then
 * wire the adapter, the refresh header and the menus. start either shows a list handed in for
 * multi-select or fetches page one through getPersonalFiles. menuStatus, mutilSelect,
 * isShareStatus and canPullDown are shared state that changeMutilSelectStatusTo changes together
 * before it rebuilds the options menu. Upload and new-folder requests arrive as BottomMenuEvent
 * over EventBus, which is registered in onViewCreated and unregistered in onDestroyView, and
 * picker and child-activity results come back through onActivityResult, keyed by the REQUEST_
 * codes.
 */
package com.prideren.im.cloudstorage.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.OnSheetDismissedListener;
import com.google.gson.Gson;
import com.zalsatec.api.remote.FileEntity;
import com.zalsatec.api.remote.IBoxNetServer;
import com.orhanobut.logger.Logger;
import com.prideren.base.utils.SystemUtil;
import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.filepicker.FilePicker;
import com.prideren.filepicker.SelectCreator;
import com.prideren.filepicker.model.EssFile;
import com.prideren.im.BuildConfig;
import com.prideren.im.R;
import com.prideren.im.cloudstorage.CloudStorageHelper;
import com.prideren.im.cloudstorage.Constants;
import com.prideren.im.cloudstorage.CloudStorageUtils;
import com.prideren.im.cloudstorage.GifSizeFilter;
import com.prideren.im.cloudstorage.QuickAdapterUtil;
import com.prideren.im.cloudstorage.activity.FileFloderActivity;
import com.prideren.im.cloudstorage.activity.FileSearchActivity;
import com.prideren.im.cloudstorage.activity.MoveFileActivity;
import com.prideren.im.cloudstorage.activity.PreviewFileActivity;
import com.prideren.im.cloudstorage.activity.WangPanMainActivity;
import com.prideren.im.cloudstorage.adapter.CloudStorageFileSwipeAdapter;
import com.prideren.im.cloudstorage.base.CloudStorageBaseFragment;
import com.prideren.im.cloudstorage.bean.CloudStorageFile;
import com.prideren.im.cloudstorage.bean.CloudStorageFileExpandableItem;
import com.prideren.im.cloudstorage.bean.CloudStorageFileShareBean;
import com.prideren.im.cloudstorage.event.BottomMenuEvent;
import com.prideren.im.cloudstorage.event.DeleteFileEvent;
import com.prideren.im.cloudstorage.event.OpenBottomMenuEvent;
import com.prideren.im.cloudstorage.event.SchemeEvent;
import com.prideren.im.cloudstorage.exception.CloudStorageBlockException;
import com.prideren.im.cloudstorage.exception.CloudStorageExistException;
import com.prideren.im.cloudstorage.exception.CloudStorageLenovException;
import com.prideren.im.cloudstorage.menu.CloudStorageActionProvider;
import com.prideren.im.cloudstorage.upload.CloudStorageUpload;
import com.prideren.im.db.entity.CloudStorageFileTable;
import com.prideren.im.ui.h5.ShareActivity;
import com.prideren.im.ui.serviceno.ServiceNumberHistoryMessageLoadMoreView;
import com.prideren.im.ui.widget.CarPtrHeader;
import com.prideren.im.ui.widget.LoadStatusView;
import com.prideren.im.ui.widget.SwipeMenuView;
import com.prideren.im.ui.widget.bottombar.BottomBar;
import com.prideren.im.ui.widget.bottombar.BottomBarTab;
import com.prideren.im.ui.widget.itemdecoration.HorizontalDividerItemDecoration;
import com.prideren.im.util.CommonSubscriber;
import com.prideren.im.util.ToastUtil;
import com.prideren.im.util.ViewUtil;
import com.prideren.matisse.Matisse;
import com.prideren.matisse.MimeType;
import com.prideren.matisse.SelectionCreator;
import com.prideren.matisse.engine.impl.GlideEngine;
import com.prideren.matisse.internal.entity.CaptureStrategy;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the adapter's load-more listener, so the adapter calls onLoadMoreRequested when the
 * user scrolls to the end of the loaded rows and getPersonalFiles then fetches the next page.
 */
public class PersonalFileFragment extends CloudStorageBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Tag passed to Logger for this fragment's debug lines.
     */
    private final String TAG = "PersonalFileFragment";

    /**
     * Request codes that onActivityResult uses to tell the results apart: the media picker,
     * MoveFileActivity, the multi-select FileFloderActivity, the file picker, and the share screen
     * opened by createShareUrl.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;

    private static final int REQUEST_MOVE_FILE = 24;
    private static final int REQUEST_MUTIL_CHOICE = 25;
    private static final int REQUEST_FILE_CHOOSE = 26;
    private static final int REQUEST_FILE_SHARE = 27;
    /**
     * Upper bound on how many items either picker lets the user select in one go.
     */
    private static final int MAX_FILE = 1000;
    private LoadStatusView loadStatusView;
    private CloudStorageFileSwipeAdapter adapter;
    /**
     * Folder this fragment lists. It is the parent for uploads and new folders, and its path (or
     * "root" when the path is empty) is the key that BottomMenuEvent handling matches on.
     */
    private FileEntity fileEntity;
    private RecyclerView recyclerView;
    /**
     * Rows handed in through the arguments. In multi-select mode start shows these instead of
     * fetching, and initData replaces a missing list with an empty one so it is never null.
     */
    private ArrayList<MultiItemEntity> cloudStorageFileArrayList;
    /**
     * Set only when the host is WangPanMainActivity. It is held weakly so the fragment does not
     * keep the activity alive, and is used only to toggle that activity's event registration flag.
     */
    private WeakReference<WangPanMainActivity> mainActivityWeakReference;
    private BottomBar bottomBar;
    private BottomSheetLayout bottomSheetLayout;
    @Inject
    IBoxNetServer boxNetServer;
    @Inject
    CloudStorageUpload cloudStorageUpload;
    /**
     * Last choice from the bottom menu. 7 is set before the menu is shown, and the dismiss
     * listener posts no BottomMenuEvent while the value is still 7.
     */
    private int menuType;
    private View searchLayout;
    private RelativeLayout searchContainer;
    /**
     * Pattern loaded from a string resource. Any match anywhere in a typed name (find, not
     * matches) disables the confirm button in the rename and new-folder dialogs.
     */
    private String regEx;//文件名正则
    private boolean inMainActivity;

    private LinearLayout bottomLayout;
    private Button btnShare;
    private Button btnCancel;
    private ImageView ivShadow;
    /**
     * 分享状态 true 进入时开启
     */
    private boolean isShareStatus;

    /**
     * 当前页数
     */
    private int pageNum = 1;
    /**
     * Page size for the file query. The request offset is (pageNum - 1) * pageSize, so page 3 asks
     * for entries 40 to 59.
     */
    private final int pageSize = 20;

    /**
     * 多选状态
     */
    private boolean mutilSelect;
    /**
     * 当前菜单状态
     */
    private int menuStatus = Constants.MENU_DEFAULT;

    /**
     * Picks the share menu over the normal menu in MENU_DEFAULT and is passed on to every child
     * folder screen.
     */
    private boolean hasSharePermission;

    /**
     * Gate for pull-to-refresh. It is cleared in the selection modes, while a load-more is in
     * flight and when the swipe callback reports that a row is being dragged. It is set again when
     * any page load ends.
     */
    private boolean canPullDown = true;

    private PtrClassicFrameLayout ptrFrameLayout;

    /**
     * True while the first row's top sits at or below the list's top padding, as tracked by the
     * scroll listener. Pull-to-refresh needs this together with canPullDown.
     */
    private boolean scrollTop=true;

    /**
     * Packs each value into the argument bundle. initData reads the file entity, the flags and the
     * list back from it. A child folder is opened with an empty list and page 1, so it fetches its
     * own data.
     */
    public static PersonalFileFragment getInstance(FileEntity fileEntity,
                                                   boolean inMainActivity,
                                                   boolean mutilSelect,
                                                   ArrayList<MultiItemEntity> cloudStorageFileArrayList,
                                                   int pageNum,
                                                   boolean hasSharePermission,
                                                   boolean share) {
        PersonalFileFragment fragment = new PersonalFileFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_file_entity", fileEntity);
        bundle.putBoolean("key_in_main_activity", inMainActivity);
        bundle.putBoolean("key_mutil_select", mutilSelect);
        bundle.putSerializable("key_personal_file_entity_list", cloudStorageFileArrayList);
        bundle.putSerializable("key_file_entity_list_page_number", pageNum);
        bundle.putBoolean("key_file_share_permission", hasSharePermission);
        bundle.putBoolean("key_file_share", share);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_file;
    }

    /**
     * Writes the value into the arguments as well as the field, so a later initData re-read keeps
     * it. It then invalidates the options menu so onCreateOptionsMenu re-inflates with or without
     * the share item. This needs the fragment to be attached and built through getInstance,
     * because getActivity and getArguments must be non-null.
     */
    public void setHasSharePermission(boolean hasSharePermission) {
        this.hasSharePermission = hasSharePermission;
        getArguments().putBoolean("key_file_share_permission", hasSharePermission);
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps items from the previous status from piling up when
        // invalidateOptionsMenu calls this again.
        menu.clear();
        switch (menuStatus) {
            case Constants.MENU_DEFAULT:
                if (hasSharePermission) {
                    inflater.inflate(R.menu.menu_personal_file_share, menu);
                } else {
                    inflater.inflate(R.menu.menu_personal_file_normal, menu);
                }
                // The action providers draw their own views, so a tap would not reach the menu
                // callback by itself. This listener reads the MenuItem that the provider stored as
                // the view tag and routes it into onOptionsItemSelected, so the custom icons
                // behave like plain menu items.
                View.OnClickListener menuOnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MenuItem menuItem = (MenuItem) v.getTag();
                        if (menuItem != null) {
                            onOptionsItemSelected(menuItem);
                        }
                    }
                };
                // Each of the three items gets its icon, its MenuItem (which becomes the view tag
                // above) and the shared listener.
                MenuItem shareItem = menu.findItem(R.id.menu_share_file);
                CloudStorageActionProvider shareProvider = (CloudStorageActionProvider) MenuItemCompat.getActionProvider(shareItem);
                shareProvider.setMenuIcon(R.drawable.ic_share_file);
                shareProvider.setMenuItem(shareItem);
                shareProvider.setOnClickListener(menuOnClickListener);

                MenuItem addFileItem = menu.findItem(R.id.menu_add_file);
                CloudStorageActionProvider addFileProvider = (CloudStorageActionProvider) MenuItemCompat.getActionProvider(addFileItem);
                addFileProvider.setMenuIcon(R.drawable.ic_add_file);
                addFileProvider.setMenuItem(addFileItem);
                addFileProvider.setOnClickListener(menuOnClickListener);

                MenuItem selectItem = menu.findItem(R.id.menu_mutil_select);
                CloudStorageActionProvider selectProvider = (CloudStorageActionProvider) MenuItemCompat.getActionProvider(selectItem);
                selectProvider.setMenuIcon(R.drawable.ic_multi_select);
                selectProvider.setMenuItem(selectItem);
                selectProvider.setOnClickListener(menuOnClickListener);
                break;
            case Constants.MENU_MUTIL_CHOICE_ALL:
                inflater.inflate(R.menu.menu_mutil_select_all, menu);
                MenuItem selectAllItem = menu.findItem(R.id.menu_mutil_select_all);
                // The select-all item uses a custom action view that takes the click, so the click
                // is forwarded to onOptionsItemSelected by hand. The cancel item below is handled
                // the same way.
                selectAllItem.getActionView().setOnClickListener((v) -> {
                    onOptionsItemSelected(selectAllItem);
                });
                break;
            case Constants.MENU_MUTIL_CHOICE_CANCEL:
                inflater.inflate(R.menu.menu_mutil_select_cancel, menu);
                MenuItem selectCancelItem = menu.findItem(R.id.menu_mutil_select_cancel);
                selectCancelItem.getActionView().setOnClickListener((view)->{
                    onOptionsItemSelected(selectCancelItem);
                });
                break;

            // MENU_SHARE falls here and gets an empty menu, so share mode offers only the bottom
            // share and cancel buttons.
            default:
                break;
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Local list that shadows the field of the same name. It holds the adapter's live data for
        // handing to FileFloderActivity.
        ArrayList<MultiItemEntity> cloudStorageFileArrayList;
        switch (item.getItemId()) {
            case R.id.menu_add_file:
                // In the main activity the activity owns the bottom menu and is told to open it
                // through OpenBottomMenuEvent. Elsewhere this fragment shows BottomMenuFragment
                // itself, and the close listener stores the chosen type for the dismiss listener
                // in initEvent to post.
                if (inMainActivity) {
                    EventBus.getDefault().post(new OpenBottomMenuEvent());
                } else {
                    menuType = 7;
                    BottomMenuFragment fragment = new BottomMenuFragment();
                    fragment.setCloseListener(menuType -> {
                        this.menuType = menuType;
                    });
                    fragment.show(getChildFragmentManager(), R.id.bottomsheet);
                }
                return true;
            case R.id.menu_share_file: {
                // Closes any half-swiped row and collapses expanded action rows before entering
                // selection, so no row stays open under the checkboxes. With no rows there is
                // nothing to select, so a toast is shown instead.
                SwipeMenuView.closeViewCache();
                adapter.collapseAllWhenScroll();
                if (adapter.getData().isEmpty()) {
                    ToastUtil.show(R.string.toast_no_data);
                    return true;
                }
                // On the main screen, selection happens in a new FileFloderActivity that receives
                // the already loaded rows, so the main list stays in default mode. The result
                // comes back as REQUEST_MUTIL_CHOICE and triggers a refresh.
                if (inMainActivity) {
                    cloudStorageFileArrayList = (ArrayList<MultiItemEntity>) adapter.getData();

                    if (!cloudStorageFileArrayList.isEmpty()) {
                        Intent intent = new Intent(getActivity(), FileFloderActivity.class);
                        CloudStorageFile cloudStorageFile = new CloudStorageFile(fileEntity);
                        intent.putExtra("key_file_entity", cloudStorageFile);
                        intent.putExtra("key_title", getString(R.string.tv_personal_file));
                        intent.putExtra("key_mutil_select", true);
                        intent.putExtra("key_personal_file_entity_list", cloudStorageFileArrayList);
                        // Counts only pages that have arrived. A load-more clears canPullDown
                        // right after it increments pageNum, so while page 3 is still loading
                        // pageNum is 3 and 2 is passed.
                        int pageIndex=0;
                        if(canPullDown){
                            pageIndex=pageNum;
                        }else{
                            pageIndex=pageNum-1;
                        }
                        intent.putExtra("key_file_entity_list_page_number", pageIndex);
                        intent.putExtra("key_file_share_permission", hasSharePermission);
                        // Sets the share flag on the new screen, so its initData starts in
                        // MENU_SHARE rather than plain multi-select.
                        intent.putExtra("key_file_share", true);
                        startActivityForResult(intent, REQUEST_MUTIL_CHOICE);
                    }
                } else {
                    // Outside the main activity, share selection happens in place on this list.
                    changeMutilSelectStatusTo(Constants.MENU_SHARE);
                }
            }

            return true;
            case R.id.menu_mutil_select_all: {
                // Select-all moves to the cancel status, which checks every row and shows the
                // cancel item in the menu.
                changeMutilSelectStatusTo(Constants.MENU_MUTIL_CHOICE_CANCEL);
            }

            return true;
            case R.id.menu_mutil_select: {
                SwipeMenuView.closeViewCache();
                adapter.collapseAllWhenScroll();
                if (adapter.getData().isEmpty()) {
                    ToastUtil.show(R.string.toast_no_data);
                    return true;
                }
                if (inMainActivity) {
                    cloudStorageFileArrayList = (ArrayList<MultiItemEntity>) adapter.getData();

                    if (!cloudStorageFileArrayList.isEmpty()) {
                        Intent intent = new Intent(getActivity(), FileFloderActivity.class);
                        CloudStorageFile cloudStorageFile = new CloudStorageFile(fileEntity);
                        intent.putExtra("key_file_entity", cloudStorageFile);
                        intent.putExtra("key_title", getString(R.string.tv_personal_file));
                        intent.putExtra("key_mutil_select", true);
                        intent.putExtra("key_personal_file_entity_list", cloudStorageFileArrayList);
                        int pageIndex=0;
                        if(canPullDown){
                            pageIndex=pageNum;
                        }else{
                            pageIndex=pageNum-1;
                        }
                        intent.putExtra("key_file_entity_list_page_number", pageIndex);
                        intent.putExtra("key_file_share_permission", hasSharePermission);
                        // Same hand-off as the share case but without the share flag, so the new
                        // screen opens in MENU_MUTIL_CHOICE_ALL.
                        startActivityForResult(intent, REQUEST_MUTIL_CHOICE);
                    }
                } else {
                    // In-place selection starts with nothing checked and the select-all item
                    // shown.
                    changeMutilSelectStatusTo(Constants.MENU_MUTIL_CHOICE_ALL);
                }
            }

            return true;
            case R.id.menu_mutil_select_cancel: {
                // Cancel returns to MENU_MUTIL_CHOICE_ALL, whose selectAll(false) unchecks every
                // row.
                changeMutilSelectStatusTo(Constants.MENU_MUTIL_CHOICE_ALL);
            }

            return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Only place that moves between menu states. It sets menuStatus and the matching flags, pushes
     * the multi-select and share modes to the adapter, and then rebuilds the options menu. Every
     * selection status clears canPullDown so a refresh cannot replace the rows being selected.
     */
    private void changeMutilSelectStatusTo(int toMenuStatus) {
        menuStatus = toMenuStatus;
        switch (toMenuStatus) {
            // Leaving selection hides the delete and move bar and lets pull-to-refresh work again.
            case Constants.MENU_DEFAULT:
                isShareStatus = false;
                canPullDown = true;
                mutilSelect = false;
                ViewUtil.gone(bottomBar);
                canPullDown=true;
                adapter.setMutilSelect(mutilSelect);
                adapter.setShare(isShareStatus);
                break;
            case Constants.MENU_MUTIL_CHOICE_ALL:
                isShareStatus = false;
                mutilSelect = true;
                // Entering or returning to select-all starts from an empty selection.
                adapter.selectAll(false);
                canPullDown = false;
                adapter.setMutilSelect(mutilSelect);
                adapter.setShare(isShareStatus);
                break;
            case Constants.MENU_MUTIL_CHOICE_CANCEL:
                isShareStatus = false;
                canPullDown = false;
                mutilSelect = true;
                adapter.setMutilSelect(mutilSelect);
                adapter.setShare(isShareStatus);
                // Called after setMutilSelect so the adapter is already in selection mode when
                // every row is checked.
                adapter.selectAll(true);
                break;
            // Share mode is a selection mode in which a non-empty selection shows the share and
            // cancel buttons instead of the delete and move bar, as decided in onFileCheckfinish.
            case Constants.MENU_SHARE:
                isShareStatus = true;
                mutilSelect = true;
                adapter.setMutilSelect(mutilSelect);
                adapter.setShare(isShareStatus);
                adapter.selectAll(false);
                canPullDown=false;
                break;
            default:
                break;
        }
        // Makes the host call onCreateOptionsMenu again, which inflates the menu for the new
        // menuStatus.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public boolean onBackPressedSupport() {
        //分享状态返回不做处理
        if (mutilSelect&&!isShareStatus) {
            changeMutilSelectStatusTo(Constants.MENU_DEFAULT);
            return true;
        }

        return super.onBackPressedSupport();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof WangPanMainActivity) {
            WangPanMainActivity mainActivity = (WangPanMainActivity) context;
            mainActivityWeakReference = new WeakReference<WangPanMainActivity>(mainActivity);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers before telling the main activity, so anything it posts from sendSchemeEvent
        // can already reach onSchemeEvent here.
        EventBus.getDefault().register(this);
        if (mainActivityWeakReference != null && mainActivityWeakReference.get() != null) {
            mainActivityWeakReference.get().eventRegisterComplete = true;
            mainActivityWeakReference.get().sendSchemeEvent();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BottomMenuEvent event) {
        if (inMainActivity != event.isInMainActivity()) return;

        String path;
        if (TextUtils.isEmpty(fileEntity.path)) {
            path = "root";
        } else {
            path = fileEntity.path;
        }

        if (TextUtils.equals(path, event.getFileEntityPath())) {
            switch (event.getMenuType()) {
                case 1://照片
                    selectUploadFile(com.prideren.matisse.MimeType.ofImage(), true);
                    break;
                case 2://文档
                    selectUploadFile(getResources().getStringArray(R.array.array_mimeType_doc));
                    break;
                case 3://音乐
                    selectUploadFile(getResources().getStringArray(R.array.array_mimeType_music));
                    break;
                case 4://视频
                    selectUploadFile(com.prideren.matisse.MimeType.ofVideo(), false);
                    break;
                case 5://全部
                    selectUploadFile(null);
                    break;
                case 6://新建文件夹
                    showInputDialog();
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteFileEvent event) {
        if (inMainActivity) {
            if (getActivity() instanceof FileFloderActivity) {
                changeMutilSelectStatusTo(Constants.MENU_DEFAULT);
            }
            ptrFrameLayout.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSchemeEvent(SchemeEvent event) {
        List<String> uriList = event.getSchemeList();
        if (uriList.isEmpty())
            return;
        checkWifiBeforeUpload(uriList, fileEntity);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        fileEntity = (FileEntity) bundle.getSerializable("key_file_entity");
        inMainActivity = bundle.getBoolean("key_in_main_activity", false);
        // The key may be missing, in which case mutilSelect keeps its default of false.
        if (bundle.containsKey("key_mutil_select")) {
            mutilSelect = bundle.getBoolean("key_mutil_select", false);
        }
        if (bundle.containsKey("key_personal_file_entity_list")) {
            cloudStorageFileArrayList = (ArrayList<MultiItemEntity>) bundle.getSerializable("key_personal_file_entity_list");
        } else {
            cloudStorageFileArrayList = new ArrayList<MultiItemEntity>();
        }

        // A screen opened for selection starts with select-all in the menu and pull-to-refresh
        // blocked.
        if (mutilSelect) {
            menuStatus = Constants.MENU_MUTIL_CHOICE_ALL;
            canPullDown = false;
        }

        hasSharePermission = bundle.getBoolean("key_file_share_permission", false);

        // Read after the multi-select check, so when both flags are set MENU_SHARE overrides
        // MENU_MUTIL_CHOICE_ALL.
        isShareStatus = bundle.getBoolean("key_file_share", false);
        if (isShareStatus) {
            menuStatus = Constants.MENU_SHARE;
        }
        regEx = getString(R.string.reg_file_name);
    }

    @Override
    protected void initView(View root) {
        searchLayout = root.findViewById(R.id.search_layout);
        searchContainer = (RelativeLayout) root.findViewById(R.id.ll_search_container);
        bottomSheetLayout = (BottomSheetLayout) root.findViewById(R.id.bottomsheet);
        bottomBar = (BottomBar) root.findViewById(R.id.bottom_bar);
        ivShadow = (ImageView) root.findViewById(R.id.iv_shadow_up);

        //分享页面按钮
        bottomLayout = (LinearLayout) root.findViewById(R.id.ll_bottom);
        btnShare = (Button) root.findViewById(R.id.btn_share);
        btnCancel = (Button) root.findViewById(R.id.btn_cancel);


        ptrFrameLayout=(PtrClassicFrameLayout) root.findViewById(R.id.ptr_frame_layout);
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);

        // The same header object is both drawn and registered as a UI handler so it can follow the
        // pull progress. Both close animations take 300 ms.
        CarPtrHeader carPtrHeader=new CarPtrHeader(getActivity());
        ptrFrameLayout.setHeaderView(carPtrHeader);
        ptrFrameLayout.addPtrUIHandler(carPtrHeader);
        ptrFrameLayout.setDurationToClose(300);
        ptrFrameLayout.setDurationToCloseHeader(300);

        // Starts with no rows. Data is filled in later through QuickAdapterUtil in start and
        // getPersonalFiles.
        adapter = new CloudStorageFileSwipeAdapter(this,new ArrayList<>());

        // Empty view that shows a loading state until the first load finishes. Only the main
        // screen shows the search bar and the personal-file empty text.
        loadStatusView = new LoadStatusView(getActivity());
        loadStatusView.startLoading();
        loadStatusView.setEmptyImageResource(R.drawable.iv_empty_data);

        if (inMainActivity) {
            loadStatusView.setEmptyString(getString(R.string.empty_personal_file));
        } else {
            loadStatusView.setEmptyString(getString(R.string.tv_empty_data));
            ViewUtil.gone(searchLayout);
        }


        // Three-column grid. Items of view type 2 take one column each and every other row spans
        // all three columns. A file row therefore fills the width, while the three action entries
        // that start attaches to it sit side by side when expanded.
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);

        // 展开子项占一列，其余占满整行
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == 2 ? 1 : manager.getSpanCount();
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .drawable(R.drawable.divider_cloud_storage)
                .build());

        // Adds the load-more footer, attaches the load-more listener and sets loadStatusView as
        // the empty view. The selection and share flags read in initData are then pushed to the
        // adapter.
        adapter.setLoadMoreView(new ServiceNumberHistoryMessageLoadMoreView());

        adapter.setOnLoadMoreListener(this, recyclerView);

        adapter.setEmptyView(loadStatusView);

        adapter.setMutilSelect(mutilSelect);
        adapter.setShare(isShareStatus);

        //BottomBar的Tab
        bottomBar.addItem(new BottomBarTab(getActivity(), R.drawable.ic_tab_delete, "删除"))
                .addItem(new BottomBarTab(getActivity(), R.drawable.ic_tab_move, "移动"));
    }

    @Override
    protected void initEvent() {
        // Search always starts from the personal root ("/", neid -1, pathType "self"), whatever
        // folder is on screen.
        searchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileEntity searchFileEntity = new FileEntity();
                searchFileEntity.path = "/";
                searchFileEntity.neid = -1;
                searchFileEntity.pathType = "self";
                Intent intent = new Intent(getActivity(), FileSearchActivity.class);
                intent.putExtra("key_search_file_entity", searchFileEntity);
                startActivity(intent);
            }
        });

        // Selecting a tab and tapping it again both act on the current selection, so the same
        // action can be repeated without switching tabs.
        bottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                switch (position) {
                    case 0:
                        showDeleteNoticeDialog(adapter.getSelectFile());
                        break;
                    case 1:
                        moveFile(adapter.getSelectFile());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {
                switch (position) {
                    case 0:
                        showDeleteNoticeDialog(adapter.getSelectFile());
                        break;
                    case 1:
                        moveFile(adapter.getSelectFile());
                        break;
                    default:
                        break;
                }
            }
        });

        // Runs when the sheet closes. Unless the menu was closed without a choice (7), it posts
        // the choice as a BottomMenuEvent built with this folder's path and flag, so the onEvent
        // filter routes it back to this same fragment.
        bottomSheetLayout.addOnSheetDismissedListener(new OnSheetDismissedListener() {
            @Override
            public void onDismissed(BottomSheetLayout bottomSheetLayout) {
                if (menuType != 7) {
                    EventBus.getDefault().post(new BottomMenuEvent(menuType, TextUtils.isEmpty(fileEntity.path) ? "root"
                            : fileEntity.path, inMainActivity));
                }
            }
        });

        // The tapped row's file is stored as the view tag, and rows without one are ignored. The
        // delete icon removes that single file, while a tap on the row body does what the current
        // menuStatus calls for.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CloudStorageFile cloudStorageFile = (CloudStorageFile) view.getTag();
                if (cloudStorageFile == null) return;
                switch (view.getId()) {
                    case R.id.iv_delete:
                        List<CloudStorageFile> deleteFileList = new ArrayList<>();
                        deleteFileList.add(cloudStorageFile);
                        showDeleteNoticeDialog(deleteFileList);
                        break;
                    case R.id.ll_container:

                        switch (menuStatus) {
                            case Constants.MENU_DEFAULT:
                                if (cloudStorageFile.isDir()) {
                                    // On the main screen a folder opens in a new
                                    // FileFloderActivity. Elsewhere a new instance of this
                                    // fragment is pushed in the same container, with an empty list
                                    // and page 1 so it fetches its own rows.
                                    if (inMainActivity) {
                                        Intent intent = new Intent(getActivity(), FileFloderActivity.class);
                                        intent.putExtra("key_file_entity", cloudStorageFile);
                                        intent.putExtra("key_title", getString(R.string.tv_personal_file));
                                        intent.putExtra("key_file_share_permission", hasSharePermission);
                                        startActivity(intent);
                                    } else {
                                        start(PersonalFileFragment.getInstance(cloudStorageFile.getFileEntity(), inMainActivity
                                                , false, new ArrayList<>(), 1, hasSharePermission, isShareStatus));
                                    }
                                } else {
                                    // Plain files open in the preview screen.
                                    PreviewFileActivity.previewFile(PersonalFileFragment.this, cloudStorageFile);
                                }
                                break;
                            case Constants.MENU_MUTIL_CHOICE_ALL: {
                                PersonalFileFragment.this.adapter.checkFileSelect(position, cloudStorageFile);
                            }
                            break;
                            case Constants.MENU_MUTIL_CHOICE_CANCEL: {
                                PersonalFileFragment.this.adapter.checkFileSelect(position, cloudStorageFile);
                            }
                            break;
                            // In share mode folders can still be entered, and the child keeps the
                            // selection and share flags. Files toggle their selection instead.
                            case Constants.MENU_SHARE:
                                if (cloudStorageFile.isDir()) {
                                    start(PersonalFileFragment.getInstance(cloudStorageFile.getFileEntity(), inMainActivity
                                            , mutilSelect, new ArrayList<>(), 1, hasSharePermission, isShareStatus));

                                } else {
                                    PersonalFileFragment.this.adapter.checkFileSelect(position, cloudStorageFile);
                                }
                                break;
                            default:
                                break;
                        }

                        break;
                    default:
                        break;
                }
            }
        });

        adapter.setFileSelectCheckListener(new CloudStorageFileSwipeAdapter.IOnFileSelectCheckListener() {

            // Called by the adapter after a selection change. An empty selection hides both bottom
            // panels. Otherwise share mode shows the share and cancel buttons and the other modes
            // show the delete and move bar.
            @Override
            public void onFileCheckfinish(boolean selectEmpty) {
                if (selectEmpty) {
                    ViewUtil.gone(bottomLayout);
                    ViewUtil.gone(bottomBar);
                } else {
                    if (isShareStatus) {
                        ViewUtil.visiable(bottomLayout);
                    } else {
                        ViewUtil.visiable(bottomBar);
                    }
                }
            }

            @Override
            public void onBookmarkFile(CloudStorageFile cloudStorageFile) {
                // Wraps the single file in a list because bookmarkFile and moveFile take lists.
                List<CloudStorageFile> cloudStorageFileList = new ArrayList<>();
                cloudStorageFileList.add(cloudStorageFile);
                bookmarkFile(cloudStorageFileList);
            }

            @Override
            public void onMoveFileTo(CloudStorageFile cloudStorageFile) {
                ArrayList<CloudStorageFile> cloudStorageFileArrayList = new ArrayList<CloudStorageFile>();
                cloudStorageFileArrayList.add(cloudStorageFile);
                moveFile(cloudStorageFileArrayList);
            }

            @Override
            public void onRenameFile(CloudStorageFile cloudStorageFile) {
                // A file's extension is cut off before editing and put back on confirm. For
                // "report.final.pdf" the box shows "report.final", and typing "summary" renames it
                // to "summary.pdf". Folders and files without a dot are edited whole.
                String filename = cloudStorageFile.getFileName();
                if (!cloudStorageFile.isDir() && filename.contains(".")) {
                    int index = filename.lastIndexOf(".");
                    filename = filename.substring(0, index);
                }
                MaterialDialog.Builder dialog = new MaterialDialog.Builder(getActivity())
                        .title(R.string.tv_title_rename_file)
                        .titleColorRes(R.color.gray_file_name)
                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .widgetColorRes(R.color.blue_storage)
                        .alwaysCallInputCallback()
                        .positiveText(R.string.confirm)
                        .positiveColorRes(R.color.blue_storage)
                        .negativeText(R.string.cancel)
                        .negativeColorRes(R.color.blue_storage)
                        .input("", filename, false, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                // alwaysCallInputCallback runs this on every edit. Empty text
                                // disables confirm and clears the hint.
                                String inputStr = input.toString();
                                if (TextUtils.isEmpty(inputStr)) {
                                    dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                                    dialog.setContent("");
                                    return;
                                }
                                // Any match of the pattern disables confirm and shows the list of
                                // characters that are not allowed.
                                Pattern regxPattern = Pattern.compile(regEx);
                                if (regxPattern.matcher(inputStr).find()) {
                                    dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                                    dialog.setContent("文件名不能包含 \\ / : * ? \" < > |字符");
                                } else {
                                    dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                    dialog.getInputEditText().setTextColor(getResources().getColor(R.color.blue_storage));
                                    dialog.setContent("");
                                }
                            }
                        }).onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Uses the text of the input field rather than the callback value,
                                // and reattaches the suffix from the last dot of the old name.
                                String newFileName = dialog.getInputEditText().getText().toString();
                                String oldFileName = cloudStorageFile.getFileName();
                                if (!cloudStorageFile.isDir() && oldFileName.contains(".")) {
                                    int index = oldFileName.lastIndexOf(".");
                                    String mimeType = oldFileName.substring(index);
                                    newFileName = newFileName + mimeType;
                                }
                                renameFile(cloudStorageFile, newFileName);
                            }
                        });

                dialog.build().show();
            }
        });
        // While a row is being swiped, the adapter reports whether pulling may scroll, and that
        // value goes straight into canPullDown so pull-to-refresh does not fight the swipe. When
        // one row finishes opening, every other open row is collapsed.
        adapter.setCanScrollCallBack(new SwipeMenuView.ISwipeCallBack() {
            @Override
            public void canPullScroll(boolean canPullScroll) {
                PersonalFileFragment.this.canPullDown = canPullScroll;
            }

            @Override
            public void onSwipExpandComplete(CloudStorageFile cloudStorageFile) {
                adapter.collapseAllWhenSwipeLeft(cloudStorageFile);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // After scrolling stops, expanded rows are collapsed only if the list can still
                // scroll down, so rows near the very bottom stay open.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView.canScrollVertically(1)) {
                        adapter.collapseAllWhenScroll();
                    }
                }
            }
        });
        // Recomputes scrollTop on every scroll. The cast works because GridLayoutManager extends
        // LinearLayoutManager. With position 0 visible and its top at or below the top padding the
        // list counts as at the top, and any other state clears the flag.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollTop=false;
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstItemPosition == 0) {
                    View childView = recyclerView.getChildAt(0);
                    int top = childView.getTop();
                    int topEdge = recyclerView.getPaddingTop();
                    if (top >= topEdge) {
                        scrollTop = true;
                    }
                }
            }
        });
        // Tapping the empty or error view shows loading again and reruns start.
        loadStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadStatusView.startLoading();
                start();
            }
        });
        // Share mode always has mutilSelect set, so only the position and canPullDown gates apply
        // there. In the other modes any selection also blocks refresh.
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if(isShareStatus){
                    return scrollTop&&canPullDown;
                }else{
                    return scrollTop&&canPullDown&&!mutilSelect;
                }

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getPersonalFiles(true);
            }
        });
        // Only the first selected file is shared, and nothing happens when nothing is selected.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<CloudStorageFile> cloudStorageFiles = adapter.getSelectFile();
                if (cloudStorageFiles.isEmpty()) return;
                CloudStorageFile shareFile = cloudStorageFiles.get(0);
                createShareUrl(shareFile);
            }
        });
        // Cancel leaves share or selection mode and returns to MENU_DEFAULT.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMutilSelectStatusTo(Constants.MENU_DEFAULT);
            }
        });

    }

    @Override
    public void onLoadMoreRequested() {
        getPersonalFiles(false);
    }

    @Override
    protected void start() {
        //分享状态 进入分享状态 且cloudStorageFileArrayList为空
        if (isShareStatus && cloudStorageFileArrayList.isEmpty()) {
            getPersonalFiles(true);
        } else if (mutilSelect) {
            // Prepares the handed-in rows before showing them. Entries that are not
            // CloudStorageFile are dropped, expanded rows are collapsed, and rows without
            // sub-items get the favorite, move and rename entries that the grid shows one column
            // each.
            Flowable.create(new FlowableOnSubscribe<List<MultiItemEntity>>() {
                @Override
                public void subscribe(@io.reactivex.annotations.NonNull FlowableEmitter<List<MultiItemEntity>> emitter) throws Exception {
                    ArrayList<MultiItemEntity> dataList = new ArrayList<>();
                    if (!cloudStorageFileArrayList.isEmpty()) {
                        for (int i = 0; i < cloudStorageFileArrayList.size(); i++) {
                            MultiItemEntity multiItemEntity = cloudStorageFileArrayList.get(i);
                            if (multiItemEntity instanceof CloudStorageFile) {
                                CloudStorageFile cloudStorageFile = (CloudStorageFile) multiItemEntity;
                                if (cloudStorageFile.isExpanded()) {
                                    cloudStorageFile.setExpanded(false);
                                }
                                if (cloudStorageFile.getSubItems() == null || cloudStorageFile.getSubItems().isEmpty()) {
                                    List<CloudStorageFileExpandableItem> expandableItemList = new ArrayList<>();
                                    expandableItemList.add(new CloudStorageFileExpandableItem(R.string.tv_favorite_expandable, R.drawable.ic_expand_favorite));
                                    expandableItemList.add(new CloudStorageFileExpandableItem(R.string.tv_move_expandable, R.drawable.ic_expand_move_to));
                                    expandableItemList.add(new CloudStorageFileExpandableItem(R.string.tv_rename_expandable, R.drawable.ic_expand_rename));
                                    cloudStorageFile.setSubItems(expandableItemList);
                                }
                                dataList.add(cloudStorageFile);
                            }
                        }
                    }
                    emitter.onNext(dataList);
                }
            }, BackpressureStrategy.BUFFER).compose(RxUtil.rxSchedulerHelper())
                    .subscribeWith(new CommonSubscriber<List<MultiItemEntity>>() {
                        @Override
                        public void onNext(List<MultiItemEntity> data) {
                            super.onNext(data);

                            // Rebuilds pageNum from the number of rows so that later load-more
                            // continues after them. 45 rows give 45 / 20 + 1 = 3, 40 rows give 2,
                            // and 20 or fewer leave pageNum as it was. pageSize * pageNum is then
                            // passed as the expected count for this one load.
                            int size = data.size();
                            if (size > pageSize) {
                                if (size % pageSize != 0) {
                                    pageNum = size / pageSize + 1;
                                } else {
                                    pageNum = size / pageSize;
                                }
                                Logger.t(TAG).d("pageNum:" + pageNum);
                            }
                            QuickAdapterUtil.handExpandableAdapterLoadComplete(recyclerView
                                    , loadStatusView, adapter, data, true, pageSize * pageNum);
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            t.printStackTrace();
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();

                        }
                    });
        } else {
            getPersonalFiles(true);
        }
    }

    /**
     * 获取个人网盘的数据
     *
     * @param pulldown true 为下拉刷新 false 为加载更多
     */
    private void getPersonalFiles(boolean pulldown) {
        // Saved so that a failed pull-down can restore the page count that the rows still on
        // screen represent.
        final int loadedPageNum = pageNum;
        if (pulldown) {
            // A refresh discards the selection, restarts at page 1, collapses expanded rows and
            // turns load-more off so the two kinds of load cannot overlap.
            adapter.clearMutilSelect();
            pageNum = 1;
            adapter.collapseAllWhenScroll();
            adapter.setEnableLoadMore(false);
        } else  {
            // Blocks pull-to-refresh while the next page is loading. The onNext and onError
            // handlers set it back.
            canPullDown=false;
            pageNum++;
        }
        // Asks for pageSize entries starting at (pageNum - 1) * pageSize, so the second page
        // covers 20 to 39.
        Disposable disposable = CloudStorageHelper.retrieveMetaPersonaldata(
                boxNetServer, fileEntity, (pageNum - 1) * pageSize, pageSize, null, null, false)
                .subscribeWith(new CommonSubscriber<List<MultiItemEntity>>() {
                    @Override
                    public void onNext(List<MultiItemEntity> data) {
                        super.onNext(data);
                        // Closes the refresh header and reopens pull-to-refresh before
                        // QuickAdapterUtil replaces or appends the rows, depending on pulldown.
                        ptrFrameLayout.refreshComplete();
                        PersonalFileFragment.this.canPullDown=true;
                        QuickAdapterUtil.handExpandableAdapterLoadComplete(recyclerView
                                , loadStatusView, adapter, data, pulldown, pageSize);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        ptrFrameLayout.refreshComplete();
                        adapter.loadMoreFail();
                        PersonalFileFragment.this.canPullDown=true;
                        // A failure on the first page has no rows to keep, so the status view
                        // switches to its failed state.
                        if (pageNum <= 1) {
                            loadStatusView.loadComplete(false);
                        }
                        // Undoing the increment made in the load-more branch means the next
                        // load-more asks for the same page again. A failed pull-down goes back to
                        // the pages still in the list and turns load-more on again.
                        if (!pulldown) {
                            pageNum--;
                        } else {
                            pageNum = loadedPageNum;
                            adapter.setEnableLoadMore(true);
                        }

                        // Only this exception type carries a message meant for the user, and other
                        // errors show no toast here.
                        if (t instanceof CloudStorageLenovException) {
                            CloudStorageLenovException lenovException = (CloudStorageLenovException) t;
                            ToastUtil.show(lenovException.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });

        // Registers the subscription with the base fragment, which keeps the disposables of the
        // requests this fragment starts.
        addDisposable(disposable);
    }

    /**
     * 删除文件通知
     */
    private void showDeleteNoticeDialog(List<CloudStorageFile> deleteFileList) {
        if (deleteFileList.isEmpty()) return;
        String noticeContent = deleteFileList.get(0).getFileName();
        if (deleteFileList.size() > 1) {
            noticeContent = noticeContent + "等";
        }
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.tv_title_confirm_delete)
                .titleColorRes(R.color.black)
                .content(String.format(getString(R.string.tv_content_confirm_delete), noticeContent))
                .contentColorRes(R.color.gray_file_name)
                .positiveText(R.string.confirm)
                .positiveColorRes(R.color.blue_storage)
                .negativeText(R.string.cancel)
                .negativeColorRes(R.color.blue_storage)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteFile(deleteFileList);
                    }
                }).build();
        dialog.show();
    }

    /**
     * 删除文件
     */
    private void deleteFile(List<CloudStorageFile> selectFile) {
        if (selectFile == null || selectFile.isEmpty()) return;
        showLodingDialog();
        Disposable disposable = CloudStorageHelper.deleteFiles(boxNetServer,
                selectFile)
                .subscribeWith(new CommonSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean data) {
                        super.onNext(data);
                        removeSelectFile(selectFile);
                        adapter.clearMutilSelect();
                        dismissLodingDialog();
                        ToastUtil.show(R.string.toast_delete_success);
                        if (getActivity() instanceof FileFloderActivity) {
                            changeMutilSelectStatusTo(Constants.MENU_DEFAULT);
                        }
                        ptrFrameLayout.autoRefresh();
                        // Marks the host FileFloderActivity's result as OK so the screen that
                        // opened it can refresh. Rename, new folder and move do the same.
                        if(getActivity() instanceof  FileFloderActivity){
                            ((FileFloderActivity) getActivity()).resultCode=Activity.RESULT_OK;
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                        dismissLodingDialog();
                        ToastUtil.show(R.string.toast_delete_fail);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
        addDisposable(disposable);

    }

    /**
     * 移动文件到文件夹
     */
    private void moveFile(ArrayList<CloudStorageFile> moveFileArrayList) {
        // The move target is chosen in MoveFileActivity, and its OK result refreshes this list in
        // onActivityResult.
        if (moveFileArrayList.isEmpty()) return;
        Intent intent = new Intent(getActivity(), MoveFileActivity.class);
        intent.putExtra("key_file_entity_list", moveFileArrayList);
        startActivityForResult(intent, REQUEST_MOVE_FILE);
    }

    /**
     * 移除目标文件
     */
    private void removeSelectFile(List<CloudStorageFile> selectFile) {

        List<Integer> removePostionList = new ArrayList<>();
        for (CloudStorageFile cloudStorageFile : selectFile) {
            int position = adapter.getParentPosition(cloudStorageFile);
            Logger.t(TAG).d("addItemRemoved:" + position);
            if (position != -1) {
                removePostionList.add(position);
            }
        }
        // Sorts the positions from highest to lowest so that each removal notice leaves the
        // indexes still waiting unchanged. Positions 2 and 5 are notified as 5 and then 2.
        Collections.sort(removePostionList, new Comparator<Integer>() {
            @Override
            public int compare(Integer arg0, Integer arg1) {
                return arg1.compareTo(arg0);

            }
        });

        for (Integer removePosition : removePostionList) {
            Logger.t(TAG).d("notifyItemRemoved:" + removePosition);
            adapter.notifyItemRemoved(removePosition);
        }

        // Drops the files from the adapter's backing list after the removal notices.
        adapter.getData().removeAll(selectFile);
    }

    /**
     * 收藏文件
     */
    private void bookmarkFile(List<CloudStorageFile> selectFile) {
        if (selectFile.isEmpty()) return;
        if (selectFile.size() > 1) {
            ToastUtil.show(R.string.toast_only_one_file_can_be_marked_once);
            return;
        }
        FileEntity srcFileEntity = selectFile.get(0).getFileEntity();
        if (srcFileEntity.is_bookmark) {
            ToastUtil.show(R.string.toast_you_have_marked_this_file);
            return;
        }
        showLodingDialog();
        Gson gson = new Gson();
        String snapshot = gson.toJson(srcFileEntity);

        Disposable disposable = CloudStorageHelper.bookmarkFile(boxNetServer,
                srcFileEntity, snapshot)
                .subscribeWith(new CommonSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean data) {
                        super.onNext(data);
                        ToastUtil.show(R.string.toast_mark_success);
                        adapter.collapseAllWhenScroll();
                        dismissLodingDialog();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        dismissLodingDialog();
                        if (t instanceof CloudStorageLenovException) {
                            CloudStorageLenovException lenovException = (CloudStorageLenovException) t;
                            ToastUtil.show(lenovException.getMessage());
                        } else {
                            ToastUtil.show(R.string.toast_mark_fail);
                        }

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
        addDisposable(disposable);

    }

    /**
     * Opens the media picker for one media type with no count badges. It passes 320, 320 and 2 MiB
     * to GifSizeFilter and locks the picker to portrait. Only image picking offers the camera, and
     * its capture strategy uses the authority package name plus ".fileprovider", which has to
     * match a FileProvider declared by the app. Results return as REQUEST_CODE_CHOOSE.
     */
    private void selectUploadFile(Set<MimeType> mimeType, boolean selectPicture) {

        String packgeName = getActivity().getPackageName();
        Logger.t(TAG).d("applicationId:com.example.demoapp,packgeName:" + packgeName);
        SelectionCreator creator = Matisse.from(this)
                .choose(mimeType)
                .showSingleMediaType(true)
                .countable(false)
                .maxSelectable(MAX_FILE)
                .addFilter(new GifSizeFilter(320, 320, 2 * 1024 * 1024))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .theme(R.style.Matisse_CloudStorage);
        if (selectPicture)
            creator
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(true, packgeName + ".fileprovider"));
        creator
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * Opens the file-browser picker with a 500 MiB per-file limit (524,288,000 bytes) and the
     * shared item cap. A null type array, as sent for "all", leaves the type filter unset. Results
     * return as REQUEST_FILE_CHOOSE.
     */
    private void selectUploadFile(String[] mimeType) {

        SelectCreator selectCreator = FilePicker.from(this)
                .chooseForBrowser();            //从浏览器选择文件
        selectCreator
                .setMaxCount(MAX_FILE)                             //设置最大选择数
                .setMaxFileSize(500L * 1024 * 1024)        //设置允许选择的最大文件大小，单位 Byte
                .requestCode(REQUEST_FILE_CHOOSE);//设置请求码

        if (mimeType != null)
            selectCreator.setFileTypes(mimeType);
        selectCreator.start();
    }

    /**
     * Renames on the server. On success it updates the local name and path at once so the row
     * shows the new name before the refresh arrives. A false result or an error shows the failure
     * toast.
     */
    private void renameFile(CloudStorageFile cloudStorageFile, String newFileName) {
        showLodingDialog();
        Disposable disposable = CloudStorageHelper.renameFile(boxNetServer,
                cloudStorageFile, newFileName)
                .subscribeWith(new CommonSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean success) {
                        super.onNext(success);
                        dismissLodingDialog();
                        if (success) {
                            ToastUtil.show(getString(R.string.toast_rename_success));
                            String oldFileName = cloudStorageFile.getFileName();
                            cloudStorageFile.setFileName(newFileName);
                            //更新文件的path
                            String oldPath = cloudStorageFile.getFileEntity().path;
                            // Only the last occurrence of the old name in the path, the entry's
                            // own segment, is replaced with the new one.
                            int nameIndex = oldPath.lastIndexOf(oldFileName);
                            String newPath = nameIndex < 0 ? oldPath : oldPath.substring(0, nameIndex)
                                    + newFileName + oldPath.substring(nameIndex + oldFileName.length());
                            cloudStorageFile.getFileEntity().path = newPath;

                            int position = adapter.getParentPosition(cloudStorageFile);
                            adapter.notifyItemChanged(position);

                            ptrFrameLayout.autoRefresh();
                            if(getActivity() instanceof  FileFloderActivity){
                                ((FileFloderActivity) getActivity()).resultCode=Activity.RESULT_OK;
                            }

                        } else {
                            ToastUtil.show(getString(R.string.toast_rename_fail));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        ToastUtil.show(getString(R.string.toast_rename_fail));
                        dismissLodingDialog();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
        addDisposable(disposable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //上传本地文件
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {

            // Media picker result: the chosen paths are uploaded into this folder, and an empty
            // selection stops here.
            List<String> pathList = Matisse.obtainPathResult(data);
            Logger.t(TAG).d("Uri:" + Matisse.obtainResult(data).toString() + ",path:" + pathList);
            if (pathList.isEmpty()) {
                return;
            }
            checkWifiBeforeUpload(pathList, fileEntity);

        } else if (requestCode == REQUEST_MOVE_FILE && resultCode == Activity.RESULT_OK) {
            // Inside FileFloderActivity a finished move also ends selection mode and marks that
            // activity's result as OK.
            if (getActivity() instanceof FileFloderActivity) {
                changeMutilSelectStatusTo(Constants.MENU_DEFAULT);
                ((FileFloderActivity) getActivity()).resultCode = Activity.RESULT_OK;
            }
            ptrFrameLayout.autoRefresh();

        } else if (requestCode == REQUEST_MUTIL_CHOICE && resultCode == Activity.RESULT_OK) {
            ptrFrameLayout.autoRefresh();
        } else if (requestCode == REQUEST_FILE_CHOOSE && resultCode == Activity.RESULT_OK) {
            // File picker result: each EssFile is turned into its absolute path before uploading.
            // A missing or empty list stops here.
            ArrayList<EssFile> essFileList =
                    data.<EssFile>getParcelableArrayListExtra("extra_result_selection");

            List<String> pathList = new ArrayList<String>();
            if (essFileList == null || essFileList.isEmpty())
                return;
            for (EssFile selectEssFile : essFileList) {
                pathList.add(selectEssFile.getAbsolutePath());
            }
            if (pathList.isEmpty()) {
                return;
            }
            checkWifiBeforeUpload(pathList, fileEntity);
        } else if (requestCode == REQUEST_FILE_SHARE) {
            changeMutilSelectStatusTo(Constants.MENU_SHARE);
        }
    }

    /**
     * 上传本地文件
     *
     * @param pathList         文件路径
     * @param parentFileEntity 父文件夹FileEntity对象
     */
    private void checkWifiBeforeUpload(List<String> pathList, FileEntity parentFileEntity) {
        if (!SystemUtil.isWifiConnected(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.tv_no_wifi), Toast.LENGTH_SHORT).show();
        }
        startUpload(pathList, parentFileEntity);
    }


    /**
     * Turns each local path into a CloudStorageFileTable with the folder as parent and emits them
     * one by one into cloudStorageUpload's transformer. flatMap lets the uploads run without
     * waiting for each other. The success toast appears only when all of them complete, and the
     * first error ends the chain with a toast that depends on the exception type.
     */
    private void startUpload(List<String> localPathList, FileEntity parentFileEntity) {
        Observable.just(localPathList).compose(new ObservableTransformer<List<String>, List<CloudStorageFileTable>>() {
            @Override
            public ObservableSource<List<CloudStorageFileTable>> apply(Observable<List<String>> upstream) {
                return upstream.flatMap(new Function<List<String>, ObservableSource<List<CloudStorageFileTable>>>() {
                    @Override
                    public ObservableSource<List<CloudStorageFileTable>> apply(List<String> localPaths) throws Exception {
                        List<CloudStorageFileTable> storageFileTableList = new ArrayList<>();
                        if (!localPaths.isEmpty()) {
                            for (String localPath : localPaths) {
                                CloudStorageFileTable fileTable = new CloudStorageFileTable(localPath, parentFileEntity);
                                storageFileTableList.add(fileTable);
                            }
                        }

                        // Emits the built list once and completes, and turns an exception thrown
                        // while emitting into onError.
                        return Observable.create(new ObservableOnSubscribe<List<CloudStorageFileTable>>() {
                            @Override
                            public void subscribe(ObservableEmitter<List<CloudStorageFileTable>> emitter) throws Exception {
                                try {
                                    emitter.onNext(storageFileTableList);
                                    emitter.onComplete();
                                } catch (Exception e) {
                                    emitter.onError(e);
                                }
                            }
                        });
                    }
                });
            }
        }).flatMap(new Function<List<CloudStorageFileTable>, ObservableSource<CloudStorageFileTable>>() {
            @Override
            public ObservableSource<CloudStorageFileTable> apply(List<CloudStorageFileTable> cloudStorageFileTables) throws Exception {
                return Observable.fromIterable(cloudStorageFileTables);
            }
        }).compose(new ObservableTransformer<CloudStorageFileTable, Object>() {
            @Override
            public ObservableSource<Object> apply(Observable<CloudStorageFileTable> upstream) {
                return upstream.flatMap(new Function<CloudStorageFileTable, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(CloudStorageFileTable cloudStorageFileTable) throws Exception {
                        // just(1) only triggers the chain, and the upload work comes from the
                        // transformer built for this one table row.
                        return Observable.just(1).compose(cloudStorageUpload.transformService(cloudStorageFileTable));
                    }
                });
            }
        }).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is kept with the fragment's other disposables.
                addDisposable(d);
            }

            @Override
            public void onNext(Object o) {
                Logger.t(TAG).d("onNext");
            }

            @Override
            public void onError(Throwable e) {
                if (BuildConfig.DEBUG) {
                    e.printStackTrace();
                }
                if (e instanceof CloudStorageExistException) {
                    CloudStorageExistException existException = (CloudStorageExistException) e;
                    ToastUtil.show(existException.getMessage());
                } else if (e instanceof CloudStorageBlockException) {
                    ToastUtil.show(getString(R.string.toast_upload_task_fail));
                    // After a blocked upload the shared upload service instance is released.
                    CloudStorageUpload.getInstance().releaseService();
                } else {
                    ToastUtil.show(getString(R.string.toast_start_upload_fail));
                }
            }

            @Override
            public void onComplete() {
                Toast.makeText(getActivity(), getString(R.string.toast_start_upload), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * 显示输入框
     */
    private void showInputDialog() {

        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.tv_title_creat_folder)
                .titleColorRes(R.color.gray_file_name)
                .contentColorRes(R.color.black)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .contentColorRes(R.color.red)
                .widgetColorRes(R.color.blue_storage)
                .alwaysCallInputCallback()
                .positiveText(R.string.confirm)
                .positiveColorRes(R.color.blue_storage)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        String input = dialog.getInputEditText().getText().toString();
                        creatNewFloder(input);
                    }
                }).input(0, 0, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        String inputStr = input.toString();
                        if (TextUtils.isEmpty(inputStr)) {
                            dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                            dialog.setContent("");
                            return;
                        }
                        Pattern regxPattern = Pattern.compile(regEx);
                        if (regxPattern.matcher(inputStr).find()) {
                            dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                            dialog.setContent("文件名不能包含 \\ / : * ? \" < > |字符");
                        } else {
                            dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                            dialog.getInputEditText().setTextColor(getResources().getColor(R.color.blue_storage));
                            dialog.setContent("");
                        }
                    }
                }).build();
        dialog.show();
    }

    /**
     * 创建新的文件夹
     *
     * @param folderName 文件夹名称
     */
    private void creatNewFloder(String folderName) {
        showLodingDialog();
        Disposable disposable = CloudStorageHelper.creatDir(boxNetServer,
                folderName, fileEntity)
                .subscribeWith(new CommonSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean success) {
                        super.onNext(success);
                        ToastUtil.show(success ? getString(R.string.toast_creat_folder_success)
                                : getString(R.string.toast_creat_folder_fail));
                        dismissLodingDialog();
                        if (success) {
                            ptrFrameLayout.autoRefresh();
                            if(getActivity() instanceof  FileFloderActivity){
                                ((FileFloderActivity) getActivity()).resultCode=Activity.RESULT_OK;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        dismissLodingDialog();
                        ToastUtil.show(getString(R.string.toast_creat_folder_fail));
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });

        addDisposable(disposable);
    }

    /**
     * 创建分享链接
     *
     * @param shareFile 目标分享文件
     */
    private void createShareUrl(CloudStorageFile shareFile) {
        showLodingDialog();
        Disposable disposable = CloudStorageHelper.createDelivery(shareFile.getFileEntity())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<CloudStorageFileShareBean>() {
                    @Override
                    public void onNext(CloudStorageFileShareBean shareBean) {
                        super.onNext(shareBean);
                        dismissLodingDialog();
                        String fileName = shareFile.getFileName();
                        // Names of 16 characters or more are cut to the first 15 characters plus
                        // "...", so a 20-character name shows its first 15. The suffix is taken
                        // from the full original name.
                        fileName = CloudStorageUtils.getFileName(fileName);
                        if (fileName.length() >= 16) {
                            fileName = fileName.substring(0, 15);
                            fileName = fileName + "...";
                        }
                        String desc = String.format(getString(R.string.title_cloud_storage_share)
                                , fileName, CloudStorageUtils.getFileSuffix(shareFile.getFileName()));
                        Intent intent = ShareActivity.getWebShareIntent(PersonalFileFragment.this.getActivity(), shareBean.getUrl(), true, "示例应用", desc, null);
                        startActivityForResult(intent, REQUEST_FILE_SHARE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        dismissLodingDialog();
                        ToastUtil.show("创建网盘分享链接失败");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
        addDisposable(disposable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mainActivityWeakReference != null && mainActivityWeakReference.get() != null) {
            mainActivityWeakReference.get().eventRegisterComplete = false;
        }
        EventBus.getDefault().unregister(this);
    }
}
