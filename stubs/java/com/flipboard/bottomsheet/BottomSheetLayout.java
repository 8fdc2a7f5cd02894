// Stand-in for Flipboard bottomsheet 1.5.x (not served): a FrameLayout around the screen's content that
// can show a sheet view docked at its bottom over a dimmed cover; a tap on the cover or the back key
// dismisses the sheet, after which the OnSheetDismissedListeners are told.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BottomSheetLayout extends FrameLayout {
    private final List<OnSheetDismissedListener> onSheetDismissedListeners = new CopyOnWriteArrayList<>();
    private final List<OnSheetDismissedListener> onceListeners = new ArrayList<>();
    private View dimView;
    private View sheetView;

    public BottomSheetLayout(Context context) {
        this(context, null);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusableInTouchMode(true);
    }

    public void addOnSheetDismissedListener(OnSheetDismissedListener listener) {
        onSheetDismissedListeners.add(listener);
    }

    /**
     * Shows the view as the sheet; onDismissed is told (besides the added listeners) when it goes.
     */
    public void showWithSheetView(View view, OnSheetDismissedListener onDismissed) {
        // A sheet already showing is removed at once, and its listeners are told, before the new
        // one is added. The library instead waits for that sheet's dismiss animation to end first.
        if (sheetView != null) {
            dismissSheet();
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dimView = new View(getContext());
        dimView.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        dimView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSheet();
            }
        });
        addView(dimView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        sheetView = view;
        ViewGroup.LayoutParams given = view.getLayoutParams();
        int height = given != null && given.height > 0 ? given.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        onceListeners.clear();
        if (onDismissed != null) {
            onceListeners.add(onDismissed);
        }
        requestFocus();
    }

    public void showWithSheetView(View view) {
        showWithSheetView(view, null);
    }

    public boolean isSheetShowing() {
        return sheetView != null;
    }

    public View getSheetView() {
        return sheetView;
    }

    public void dismissSheet() {
        if (sheetView == null) {
            return;
        }
        // The views go at once and the listeners are told straight away. The library slides the
        // sheet down and tells the listeners when that animation ends.
        removeView(sheetView);
        removeView(dimView);
        sheetView = null;
        dimView = null;
        List<OnSheetDismissedListener> once = new ArrayList<>(onceListeners);
        onceListeners.clear();
        for (OnSheetDismissedListener listener : once) {
            listener.onDismissed(this);
        }
        for (OnSheetDismissedListener listener : onSheetDismissedListeners) {
            listener.onDismissed(this);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isSheetShowing()) {
            dismissSheet();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
