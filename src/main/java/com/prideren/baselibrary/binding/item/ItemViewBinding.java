/*
 * Records which data-binding variable id each item layout uses, the default layout, and extra
 * shared variables. bind sets the item and every shared variable onto a ViewDataBinding for a
 * given layout. BaseRecyclerViewAdapter uses the default layout as every view type and calls bind
 * from onBindViewHolder.
 */
package com.prideren.baselibrary.binding.item;

import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;

import com.prideren.baselibrary.binding.BindingUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * @描述: 一个item绑定多个model,数据的类型为T
 */
public class ItemViewBinding<T> {

    /**
     * 0 means a layout has no item variable; variableId returns it for unknown layouts and bind
     * skips binding on it.
     */
    public static final int VAR_NONE = 0;
    private static final int VAR_INVALID = -1;
    private static final int LAYOUT_NONE = 0;

    /**
     * 默认的布局文件
     */

    @LayoutRes
    private int defaultLayoutRes = 0;

    /**
     * layout与model的映射，key为layout文件的res id，value为该layout对应的variable id
     */
    private Map<Integer, Integer> resVarMapping = new ConcurrentHashMap<>(3);

    /**
     * 公共的variable
     */
    private Map<Integer, Object> variables = new ConcurrentHashMap<>();

    private ItemViewBinding(@LayoutRes int layoutRes) {
        this.defaultLayoutRes = layoutRes;
    }

    /**
     * T 类型，对应的绑定数据
     * of 用来创建ViewBinding
     *
     * @param variableId 数据
     * @param layoutRes 第一个layout文件
     * @param <T>       数据的类型
     */
    public static <T> ItemViewBinding<T> of(int variableId, @LayoutRes int layoutRes) {
        // Registers the first layout both as the default and in the mapping, so
        // variableId(layoutRes) returns variableId.
        return new ItemViewBinding<T>(layoutRes).set(variableId, layoutRes);
    }

    /**
     * 一个 item 对应 多个data（需要在adapter判断） 和 多个View（需要在adapter的getItemViewType判断）
     */
    public ItemViewBinding<T> map(int variableId, @LayoutRes int layoutRes) {
        return set(variableId, layoutRes);
    }

    /**
     * for 一个 item 只有1多个data 和 1个View，多个data由另一个Model的listData赋予变量 notifyDataSetChanged
     */
    public ItemViewBinding<T> addVariableId(int variableId, Object newVariable) {
        // Shared variables go onto every bound item; putting an existing id replaces its value.
        variables.put(variableId, newVariable);
        return this;
    }


    /**
     * 绑定相应的viewType，和variableId，即model对应的layout文件
     */
    public final ItemViewBinding<T> set(int variableId, @LayoutRes int layoutRes) {
        // Keyed by layout, so mapping a layout again replaces its earlier variable id.
        resVarMapping.put(layoutRes, variableId);
        return this;
    }

    public final int getDefaultLayoutRes() {
        return defaultLayoutRes;
    }

    /**
     * 根据布局找到对应的variableId
     */
    public final int variableId(@LayoutRes int layoutId) {
        Integer varId = resVarMapping.get(layoutId);
        if (varId == null) {
            return VAR_NONE;
        }
        return varId;
    }


    public boolean bind(ViewDataBinding binding, T item, @LayoutRes int layoutId) {
        int variableId = resVarMapping.get(layoutId);
        // A layout mapped to VAR_NONE gets nothing bound, and the caller then skips
        // executePendingBindings.
        if (variableId == VAR_NONE) {
            return false;
        }
        boolean result = binding.setVariable(variableId, item);

        // 设置其他附加变量
        for (Integer varId : variables.keySet()) {
            binding.setVariable(varId, variables.get(varId));
        }
        if (!result) {
            BindingUtil.throwMissingVariable(binding, variableId, layoutId);
        }
        return true;
    }

}
