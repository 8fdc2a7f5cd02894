/*
 * Shows a searchable, letter-indexed list of regions and returns the one the user picks as a
 * sticky EventBus event. On init, afterViews wires the sidebar, the row clicks and the filter box,
 * then handleData loads the regions, sorts them with the pinyin comparator and passes them to
 * refreshView. Each edit in the filter box builds a new list from the stored beans field, sorts it
 * and sends it through refreshView as well, so beans must be loaded before any filtering. Picking
 * a row posts a SelectLocaleEvent with that region's code and name and closes the screen.
 */
package com.prideren.im.ui.startup.bind;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.orhanobut.logger.Logger;
import com.prideren.im.R;
import com.prideren.im.databinding.ActivitySelectLocalRegionBinding;
import com.prideren.im.event.SelectLocaleEvent;
import com.prideren.im.ui.base.BaseActivity;
import com.lanvilio.base.view.ClearEditText;
import com.prideren.im.ui.widget.Sidebar;
import com.prideren.im.util.CharacterParser;
import com.prideren.im.util.LocaleDataUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 *
 * 功能描述： 选择地区
 */

@Route(path = "/app/selectlocal")

public class SelectLocaleActivity extends BaseActivity<ActivitySelectLocalRegionBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_local_region;
    }

    @Override
    protected void initViewModel() {

    }

    private static final String TAG = "RosterActivity";
    LocaleRegionAdapter adapter;
    TextView dialogView;
    Sidebar sidebar;
    ClearEditText filter_edit;
    /**
     * Holds the full, sorted list from LocaleDataUtil. filterData always filters from this list,
     * never from what the adapter shows now, so deleting typed characters widens the results
     * again.
     */
    private List<LocaleBean> beans;
    EventBus eventBus;


    /**
     * Created in afterViews before handleData runs, because both sort paths end up calling it.
     */
    private MyPinyinComparator pinyinComparator = null;

    StickyListHeadersListView listView;
    View empty_layout;

    @Override
    protected void init() {
        afterViews();
    }


    void afterViews() {
        dialogView = (TextView) findViewById(R.id.dialog);
        empty_layout = findViewById(R.id.empty_layout);
        sidebar = (Sidebar) findViewById(R.id.sidebar);
        filter_edit = (ClearEditText) findViewById(R.id.filter_edit);
        listView = (StickyListHeadersListView) findViewById(R.id.group_member_list);
        Log.e("Select", "afterViews");
        eventBus = EventBus.getDefault();

        pinyinComparator = new MyPinyinComparator();

        adapter = LocaleRegionAdapter.getInstance(this);

        listView.setAdapter(adapter);

        listView.setVerticalScrollBarEnabled(false);
        sidebar.setOnTouchingChangedListener(new Sidebar.OnTouchingChangedListener() {
            @Override
            public void onTouchingChanged(String s) {
                // The sidebar hands over a section string. A result of -1 means no row belongs to
                // that section, so the list is not moved.
                int position = adapter.getPositionForSection(s);
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The row is read from the view's own adapter. A null item posts nothing and
                // leaves the screen open.
                LocaleBean item = (LocaleBean) parent.getAdapter().getItem(position);
                if (item != null) {
                    // A sticky post keeps the last event on the bus, so a subscriber that
                    // registers after this screen has closed still receives the selection.
                    eventBus.postSticky(new SelectLocaleEvent(item.getLocaleCode(), item.getLocaleName()));
                    finish();
                }
            }
        });
        sidebar.setDialog(dialogView);

        filter_edit.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs on every edit, including one that empties the box, which brings back the
                // full list.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        handleData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.e("Select", "onResume");
    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.e("Select", "onStop");
        // Finishes whenever the screen stops being visible, so going to another app or covering
        // this screen discards it rather than resuming it later.
        finish();
    }


    void handleData() {
        Log.e("Select", "handleData");

        showLoading();
        // Loading and sorting run synchronously between showLoading and hideLoading.
        beans = LocaleDataUtil.getInstance(this).getLocaleData();
        try {
            // An exception thrown while sorting is only logged. The finally block still hands
            // beans to the adapter, possibly in the order they were loaded.
            if (!beans.isEmpty()) {
                Collections.sort(beans, new SelectLocaleActivity.SortGroupMemberByPinYin());
            }
        } catch (Exception e1) {
            Logger.e(e1.toString());
        } finally {
            refreshView(beans);
        }
        hideLoading();
    }


    void refreshView(Collection<LocaleBean> lists) {
        adapter.setData(lists);
        adapter.notifyDataSetChanged();

        // With zero rows, the list background is cleared and the empty layout is shown. Otherwise
        // the background is set to color 0, which is fully transparent, and the empty layout is
        // hidden.
        if (adapter.getCount() <= 0) {
            listView.setBackgroundDrawable(null);
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            listView.setBackgroundColor(0);
            empty_layout.setVisibility(View.GONE);
        }
    }


    /**
     * Treats a null entry as equal to anything and sends every other pair to pinyinComparator.
     */
    private class SortGroupMemberByPinYin implements Comparator<LocaleBean> {

        @Override
        public int compare(LocaleBean lhs, LocaleBean rhs) {
            if (lhs == null || rhs == null) {
                return 0;
            }
            return pinyinComparator.compare(lhs, rhs);
        }

    }


    /**
     * Orders by sort letter, with "@" ahead of every other letter and "#" after every other
     * letter. Equal letters fall back to comparing pinyin. Example: o1 "#" and o2 "A" are not
     * equal, and neither o1 is "@" nor o2 is "#", so the third branch returns 1 and "#" sorts
     * after "A".
     */
    private class MyPinyinComparator implements Comparator<LocaleBean> {

        @Override
        public int compare(LocaleBean o1, LocaleBean o2) {
            if (o1.getSortLetters().equals(o2.getSortLetters())) {
                return o1.getPinyin().compareTo(o2.getPinyin());
            } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
                return 1;
            } else {
                int result = o1.getSortLetters().compareTo(o2.getSortLetters());
                if (result == 0) {
                    return o1.getPinyin().compareTo(o2.getPinyin());
                } else {
                    return result;
                }
            }
        }
    }


    private void filterData(String filterStr) {
        List<LocaleBean> filterDateList = new ArrayList<LocaleBean>();

        if (TextUtils.isEmpty(filterStr)) {
            // An empty filter reuses beans itself, so the sort below reorders the stored list in
            // place.
            filterDateList = beans;
        } else {
            filterDateList.clear();
            for (LocaleBean sortModel : beans) {

                String name = sortModel.getLocaleName();
                // A region matches when its name contains the typed text anywhere, or when
                // getSelling of the name starts with it. Both checks are case-sensitive.
                if (name.indexOf(filterStr.toString()) != -1
                        || CharacterParser.getInstance().getSelling(name)
                        .startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        refreshView(filterDateList);
    }

    @Override
    protected boolean needAddTopPadding() {
        return false;
    }


}
