/*
 * Holds the breadcrumb trail as an ordered list of OrgPath nodes. addData appends a node, keeps
 * only the newest node marked as last, and accepts the empty-id root only once. changePathNode
 * cuts the trail back to a chosen node. Both methods scroll to the end so the newest node stays
 * visible.
 */
package com.prideren.im.ui.org.organization;

import android.text.TextUtils;
import android.view.View;

import com.prideren.baselibrary.binding.item.DataBindingViewHolder;
import com.prideren.baselibrary.binding.recyclerview.BaseRecyclerViewAdapter;
import com.prideren.im.R;

public class OrgPathAdapter extends BaseRecyclerViewAdapter<OrgPath> {

    boolean hasAddRoot;


    public void changePathNode(OrgPath orgPath) {
        int start = 0;
        // Found through OrgPath.equals, so any node with the same orgId matches. If the node is
        // absent or already last, nothing changes. For example, in a trail of 4 nodes, clicking
        // the node at index 1 keeps indices 0 and 1 and marks index 1 as last.
        int end = items.lastIndexOf(orgPath);
        if (end > -1 && end != items.size() - 1) {
            items = items.subList(start, end + 1);
            items.get(items.size() - 1).isLast.set(true);
            notifyDataSetChanged();
            getLayoutManager().scrollToPosition(getItemCount() - 1);
        }
    }


    @Override
    public void addData(OrgPath object) {
        // An empty orgId means the root. hasAddRoot is never reset, so once the root has been
        // added, every later node with an empty id is dropped.
        if (TextUtils.isEmpty(object.orgId)) {
            if (hasAddRoot) {
                return;
            }
            hasAddRoot = true;
        }
        if (items.size() > 0) {
            items.get(items.size() - 1).isLast.set(false);
        }
        super.addData(object);
        object.isLast.set(true);
        getLayoutManager().scrollToPosition(getItemCount() - 1);
    }

    @Override
    public void onBindViewHolder(DataBindingViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        View root = holder.binding.getRoot();
        root.setBackgroundResource(R.drawable.ripple_touch_bg);

        OrgPath orgPath = items.get(position);
    }


}
