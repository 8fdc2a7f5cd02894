/*
 * Shows the upload task list with pull-to-refresh, an options-menu entry that opens a multi-select
 * delete screen, and an empty-state view. start() queries all upload files from the injected
 * repository and replaces the adapter data on the main thread. It runs on pull-to-refresh, from a
 * throttled stream of EventBus upload events, and when the delete screen returns RESULT_OK. Upload
 * events arrive on a background thread: status 7 shows a failure toast, and every status except 2
 * pushes a signal into an EventManager whose stream allows at most one refresh per second. The
 * EventBus registration and the EventManager last only as long as the view, set up in
 * onViewCreated and cleared in onDestroyView.
 */
package com.prideren.im.cloudstorage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.prideren.im.R;
import com.prideren.im.cloudstorage.activity.UploadDeleteActivity;
import com.prideren.im.cloudstorage.adapter.UploadListAdapter;
import com.prideren.im.cloudstorage.base.CloudStorageBaseFragment;
import com.prideren.im.cloudstorage.event.RefreshUploadTaskEvent;
import com.prideren.im.cloudstorage.upload.CloudStorageUpload;
import com.prideren.im.repository.cloudstorage.CloudStorageRepository;
import com.prideren.im.ui.widget.CarPtrHeader;
import com.prideren.im.ui.widget.LoadStatusView;
import com.prideren.im.ui.widget.itemdecoration.HorizontalDividerItemDecoration;
import com.prideren.im.util.ToastUtil;
import com.prideren.im.util.eventfilter.EventManager;
import com.prideren.im.util.eventfilter.EventObservable;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 上传列表
 */
public class UploadListFragment extends CloudStorageBaseFragment {

    private final String TAG = "UploadListFragment";
    private UploadListAdapter adapter;
    private PtrClassicFrameLayout ptrFrameLayout;
    private RecyclerView recyclerView;
    /**
     * True while the list sits at its very top; the pull-to-refresh handler allows a refresh only
     * then. It starts true so an unscrolled or empty list can be pulled.
     */
    private boolean scrollTop = true;
    private LoadStatusView loadStatusView;
    /**
     * Created in initEventFilter and set to null in onDestroyView; onEvent emits into it only
     * while it is non-null.
     */
    private EventManager eventManager;
    /**
     * Both injected fields must be set before initView, which passes them to the adapter.
     */
    @Inject
    CloudStorageRepository cloudStorageRepository;
    @Inject
    CloudStorageUpload cloudStorageUpload;

    public static UploadListFragment getInstance() {
        return new UploadListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_upload_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without this call, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items already in the menu, so only the items from
        // menu_upload_list remain.
        menu.clear();
        inflater.inflate(R.menu.menu_upload_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_mutil_select) {
            // With an empty list the delete screen is not opened and a toast is shown instead; the
            // item still counts as handled.
            if (adapter.getData().isEmpty()) {
                ToastUtil.show(R.string.toast_no_data);
            } else {
                Intent intent = new Intent(getActivity(), UploadDeleteActivity.class);
                // Request code 0 is not checked in onActivityResult; only the result code decides
                // whether to refresh.
                startActivityForResult(intent, 0);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events are received only while the
        // view exists.
        EventBus.getDefault().register(this);
        initEventFilter();
    }

    @Override
    protected void initView(View root) {
        ptrFrameLayout = root.findViewById(R.id.ptr_frame_layout);
        // The header is set both as the view and as a UI handler so it can react to the pull
        // progress.
        CarPtrHeader header = new CarPtrHeader(getActivity());
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
        ptrFrameLayout.setDurationToClose(300);
        ptrFrameLayout.setDurationToCloseHeader(300);

        recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).drawable(R.drawable.divider_cloud_storage).build());
        // Starts empty; data arrives only through start().
        adapter = new UploadListAdapter(new ArrayList<>(),cloudStorageRepository, cloudStorageUpload);
        recyclerView.setAdapter(adapter);

        loadStatusView = new LoadStatusView(getActivity());
        loadStatusView.loadComplete(true);
        loadStatusView.setEmptyImageResource(R.drawable.iv_empty_data);
        loadStatusView.setEmptyString(getString(R.string.empty_upload_list));
        adapter.setEmptyView(loadStatusView);
    }

    @Override
    protected void initEvent() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Reset to false on every scroll and set back only when the top edge of item 0 is
                // fully visible. For example, with paddingTop 16, item 0 at top 16 counts as the
                // top; at top 10 the list has scrolled 6 pixels past it and pulling stays
                // disabled.
                scrollTop = false;
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstPosition == 0) {
                    View firstVisiblechildView = recyclerView.getChildAt(0);
                    int itemTop = firstVisiblechildView.getTop();
                    int paddingTop = recyclerView.getPaddingTop();
                    if (itemTop >= paddingTop) {
                        scrollTop = true;
                    }
                }
            }
        });

        ptrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Stops the pull gesture from starting a refresh while the list is scrolled down.
                return scrollTop;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                start();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(RefreshUploadTaskEvent event) {
        // Status 7 gets a failure toast. The Flowable only moves the toast onto the main thread,
        // because this handler runs on an EventBus background thread.
        if (event.getStatus() == 7)
        {
            String throwable = event.getThrowable();
            Flowable<String> flowable;
            // A null or empty message gives the plain failure toast; any other message is appended
            // after the prefix.
            if (TextUtils.isEmpty(throwable)) {
                flowable = Flowable.just("");
            } else {
                flowable = Flowable.just(throwable);
            }
            flowable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    if (!TextUtils.isEmpty(throwable)) {
                        String prefix = getString(R.string.toast_upload_task_fail);
                        ToastUtil.show(prefix + "，" + throwable);
                    } else {
                        ToastUtil.show(R.string.toast_upload_task_fail);
                    }
                }
            });
        }

        //延时刷新列表
        EventManager manager = eventManager;
        // The field is copied to a local once, so the null check and the emit use the same
        // reference even if onDestroyView nulls the field on the main thread meanwhile. Status 2
        // never triggers a refresh; every other status, including 7, does.
        if (manager != null && event.getStatus() != 2) {
            manager.emitter(new Object());
        }
    }

    private void initEventFilter() {
        // The null check keeps one manager and one throttled subscription per view; onDestroyView
        // nulls the field so a recreated view builds a new pair.
        if (eventManager == null) {
            eventManager = new EventManager();
            // throttleLast emits the newest signal at the end of each one-second window, so five
            // status events inside one second lead to a single start() call.
            Disposable subscribe = new EventObservable(eventManager)
                    .throttleLast(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(@NonNull Object o) throws Exception {
                            Logger.t(TAG).w("刷新上传列表");
                            start();
                        }
                    });
            addDisposable(subscribe);
        }
    }

    @Override
    protected void start() {
        // refreshComplete is called on both success and error, so the pull header always closes.
        Disposable disposable = cloudStorageRepository.queryAllUploadFiles(getActivity())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadFiles -> {
                    ptrFrameLayout.refreshComplete();
                    adapter.setNewData(uploadFiles);
                    adapter.expandAll();  //展示所有item
                }, throwable -> ptrFrameLayout.refreshComplete());
        addDisposable(disposable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. autoRefresh shows the header and triggers onRefreshBegin,
        // which calls start().
        if (resultCode == -1) {
            ptrFrameLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter exists only once initView has run, hence the null check.
        if (adapter != null) {
            adapter.disposeAll();
        }
        eventManager = null;
        EventBus.getDefault().unregister(this);
    }
}
