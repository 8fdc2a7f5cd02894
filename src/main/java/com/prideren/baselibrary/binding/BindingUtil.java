package com.prideren.baselibrary.binding;

import android.content.Context;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;

/**
 * Errors of the item bindings, with the names that help to find the wrong layout.
 */
public class BindingUtil {

    private BindingUtil() {
    }

    /**
     * The binding of the layout has no variable with this id.
     */
    public static void throwMissingVariable(ViewDataBinding binding, int variableId, int layoutRes) {
        Context context = binding.getRoot().getContext();
        Resources resources = context.getResources();
        String layoutName;
        try {
            layoutName = resources.getResourceName(layoutRes);
        } catch (Resources.NotFoundException e) {
            layoutName = String.valueOf(layoutRes);
        }
        String variableName = DataBindingUtil.convertBrIdToString(variableId);
        throw new IllegalStateException("Could not bind variable '" + variableName + "' in layout '" + layoutName + "'");
    }
}
