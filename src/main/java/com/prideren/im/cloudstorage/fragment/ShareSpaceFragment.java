/*
 * Hosts two swipe-locked tabs of shared files, outgoing and incoming, and opens a search screen
 * scoped to whichever tab is showing. initData builds one argument bundle per tab, each holding a
 * root-path FileEntity with its own pathType. initView hands those bundles to the pager pages, so
 * initData has to run before initView or the pages get null arguments. The search click rebuilds a
 * matching entity from the current page index, relying on the page order fixed in initView.
 */
package com.prideren.im.cloudstorage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalsatec.api.remote.FileEntity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.prideren.im.R;
import com.prideren.im.cloudstorage.activity.FileSearchActivity;
import com.prideren.im.cloudstorage.base.CloudStorageBaseFragment;
import com.prideren.im.ui.widget.NoScrollViewPager;

public class ShareSpaceFragment extends CloudStorageBaseFragment {

    private SmartTabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private RelativeLayout searchContainer;

    /**
     * Per-tab arguments, one for each pager page, built in initData and passed to the pages in
     * initView.
     */
    private Bundle myShareBundle;
    private Bundle receiveShareBundle;

    public static ShareSpaceFragment getInstance() {
        return new ShareSpaceFragment();
    }

    /**
     * Left empty: this host fragment loads nothing itself.
     */
    @Override
    protected void start() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share_space;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Both entities share the path "/" and neid -1 and differ only in pathType: "share_out"
        // here, "share_in" for the second tab.
        FileEntity myShareFileEntity = new FileEntity();
        myShareFileEntity.pathType = "share_out";
        myShareFileEntity.path = "/";
        myShareFileEntity.neid = -1;
        myShareBundle = new Bundle();
        myShareBundle.putSerializable("key_file_entity", myShareFileEntity);
        myShareBundle.putBoolean("key_in_main_activity", true);

        FileEntity receiveShareFileEntity = new FileEntity();
        receiveShareFileEntity.pathType = "share_in";
        receiveShareFileEntity.path = "/";
        receiveShareFileEntity.neid = -1;
        receiveShareBundle = new Bundle();
        receiveShareBundle.putSerializable("key_file_entity", receiveShareFileEntity);
        receiveShareBundle.putBoolean("key_in_main_activity", true);
    }

    @Override
    protected void initView(View root) {
        tabLayout = root.findViewById(R.id.tab_layout);
        searchContainer = root.findViewById(R.id.ll_search_container);
        viewPager = root.findViewById(R.id.viewpager);

        // Page order matters: index 0 is the outgoing-share page and index 1 the incoming one, and
        // the search click in initEvent picks its pathType from that index.
        FragmentPagerItems pages = new FragmentPagerItems(getActivity());
        pages.add(FragmentPagerItem.of(getString(R.string.tv_my_share), MyShareFragment.class, myShareBundle));
        pages.add(FragmentPagerItem.of(getString(R.string.tv_receive_share), ReceiveShareFragment.class, receiveShareBundle));

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    protected void initEvent() {
        this.searchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new entity is built on each click rather than reusing the tab bundles, with
                // the same root path and neid as those bundles.
                FileEntity searchFileEntity = new FileEntity();
                searchFileEntity.path = "/";
                searchFileEntity.neid = -1;
                if (viewPager.getCurrentItem() == 0) {  //我的共享
                    searchFileEntity.pathType = "share_out";
                } else {
                    searchFileEntity.pathType = "share_in";
                }

                // The search screen receives the entity under "key_search_file_entity", a
                // different key from the "key_file_entity" used for the tab pages.
                Intent intent = new Intent(getActivity(), FileSearchActivity.class);
                intent.putExtra("key_search_file_entity", searchFileEntity);
                startActivity(intent);
            }
        });
    }
}
