package com.prideren.im.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.prideren.im.R;
import com.prideren.im.generated.callback.OnClickListener;

/**
 * Concrete binding. It implements the click callback listener so click handlers are routed back
 * through this binding.
 */
public class ActivityCamerSignInBindingImpl extends ActivityCamerSignInBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts need bindings of their own.
        sIncludes = null;
        // Each id maps to a fixed slot index. Slots 8 to 12 must stay distinct from every other
        // slot in this layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment_content, 8);
        sViewsWithIds.put(R.id.cl_location_mark, 9);
        sViewsWithIds.put(R.id.record_layout, 10);
        sViewsWithIds.put(R.id.iv_back, 11);
        sViewsWithIds.put(R.id.record_SendView, 12);
    }
    // views
    @NonNull
    private final RelativeLayoutHolder unusedPlaceholder = null;
}
