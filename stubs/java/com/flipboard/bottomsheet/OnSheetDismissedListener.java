// Stand-in for Flipboard bottomsheet 1.5.x (com.flipboard.bottomsheet, not served): told when the sheet
// has gone.
package com.flipboard.bottomsheet;

public interface OnSheetDismissedListener {

    void onDismissed(BottomSheetLayout bottomSheetLayout);
}
