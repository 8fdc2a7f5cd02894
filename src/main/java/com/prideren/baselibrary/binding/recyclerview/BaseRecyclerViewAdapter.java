/*
 * RecyclerView adapter that keeps an item list, binds each row through an ItemViewBinding and
 * tracks one selected position. Every row's view type is the ItemViewBinding's default layout res
 * id, which onCreateViewHolder passes to DataBindingViewHolder.create. onBindViewHolder stores the
 * row position in the root view's R.id.item_id tag, and the click and long-click listeners read
 * that tag to pick the item. setItemBinding must be called before the list is shown. List changes
 * that can shift positions reset the selection to -1.
 */
package com.prideren.baselibrary.binding.recyclerview;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.prideren.baselibrary.R;
import com.prideren.baselibrary.binding.command.ReplyCommand;
import com.prideren.baselibrary.binding.item.DataBindingViewHolder;
import com.prideren.baselibrary.binding.item.ItemViewBinding;
import com.prideren.baselibrary.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 能够与MVVM模式契合，快速构建页面
 */
public class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<DataBindingViewHolder> {

    private static final Object DATA_INVALIDATION = new Object();
    private RecyclerView.LayoutManager layoutManager;                       // 布局管理器
    protected List<T> items = new ArrayList<>();                            // 数据
    private ItemViewBinding<T> itemBinding;                                 // 绑定一个item() ViewBinding泛型参数化，且不可为null
    private ReplyCommand<T> itemClick;                                      // 目前只需要对应一个数据的item点击
    private ReplyCommand<T> itemLongClick;                                  // 目前只需要对应一个数据的item长按
    private int lastSelectedPosition = -1;                                  // 选中的位置，控制item被选中状态
    private boolean disableRipple = true;                                   // 禁用RecyclerViewItem的点击效果（波纹）

