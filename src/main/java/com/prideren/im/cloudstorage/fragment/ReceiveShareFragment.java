/*
 * Shows a paged list of the files other users have shared with this user, with pull-to-refresh at
 * the top and load-more at the bottom. getInstance stores the folder entity and the main-activity
 * flag as arguments, and initData reads them back. initView then builds the list, the status view
 * and the header, and initEvent wires scrolling, taps and refresh. start, a pull-down and a
 * load-more request all go through getReceiveShareFiles, which moves pageNum and sends one page
 * request. The fields pageNum, canPullDown and scrollTop are shared by these callbacks and gate
 * which request may start next.
 */
package com.prideren.im.cloudstorage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalsatec.api.remote.BoxNetServer;
import com.zalsatec.api.remote.FileEntity;
import com.zalsatec.api.remote.IBoxNetServer;
import com.prideren.im.R;
import com.prideren.im.cloudstorage.CloudStorageHelper;
import com.prideren.im.cloudstorage.CloudStorageSubscriber;
import com.prideren.im.cloudstorage.QuickAdapterUtil;
import com.prideren.im.cloudstorage.activity.FileFloderActivity;
import com.prideren.im.cloudstorage.activity.PreviewFileActivity;
import com.prideren.im.cloudstorage.adapter.CloudStorageFileAdapter;
import com.prideren.im.cloudstorage.base.CloudStorageBaseFragment;
import com.prideren.im.cloudstorage.bean.CloudStorageFile;
import com.prideren.im.ui.widget.CarPtrHeader;
import com.prideren.im.ui.widget.LoadStatusView;
import com.prideren.im.ui.widget.itemdecoration.HorizontalDividerItemDecoration;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ReceiveShareFragment extends CloudStorageBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private PtrClassicFrameLayout ptrFrameLayout;
    private RecyclerView recyclerView;

    private IBoxNetServer boxNetServer;

    /**
     * Folder being listed; each page request passes it, and a nested instance holds a subfolder's
     * entity.
     */
    private FileEntity fileEntity;

    private CloudStorageFileAdapter adapter;

    private LoadStatusView loadStatusView;

    /**
     * One-based number of the page last asked for; page 4 starts at offset (4 - 1) * 20 = 60.
     */
    private int pageNum = 1;
    private final int pageSize = 20;

    /**
     * False only while a load-more request runs, which keeps a pull-to-refresh from overlapping
     * it.
     */
    private boolean canPullDown = true;

    /**
     * Starts true so that a refresh is possible before the first scroll event.
     */
    private boolean scrollTop = true;

    private boolean inMainActivity;

    /**
     * Keeps both values in the arguments bundle so they survive the fragment being recreated.
     */
    public static ReceiveShareFragment getInstance(FileEntity fileEntity,boolean inMainActivity) {
        ReceiveShareFragment receiveShareFragment = new ReceiveShareFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_file_entity", fileEntity);
        bundle.putBoolean("key_in_main_activity",inMainActivity);
        receiveShareFragment.setArguments(bundle);
        return receiveShareFragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_receive_share;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        boxNetServer = new BoxNetServer(getActivity());
        // initData needs the arguments that getInstance sets, and an absent flag reads as false.
        Bundle bundle = getArguments();
        fileEntity = (FileEntity) bundle.getSerializable("key_file_entity");
        inMainActivity = bundle.getBoolean("key_in_main_activity",false);
    }

    @Override
    protected void initView(View view) {
        ptrFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_frame_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        CarPtrHeader carPtrHeader = new CarPtrHeader(getActivity());
        ptrFrameLayout.setHeaderView(carPtrHeader);
        ptrFrameLayout.addPtrUIHandler(carPtrHeader);
        ptrFrameLayout.setDurationToClose(300);
        ptrFrameLayout.setDurationToCloseHeader(300);

        adapter = new CloudStorageFileAdapter(this, new ArrayList<CloudStorageFile>());
        adapter.setOnLoadMoreListener(this, recyclerView);
        // Marks the adapter as showing received shares; this is the only adapter setting that
        // differs from MyShareFragment.
        adapter.setShareIn(true);
        loadStatusView = new LoadStatusView(getActivity());
        // Shown as the empty view until the first page fills the adapter.
        loadStatusView.startLoading();
        loadStatusView.setEmptyImageResource(R.drawable.iv_empty_data);
        if (inMainActivity){
            loadStatusView.setEmptyString(getString(R.string.empty_receive_share));
        }else {
            loadStatusView.setEmptyString(getString(R.string.tv_empty_data));
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).drawable(R.drawable.divider_cloud_storage).build());

        recyclerView.setAdapter(adapter);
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
                // Cleared on each scroll and set back only when position 0 is visible with its top
                // at or below the top padding; with padding 0, a top of 0 allows a refresh and -12
                // does not.
                scrollTop = false;
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int first_item_position = linearLayoutManager.findFirstVisibleItemPosition();

                if (first_item_position == 0) {
                    View fisrt_item_view = recyclerView.getChildAt(0);
                    int top = fisrt_item_view.getTop();
                    int paddingTop = recyclerView.getPaddingTop();
                    if (top >= paddingTop) {
                        scrollTop = true;
                    }
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each row is tagged with its CloudStorageFile, and taps on untagged rows do
                // nothing.
                CloudStorageFile cloudStorageFile = (CloudStorageFile) view.getTag();
                if (cloudStorageFile != null) {
                    if (cloudStorageFile.isDir()) {
                        if (inMainActivity){
                            Intent intent = new Intent(ReceiveShareFragment.this.getActivity(), FileFloderActivity.class);
                            intent.putExtra("key_file_entity", cloudStorageFile);
                            intent.putExtra("key_title", getString(R.string.tv_receive_share));
                            startActivity(intent);
                        }else {
                            // Opens the subfolder as a nested instance on top of this one, keeping
                            // the flag so deeper levels behave alike.
                            extraTransaction().startDontHideSelf(ReceiveShareFragment.getInstance(cloudStorageFile.getFileEntity(),inMainActivity));
                        }
                    } else {
                        PreviewFileActivity.previewFile(ReceiveShareFragment.this, cloudStorageFile);
                    }
                }
            }
        });

        loadStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries from page 1 when the status view is tapped, for example after the first
                // load fails.
                loadStatusView.startLoading();
                start();
            }
        });

        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only with no load-more running and the list scrolled to its
                // top.
                return canPullDown && scrollTop;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getReceiveShareFiles(true);
            }
        });
    }


    @Override
    public void onLoadMoreRequested() {
        getReceiveShareFiles(false);
    }

    @Override
    protected void start() {
        getReceiveShareFiles(true);
    }

    private void getReceiveShareFiles(final boolean pulldown) {
        // Page number before this call, put back if a refresh fails.
        final int loadedPageNum = pageNum;
        if (pulldown) {
            // A refresh resets to page 1 and blocks load-more until it finishes.
            pageNum = 1;
            adapter.setEnableLoadMore(false);
        } else {
            // A load-more blocks pull-to-refresh and moves to the next page.
            canPullDown = false;
            pageNum++;
        }

        // Asks for one page of pageSize items from offset (pageNum - 1) * pageSize; the list key
        // passed first is what sets this apart from the shared-out list.
        Disposable disposable = CloudStorageHelper.retrieveMetadata("eyutong_disk_share_in", boxNetServer, fileEntity, (pageNum - 1) * pageSize, pageSize, null, null, false).subscribeWith(new CloudStorageSubscriber<List<CloudStorageFile>>() {
            @Override
            public void onNext(List<CloudStorageFile> cloudStorageFiles) {
                super.onNext(cloudStorageFiles);
                // Success and failure both close the header and allow pulling again.
                ptrFrameLayout.refreshComplete();
                canPullDown = true;
                QuickAdapterUtil.handAdapterLoadComplete(recyclerView, loadStatusView, adapter, cloudStorageFiles, pulldown, pageSize);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ptrFrameLayout.refreshComplete();
                canPullDown = true;
                adapter.loadMoreFail();
                // Runs before pageNum is put back, so a failed refresh (pageNum 1 here) shows the
                // failed status, and a failed load-more (pageNum 2 or more) keeps the loaded rows.
                if (pageNum <= 1) {
                    loadStatusView.loadComplete(false);
                }
                // Undo the increment so the next load-more requests the same page again. A failed
                // pull-down goes back to the pages still in the list and turns load-more on again.
                if (!pulldown) {
                    pageNum--;
                } else {
                    pageNum = loadedPageNum;
                    adapter.setEnableLoadMore(true);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();

            }
        });

        // Registers the subscription with the base class through addDisposable.
        addDisposable(disposable);
    }

}
