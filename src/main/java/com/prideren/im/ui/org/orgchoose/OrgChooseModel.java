/*
 * Drives an organisation picker: it lists the children of one org, keeps a breadcrumb path in
 * orgPathAdapter, and records the picks. The owner sets preSelectedUids and multiSelect, then
 * calls init. init gives orgInfoAdapter a copy of the preselected ids, wires this model as its tap
 * listener and looks up the preselected orgs; listOrgInfo with an empty id then loads the root.
 * Row taps drill down through listOrgInfo and addOrgPath, breadcrumb taps jump back through
 * onOrgPathClick, and checkbox taps update selectedUids, selectedOrgs and the adapter's own id
 * list together.
 */
package com.prideren.im.ui.org.orgchoose;

import android.app.Application;
import android.databinding.ObservableBoolean;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.prideren.baselibrary.binding.command.ReplyCommand;
import com.prideren.baselibrary.binding.item.ItemViewBinding;
import com.prideren.baselibrary.binding.recyclerview.Divider;
import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.im.R;
import com.prideren.im.db.entity.OrgInfo;
import com.prideren.im.repository.org.OrgRepository;
import com.prideren.im.ui.base.BaseViewModel;
import com.prideren.im.ui.org.organization.OrgPath;
import com.prideren.im.ui.org.organization.OrgPathAdapter;

import java.util.ArrayList;

import javax.inject.Inject;

public class OrgChooseModel extends BaseViewModel implements OrgChooseAdapter.OrgItemClickListener {

    private OrgRepository orgRepository;

    /**
     * Bumped on every listOrgInfo call, and a reply whose number no longer matches is dropped.
     * Example: tapping org A (request 1) and then org B (request 2) shows only B's children, even
     * if A's reply arrives last.
     */
    private int listRequestSeq;

    public final OrgChooseAdapter orgInfoAdapter = new OrgChooseAdapter();

    public final Divider divider = new Divider(R.dimen.divider_small, R.color.common_divider);

    public final ItemViewBinding<OrgInfo> orgInfoItemView = ItemViewBinding.of(2, R.layout.item_org_choose);

    public final OrgPathAdapter orgPathAdapter = new OrgPathAdapter();

    public final ItemViewBinding<OrgPath> orgPathItemView = ItemViewBinding.of(2, R.layout.item_org_path);

    /**
     * A breadcrumb tap reloads the children of that node and passes the node to changePathNode.
     */
    public final ReplyCommand<OrgPath> onOrgPathClick = new ReplyCommand<>(orgPath -> {
        listOrgInfo(orgPath.orgId);
        orgPathAdapter.changePathNode(orgPath);
    });

    public ObservableBoolean rootOrgLoaded = new ObservableBoolean(false);

    /**
     * Set only in single-select mode, once a checkbox is tapped.
     */
    public ObservableBoolean orgChoosed = new ObservableBoolean(false);

    public ArrayList<String> preSelectedUids = new ArrayList<>();

    /**
     * Holds only the ids picked on this screen, while selectedOrgs also receives the preselected
     * orgs found by getPreselectedOrgs.
     */
    public ArrayList<String> selectedUids = new ArrayList<>();

    public ArrayList<OrgInfo> selectedOrgs = new ArrayList<>();

    public boolean multiSelect;

    @Inject
    public OrgChooseModel(Application application, OrgRepository orgRepository) {
        super(application);
        this.orgRepository = orgRepository;
    }

    @Override
    public void init() {
        // A copy, so ticking and unticking rows never changes preSelectedUids.
        orgInfoAdapter.selectedUids = new ArrayList<>(preSelectedUids);
        orgInfoAdapter.orgItemClickListener = this;
        orgInfoAdapter.multiSelect = multiSelect;
        getPreselectedOrgs();
    }