    public void setData(List<T> objects) {
        items.clear();
        // Positions in the new list don't match the old ones, so the selection is dropped.
        lastSelectedPosition = -1;
        if (objects != null) {
            items.addAll(objects);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> objects) {
        if (objects == null) {
            return;
        }
        // Appending keeps existing positions, so the selection is kept.
        items.addAll(objects);
        notifyDataSetChanged();
    }

    public void removeData(List<T> objects) {
        if (CollectionUtils.isEmpty(objects)) {
            return;
        }
        // The selection resets only when something was removed, but the list is refreshed either
        // way.
        if (items.removeAll(objects)) {
            lastSelectedPosition = -1;
        }
        notifyDataSetChanged();
    }

    public void addData(T object) {
        if (object == null) {
            return;
        }
        items.add(object);
        // The new item sits at index size - 1; e.g. with 3 items before, position 3 is inserted.
        notifyItemInserted(items.size() - 1);
    }

    public void updateData(List<T> datas, boolean needRefresh) {
        items.clear();
        lastSelectedPosition = -1;
        if (datas != null) {
            items.addAll(datas);
        }
        // With needRefresh false the list has already changed but the RecyclerView is not told; a
        // later notify call has to follow.
        if (needRefresh) {
            notifyDataSetChanged();
        }
    }

    public void remove(T object) {
        if (items.remove(object)) {
            lastSelectedPosition = -1;
            notifyDataSetChanged();
        }
    }


    public void clear() {
        items.clear();
        lastSelectedPosition = -1;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getItems() {
        return items;
    }

    public void setItemClick(ReplyCommand<T> itemClickCommand) {
        itemClick = itemClickCommand;
    }

    public void setItemLongClick(ReplyCommand<T> itemLongClickCommand) {
        itemLongClick = itemLongClickCommand;
    }

    public void disableRipple(boolean disableRipple) {
        this.disableRipple = disableRipple;
    }

    public void setSelected(boolean selected, int position){

        // Redraws both the old and the given position. With 2 selected, setSelected(true, 5)
        // selects 5 and redraws 2 and 5; setSelected(false, 3) then keeps 5 selected but still
        // redraws 5 and 3.
        int tmpPosition = lastSelectedPosition;
        if(selected){
            lastSelectedPosition = position;
        }else {
            if(lastSelectedPosition == position){
                lastSelectedPosition = -1;
            }
        }
        notifyItemChanged(tmpPosition);
        notifyItemChanged(position);
    }
    protected void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public DataBindingViewHolder onCreateViewHolder(ViewGroup parent, @LayoutRes int viewType) {
        DataBindingViewHolder holder = DataBindingViewHolder.create(parent, viewType);
        // A click changes the selection only when an item click command is set; any failure
        // inside, including a missing tag, is logged.
        holder.binding.getRoot().setOnClickListener(view -> {
            Logger.d(" --------------- onItemClick ---------------");
            if (itemClick != null) {
                try {
                    view.setSelected(true);
                    int tmpPosition = lastSelectedPosition;
                    // The position comes from the tag written in onBindViewHolder; the previous
                    // row is redrawn while the clicked view was marked selected directly.
                    lastSelectedPosition = (int)view.getTag(R.id.item_id);
                    notifyItemChanged(tmpPosition);
                    itemClick.execute(items.get(lastSelectedPosition));
                } catch (Exception e) {
                    Logger.e(e,"BaseRecyclerViewAdapter onItemClick error");
                }
            }
        });
        holder.binding.getRoot().setOnLongClickListener(v->{
            Logger.d(" --------------- onItemLongClick ---------------");
            if(itemLongClick != null){
                try {
                    Logger.d("size : "+items.size()+" pos : "+v.getTag(R.id.item_id));
                    //重新设置position，使其从外界传入而不是holder中拿
                    itemLongClick.execute(items.get((int) v.getTag(R.id.item_id)));
                }catch (Exception e){
                    e.printStackTrace();
                    Logger.e(e,"BaseRecyclerViewAdapter onItemLongClick error");
                }
            }
            // Always consumes the long press, even with no command set.
            return true;
        });
        // The ripple background is added only if disableRipple(false) was called before holders
        // are created, since the default is true.
        if(!disableRipple){
            holder.binding.getRoot().setBackgroundResource(R.drawable.ripple_touch_bg);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(DataBindingViewHolder holder, int position) {
        T obj = items.get(position);
        // false from bind means the layout has no item variable, so pending bindings are not
        // flushed.
        if (itemBinding.bind(holder.binding, obj, getItemViewType(position))) {
            holder.binding.executePendingBindings();
        }

        //记录position提供给长按事件使用
        holder.binding.getRoot().setTag(R.id.item_id,position);
        // Re-applied on every bind because recycled views may carry another row's selected state.
        holder.binding.getRoot().setSelected(lastSelectedPosition == position);
    }

    /**
     * 仅含数据刷新标记的payload时直接执行挂起的绑定
     */
    @Override
    public void onBindViewHolder(DataBindingViewHolder holder, int position, List<Object> payloads) {
        // Only a payload list holding nothing but DATA_INVALIDATION takes the fast path; anything
        // else does a full rebind.
        if (isForDataBinding(payloads)) {
            ViewDataBinding binding = DataBindingUtil.getBinding(holder.itemView);
            binding.executePendingBindings();
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private boolean isForDataBinding(List<Object> payloads) {
        // Empty or null payloads mean a full bind, so they return false.
        if (payloads == null || payloads.size() == 0) {
            return false;
        }
        for (int i = 0; i < payloads.size(); i++) {
            Object obj = payloads.get(i);
            if (obj != DATA_INVALIDATION) {
                return false;
            }
        }
        return true;
    }

    public void setItemBinding(ItemViewBinding<T> itemBinding) {
        this.itemBinding = itemBinding;
    }

    @Override
    public int getItemViewType(int position) {
        // Single view type for all rows: the default layout res id.
        return itemBinding.getDefaultLayoutRes();
    }

}
