package com.prideren.baselibrary.widget.prview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.chanven.lib.cptr.PtrFrameLayout;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

/**
 * A list that refreshes when pulled down (the PtrHandler set on it) and asks for more when it is
 * scrolled to its last item (the OnLoadMoreListener). Asking for more happens once until the
 * list's items change.
 */
public class PtrRecyclerView extends PtrFrameLayout {

    public interface OnLoadMoreListener {
        void loadMore();
    }

    private RecyclerView recyclerView;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadingMore;
    private RecyclerView.Adapter watchedAdapter;

    public PtrRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public PtrRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PtrRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(context);
        setHeaderView(header);
        addPtrUIHandler(header);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The frame finds its header and content here; a layout file calls this again after
        // inflating, which finds the same two views.
        onFinishInflate();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy <= 0 || loadingMore || onLoadMoreListener == null) {
                    return;
                }
                RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
                RecyclerView.Adapter adapter = view.getAdapter();
                if (adapter != null && adapter != watchedAdapter) {
                    watch(adapter);
                }
                if (layoutManager instanceof LinearLayoutManager && adapter != null && adapter.getItemCount() > 0
                        && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadingMore = true;
                    onLoadMoreListener.loadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * New items end the asking for more.
     */
    private void watch(RecyclerView.Adapter adapter) {
        watchedAdapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                loadingMore = false;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                loadingMore = false;
            }
        });
    }
}
