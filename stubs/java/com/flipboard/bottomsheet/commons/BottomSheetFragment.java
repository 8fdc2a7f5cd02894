// Stand-in for Flipboard bottomsheet-commons 1.5.x (not served): a support Fragment whose view is shown as
// the sheet of a BottomSheetLayout. show() adds it to the FragmentManager; once its view exists it goes
// into the layout; when the sheet is dismissed (by the fragment or by the user) the fragment is removed.
package com.flipboard.bottomsheet.commons;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.OnSheetDismissedListener;

/**
 * Offers only the FragmentManager form of show, unlike the library class, which also takes a
 * FragmentTransaction and returns the commit id.
 */
public class BottomSheetFragment extends Fragment {
    private static final String ARG_LAYOUT_ID = "bottomsheet:layoutId";

    private BottomSheetLayout bottomSheetLayout;
    private boolean dismissed;

    public void show(FragmentManager manager, int bottomSheetLayoutId) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        args.putInt(ARG_LAYOUT_ID, bottomSheetLayoutId);
        setArguments(args);
        dismissed = false;
        manager.beginTransaction().add(this, String.valueOf(bottomSheetLayoutId)).commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        bottomSheetLayout = findBottomSheetLayout();
        if (view == null || bottomSheetLayout == null) {
            return;
        }
        bottomSheetLayout.showWithSheetView(view, new OnSheetDismissedListener() {
            @Override
            public void onDismissed(BottomSheetLayout layout) {
                removeSelf(true);
            }
        });
    }

    private BottomSheetLayout findBottomSheetLayout() {
        int layoutId = getArguments() == null ? 0 : getArguments().getInt(ARG_LAYOUT_ID);
        Fragment parent = getParentFragment();
        if (parent != null && parent.getView() != null) {
            View found = parent.getView().findViewById(layoutId);
            if (found instanceof BottomSheetLayout) {
                return (BottomSheetLayout) found;
            }
        }
        View found = getActivity() == null ? null : getActivity().findViewById(layoutId);
        return found instanceof BottomSheetLayout ? (BottomSheetLayout) found : null;
    }

    public void dismiss() {
        dismissInternal(false);
    }

    public void dismissAllowingStateLoss() {
        dismissInternal(true);
    }

    private void dismissInternal(boolean allowStateLoss) {
        if (bottomSheetLayout != null && bottomSheetLayout.isSheetShowing() && bottomSheetLayout.getSheetView() == getView()) {
            bottomSheetLayout.dismissSheet();
        } else {
            removeSelf(allowStateLoss);
        }
    }

    private void removeSelf(boolean allowStateLoss) {
        if (dismissed) {
            return;
        }
        dismissed = true;
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        if (allowStateLoss || fm.isStateSaved()) {
            fm.beginTransaction().remove(this).commitAllowingStateLoss();
        } else {
            fm.beginTransaction().remove(this).commit();
        }
    }
}
