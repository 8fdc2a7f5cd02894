// Stand-in for chanven Commonpulltorefresh (com.chanven.lib.cptr, not served): decides whether a pull may
// start a refresh and starts it.
package com.chanven.lib.cptr;

import android.view.View;

public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
