/*
 * A callback that builds and returns the view for one page entity at a position in a container.
 */
package com.prideren.im.msglist.keyboard.interfaces;

import android.view.View;
import android.view.ViewGroup;

import com.prideren.im.msglist.keyboard.data.PageEntity;

public interface PageViewInstantiateListener<T extends PageEntity> {
    View instantiateItem(ViewGroup container, int position, T pageEntity);
}