    /**
     * Looks up the stored row of each preselected id and adds that org to selectedOrgs. An empty
     * result adds nothing. On error it adds a placeholder whose id and name are both the id,
     * unless an equal entry is already present.
     */
    public void getPreselectedOrgs() {
        if (CollectionUtils.isEmpty(preSelectedUids)) {
            return;
        }
        for (String orgId : preSelectedUids) {
            // One query per id; an id with no stored row adds nothing unless its query fails.
            orgRepository.queryOrg(orgId)
                    .subscribe(orgInfos -> {
                        if (CollectionUtils.isEmpty(orgInfos)) {
                            return;
                        }
                        if (orgInfos.size() < 1) {
                            return;
                        }
                        // Only the first returned row is used.
                        selectedOrgs.add(orgInfos.get(0));
                    }, throwable -> {
                        OrgInfo orgInfo = new OrgInfo();
                        orgInfo.setId(orgId);
                        orgInfo.setName(orgId);
                        // The check relies on OrgInfo's equals.
                        if (!selectedOrgs.contains(orgInfo)) {
                            selectedOrgs.add(orgInfo);
                        }
                    });
        }


    }

    public void listOrgInfo(String orgId) {
        // Copied again so that a multiSelect change made after init reaches the adapter.
        orgInfoAdapter.multiSelect = multiSelect;
        final int requestSeq = ++listRequestSeq;
        orgRepository.listOrg(orgId)
                .map(orgInfos -> {
                    ArrayList<OrgInfo> newInfos = new ArrayList<>();
                    for (OrgInfo orgInfo : orgInfos) {
                        // Only orgs of type 0 are listed.
                        if (orgInfo.getType() == 0) {
                            newInfos.add(orgInfo);
                        }
                    }
                    return newInfos;
                })
                .compose(RxUtil.doInBackground())
                .subscribe(orgInfo -> {
                    if (requestSeq != listRequestSeq) {
                        return;
                    }
                    orgInfoAdapter.setData(orgInfo);
                    rootOrgLoaded.set(true);
                    // A null or empty id means the root was listed, so a root breadcrumb node is
                    // appended.
                    if (TextUtils.isEmpty(orgId)) {
                        OrgPath rootNode = new OrgPath("", "示例", Integer.MAX_VALUE);
                        orgPathAdapter.addData(rootNode);
                    }
                }, throwable -> {
                    if (requestSeq != listRequestSeq) {
                        return;
                    }
                    // On failure the list is emptied, but the breadcrumb path is left as it is.
                    orgInfoAdapter.setData(new ArrayList<>());
                    Logger.e(throwable, "查询 " + orgId + " 子节点异常");
                });
    }

    private void addOrgPath(OrgInfo orgInfo) {
        OrgPath orgPath = new OrgPath(orgInfo.getId(), orgInfo.getName(), 0);
        orgPathAdapter.addData(orgPath);
    }


    @Override
    public void onItemClicked(OrgInfo orgInfo, int position) {
        // Leaf orgs (isLeaf 1) are not drilled into.
        if (orgInfo.getIsLeaf() == 1) {
            return;
        }
        listOrgInfo(orgInfo.getId());
        addOrgPath(orgInfo);
    }

    @Override
    public void onSelectImageClicked(OrgInfo orgInfo, int position) {
        if (multiSelect) {
            // The three id and org lists change together, then the flag flips and the row is
            // redrawn. Example: ticking org X adds X to selectedUids, to the adapter's list and to
            // selectedOrgs, and the redraw shows the selected checkbox.
            if (orgInfo.isSelected()) {
                selectedUids.remove(orgInfo.getId());
                orgInfoAdapter.selectedUids.remove(orgInfo.getId());
                selectedOrgs.remove(orgInfo);
            } else {
                selectedUids.add(orgInfo.getId());
                orgInfoAdapter.selectedUids.add(orgInfo.getId());
                selectedOrgs.add(orgInfo);
            }
            orgInfo.setSelected(!orgInfo.isSelected());
            orgInfoAdapter.notifyItemChanged(position);
        } else {
            // Single-select neither toggles nor redraws; it records the pick and raises orgChoosed
            // for the screen to react to.
            selectedUids.add(orgInfo.getId());
            selectedOrgs.add(orgInfo);
            orgChoosed.set(true);
        }
    }


}
