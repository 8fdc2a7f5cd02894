/*
 * Shows one level of the organization tree through OrgModel inside a pull-to-refresh layout. The
 * host sets initParams, setOrgId, fromH5 and contactChooseMax, and onEnterAnimationEnd passes them
 * to OrgModel and loads orgId. OrgModel reports back through observables: rootOrgLoaded reveals
 * the path bar for the root view, refreshCompleted stops the refresh animation, and insertions or
 * removals in selectedUids reach selectedUidsChangedListener as copies. In selection mode the
 * search entry is hidden and pull-to-refresh is disabled.
 */
package com.prideren.im.ui.org.organization;

import android.databinding.Observable;
import android.databinding.ObservableList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.prideren.im.R;
import com.prideren.im.databinding.FragmentOrgBinding;
import com.prideren.im.ui.base.BaseFragment;
import com.prideren.im.ui.widget.CarPtrHeader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

/**
 * des: 内容：组织人员结构
 */
@Route(path = "/app/fragmentorg")
public class OrgFragment extends BaseFragment<FragmentOrgBinding> {

    /* ******************************************* 组织人员信息 ************************************************************************/
    String orgId;
    OrgModel orgModel;
    /**
     * Maximum number of contacts that may be chosen, passed unchanged to OrgModel in
     * onEnterAnimationEnd.
     */
    public int contactChooseMax ;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_org;
    }

    @Override
    public void init() {
    }

    @Override
    protected void initViewModel() {
        orgModel = getViewModel(OrgModel.class);
        bindingView.setOrg(orgModel);
        bindingView.orgPath.setHasFixedSize(true);
        orgModel.rootOrgLoaded.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // The path bar appears only once the root organization has loaded and no orgId was
                // given, meaning this page shows the root.
                if (orgModel.rootOrgLoaded.get() && TextUtils.isEmpty(orgId)) {
                    bindingView.orgPathContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        orgModel.refreshCompleted.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (orgModel.refreshCompleted.get()) {
                    if (bindingView.ptrFrameLayout.isRefreshing()) {
                        bindingView.ptrFrameLayout.refreshComplete();
                    }
                    // Reset to false so the next completion is again a change that fires this
                    // callback.
                    orgModel.refreshCompleted.set(false);
                }
            }
        });
        // Only insertions and removals reach the listener, each with a fresh copy of the whole
        // list, so the receiver cannot alter OrgModel's list through it; other change kinds only
        // log.
        orgModel.selectedUids.addOnListChangedCallback(new ObservableList.OnListChangedCallback<ObservableList<String>>() {
            @Override
            public void onChanged(ObservableList<String> sender) {

            }

            @Override
            public void onItemRangeChanged(ObservableList<String> sender, int positionStart, int itemCount) {
                Logger.d("OrgFragment", "onItemRangeChanged");
            }

            @Override
            public void onItemRangeInserted(ObservableList<String> sender, int positionStart, int itemCount) {
                Logger.d("OrgFragment", "onItemRangeInserted");
                if (selectedUidsChangedListener != null) {
                    selectedUidsChangedListener.selectedUidsChanged(new ArrayList<>(sender));
                }
            }

            @Override
            public void onItemRangeMoved(ObservableList<String> sender, int fromPosition, int toPosition, int itemCount) {
                Logger.d("OrgFragment", "onItemRangeMoved");
            }

            @Override
            public void onItemRangeRemoved(ObservableList<String> sender, int positionStart, int itemCount) {
                Logger.d("OrgFragment", "onItemRangeRemoved");
                if (selectedUidsChangedListener != null) {
                    selectedUidsChangedListener.selectedUidsChanged(new ArrayList<>(sender));
                }
            }
        });
        CarPtrHeader carPtrHeader = new CarPtrHeader(getActivity());
        bindingView.ptrFrameLayout.setHeaderView(carPtrHeader);
        bindingView.ptrFrameLayout.addPtrUIHandler(carPtrHeader);
        bindingView.ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                orgModel.refresh();
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is off in selection mode; otherwise it is allowed only while the app bar
                // sits at y 0, so a pull made while the bar is offset does not start a refresh.
                if (selectItem) {
                    return false;
                }
                return bindingView.appBarLayout.getY() == 0;
            }
        });
        bindingView.searchLayout.setClickable(true);
        bindingView.searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/contactsearch").navigation();
            }
        });
        // selectItem is read once here, so a value set after this point does not change the search
        // entry's visibility.
        if (selectItem) {
            bindingView.searchLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        // Values set after this point do not reach OrgModel; initParams runs before listOrgInfo so
        // the model knows the selection mode before loading.
        orgModel.fromH5 = fromH5;
        orgModel.contactChooseMax = contactChooseMax;
        orgModel.initParams(preSelectedUids, selectedUids, selectItem, multiSelect);
        orgModel.listOrgInfo(orgId);
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    /**
     * Selection options held until onEnterAnimationEnd hands them to OrgModel; null lists are
     * passed on as they are.
     */
    boolean selectItem;
    boolean multiSelect;
    ArrayList<String> preSelectedUids;
    ArrayList<String> selectedUids;
    public boolean fromH5;

    public void initParams(ArrayList<String> preSelectedUids, ArrayList<String> selectedUids,
                           boolean selectItem, boolean multiSelect) {
        this.preSelectedUids = preSelectedUids;
        this.selectItem = selectItem;
        this.multiSelect = multiSelect;
        this.selectedUids = selectedUids;
    }

    /**
     * orgModel is assigned in initViewModel, so this must not be called before that.
     */
    public void refresh() {
        orgModel.refresh();
    }

    public interface SelectedUidsChangedListener {

        void selectedUidsChanged(ArrayList<String> selectedUids);
    }

    /**
     * Optional receiver of selection changes; while null, changes are only logged.
     */
    SelectedUidsChangedListener selectedUidsChangedListener;
}
