/*
 * Drives an organization-tree browsing screen. listOrgInfo loads the children of one organization
 * node from OrgRepository, and refreshData puts them into orgInfoAdapter while orgPathAdapter
 * keeps the breadcrumb trail. Clicks from orgInfoAdapter arrive in onItemClicked, which either
 * descends into a department, opens a profile, or toggles a user's selection and posts the change
 * over EventBus. selectedUids and orgInfoAdapter.selectedUids are separate lists that are updated
 * together by hand. initParams must run before any click so the adapter has its selection list and
 * listener.
 */
package com.prideren.im.ui.org.organization;

import android.app.Application;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.prideren.baselibrary.binding.command.ReplyCommand;
import com.prideren.baselibrary.binding.item.ItemViewBinding;
import com.prideren.baselibrary.binding.recyclerview.Divider;
import com.prideren.baselibrary.rx.RxUtil;
import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.im.R;
import com.prideren.im.db.entity.OrgInfo;
import com.prideren.im.db.entity.UserInfo;
import com.prideren.im.event.ContactSearchSelectChanged;
import com.prideren.im.event.RefreshOrgFinishedEvent;
import com.prideren.im.repository.org.OrgRepository;
import com.prideren.im.ui.base.BaseViewModel;
import com.prideren.im.ui.chat.entity.LinkerInfo;
import com.prideren.im.util.AppExecutors;
import com.prideren.im.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrgModel extends BaseViewModel implements OrgAdapter.OrgItemClickListener {

    //是否显示加载完成
    public ObservableBoolean refreshCompleted = new ObservableBoolean(false);
    //人员列表适配器
    public final OrgAdapter orgInfoAdapter = new OrgAdapter();
    //分割线
    public final Divider divider = new Divider(R.dimen.divider_small, R.color.common_divider);
    //人员item
    public final ItemViewBinding<OrgInfo> orgInfoItemView = ItemViewBinding.of(2, R.layout.item_org);
    //组织机构路径列表适配器
    public final OrgPathAdapter orgPathAdapter = new OrgPathAdapter();
    //组织机构路径item
    public final ItemViewBinding<OrgPath> orgPathItemView = ItemViewBinding.of(2, R.layout.item_org_path);

    //点击事件
    public final ReplyCommand<OrgPath> onOrgPathClick = new ReplyCommand<>(orgPath -> {
        // Clicking a breadcrumb node reloads that node's children and then cuts the trail back to
        // that node.
        listOrgInfo(orgPath.orgId);
        orgPathAdapter.changePathNode(orgPath);
    });

    //根组织机构加载完成
    public ObservableBoolean rootOrgLoaded = new ObservableBoolean(false);
    /**
     * 是否显示选择按钮
     */
    public boolean selectItem;
    //多选
    public boolean multiSelect;

    //已选择的人
    public ObservableArrayList<String> selectedUids = new ObservableArrayList<>();
    //禁用的用户
    public ArrayList<String> preSelectedUids;
    //选择最大数目
    public int contactChooseMax;
    //从H5跳转过来的
    public boolean fromH5;
    //仓库层
    private OrgRepository orgRepository;
    //线程池
    AppExecutors appExecutors;

    /**
     * Set once the current query delivers a list, so the error handler can ignore a failure that
     * arrives after a successful emission.
     */
    private boolean listSuccess = false;

    //当前子节点查询
    private Disposable listDisposable;

    /**
     * Id of the node whose children are shown. An empty value means the root, which makes
     * refreshData add the root path node; refresh() reloads this id.
     */
    public String currentOrgId;

    @Inject
    public OrgModel(Application application, OrgRepository orgRepository, AppExecutors appExecutors) {
        super(application);
        this.orgRepository = orgRepository;
        this.appExecutors = appExecutors;
    }

    /**
     * preUids are locked users that cannot be toggled unless fromH5 is set, and uids seed the
     * selection. The adapter gets its own copy of uids, so both lists start equal but are
     * different objects, and every later change must touch both. When CollectionUtils reports uids
     * as empty, the adapter gets a new empty list and selectedUids is left as it was.
     */
    public void initParams(ArrayList<String> preUids, ArrayList<String> uids, boolean selectItem, boolean multiSelect) {
        this.preSelectedUids = preUids;
        this.selectItem = selectItem;
        this.multiSelect = multiSelect;
        if (!CollectionUtils.isEmpty(uids)) {
            this.orgInfoAdapter.selectedUids = new ArrayList<>(uids);
            this.selectedUids.addAll(uids);
        } else {
            this.orgInfoAdapter.selectedUids = new ArrayList<>();
        }
        this.orgInfoAdapter.multiSelect = multiSelect;
        this.orgInfoAdapter.selectItem = selectItem;
        this.orgInfoAdapter.orgItemClickListener = this;
    }


    /**
     * 查询组织结构机构子结构
     *
     * @param orgId 组织机构 id
     */
    public void listOrgInfo(String orgId) {
        // The previous query is disposed first so that a slower earlier response cannot overwrite
        // the list for the newer node. listSuccess is reset so this query's error handling starts
        // fresh.
        currentOrgId = orgId;
        listSuccess = false;
        if (listDisposable != null) {
            listDisposable.dispose();
        }
        // The subscription is kept in listDisposable so that the next call can cancel it.
        listDisposable = orgRepository.listOrg(orgId)
                .compose(RxUtil.doInBackground())
                .subscribe(orgInfoLis -> {
                    listSuccess = true;
                    refreshData(orgInfoLis);
                }, throwable -> {
                    // An error after data has already arrived keeps the shown list. Otherwise the
                    // list is cleared and the loading indicator is ended.
                    if (listSuccess) {
                        return;
                    }
                    refreshCompleted.set(true);
                    orgInfoAdapter.setData(new ArrayList<>());
                    Logger.e(throwable, "查询 " + orgId + " 子节点异常");
                });
    }


    /**
     * 添加组织机构到机构路径
     */
    private void addOrgPath(OrgInfo orgInfo) {
        // New path nodes get a childSize of 0. The adapter marks the appended node as last and
        // unmarks the one before it.
        OrgPath orgPath = new OrgPath(orgInfo.getId(), orgInfo.getName(), 0);
        orgPathAdapter.addData(orgPath);
    }

    /**
     * 跳转到用户信息详情
     *
     * @param id 用户 uid
     */
    private void gotoProfile(String id) {
        ARouter.getInstance()
                .build("/app/activity/profile")
                .withString("uid", id)
                .navigation();
    }

    /**
     * 跳转到聊天
     */
    private void gotoChat(OrgInfo orgInfo) {
        LinkerInfo linkerInfo = new LinkerInfo(orgInfo.getId(), orgInfo.getName());
        ARouter.getInstance()
                .build("/app/chat")
                .withParcelable("/app/chat", linkerInfo)
                .navigation();
    }


    @Override
    public void onItemClicked(OrgInfo orgInfo, int position) {
        // A type of 0 marks a department, and any other type is treated as a person.
        if (orgInfo.getType() == 0) {
            //部门点击
            listOrgInfo(orgInfo.getId());
            addOrgPath(orgInfo);
        } else {
            //人员点击
            if (selectItem) {
                ContactSearchSelectChanged changed;
                UserInfo userInfo = orgInfo.toUserInfo();
                //已选择禁用用户不处理
                if (preSelectedUids != null && preSelectedUids.contains(userInfo.getId()) && !fromH5) {
                    return;
                }
                if (multiSelect) {
                    if (orgInfo.isSelected()) {//已选择
                        selectedUids.remove(orgInfo.getId());
                        orgInfoAdapter.selectedUids.remove(orgInfo.getId());
                        changed = new ContactSearchSelectChanged(userInfo, false, false,
                                ContactSearchSelectChanged.CHANGE_FROM_ORG);
                    } else {//未选择
                        // A contactChooseMax of 0 or less means there is no limit. For example,
                        // with a max of 3 and 3 already selected, a toast is shown and nothing
                        // changes. Deselecting is never capped.
                        if (contactChooseMax > 0 && selectedUids.size() >= contactChooseMax) {
                            ToastUtil.show("最多可以选择 " + contactChooseMax + " 人");
                            return;
                        }
                        selectedUids.add(orgInfo.getId());
                        orgInfoAdapter.selectedUids.add(orgInfo.getId());
                        changed = new ContactSearchSelectChanged(userInfo, true, false,
                                ContactSearchSelectChanged.CHANGE_FROM_ORG);
                    }
                    // The flag is flipped only after the branch above has read it to choose add or
                    // remove, so this step must stay after that branch.
                    orgInfo.setSelected(!orgInfo.isSelected());
                    // Only the clicked row is rebound.
                    orgInfoAdapter.notifyItemChanged(position);
                    EventBus.getDefault().post(changed);
                } else {
                    // In single-select mode the uid is added without any toggle or adapter update,
                    // and the posted event carries true as its third flag.
                    selectedUids.add(orgInfo.getId());
                    changed = new ContactSearchSelectChanged(userInfo, false, true,
                            ContactSearchSelectChanged.CHANGE_FROM_ORG);
                    EventBus.getDefault().post(changed);
                }
            } else {
                // Without selection mode, a click on a person opens their profile through the
                // ARouter route, with the uid passed as an extra.
                gotoProfile(orgInfo.getId());
            }
        }
    }

    /**
     * 已选择用户通知
     * 操作 selectUids
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedUserChanged(ContactSearchSelectChanged changed) {
        //只处理由已选择和搜索过来的改变
        if (changed.from != ContactSearchSelectChanged.CHANGE_FROM_SELECTED
                && changed.from != ContactSearchSelectChanged.CHANGE_FROM_SEARCH) {
            // Events posted by this model carry CHANGE_FROM_ORG and are dropped here, so its own
            // clicks are not applied a second time.
            return;
        }
        // Only removals act here. An event with add set to true changes nothing, and a uid that is
        // not in selectedUids is ignored.
        for (String uid : selectedUids) {
            if (TextUtils.equals(uid, changed.userInfo.getId()) && !changed.add) {
                selectedUids.remove(uid);
                orgInfoAdapter.remove(uid);
                // 遍历中修改了列表，移除后立即退出
                break;
            }
        }
    }

    public void refresh() {
        // Works on the networkIO executor and delivers results on the main thread. This
        // subscription is not stored, so listOrgInfo does not cancel it. RefreshOrgFinishedEvent
        // is posted on both success and failure, so listeners always learn that the refresh ended.
        orgRepository.forceRefreshOrg(currentOrgId)
                .subscribeOn(Schedulers.from(appExecutors.networkIO()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(orgInfoList -> {
                    refreshData(orgInfoList);
                    EventBus.getDefault().post(new RefreshOrgFinishedEvent());
                }, throwable -> {
                    refreshCompleted.set(true);
                    orgInfoAdapter.setData(new ArrayList<>());
                    Logger.e(throwable, "查询 " + currentOrgId + " 子节点异常");
                    EventBus.getDefault().post(new RefreshOrgFinishedEvent());
                });
    }


    /**
     * Shared by listOrgInfo and refresh. When currentOrgId is empty the root node is offered to
     * orgPathAdapter, whose hasAddRoot flag keeps repeated root loads from adding it twice.
     */
    private void refreshData(List<OrgInfo> orgInfoList) {
        refreshCompleted.set(true);
        orgInfoAdapter.setData(orgInfoList);
        rootOrgLoaded.set(true);
        if (TextUtils.isEmpty(currentOrgId)) {
            OrgPath rootPath = new OrgPath("", "示例公司", Integer.MAX_VALUE);
            orgPathAdapter.addData(rootPath);
        }
    }

}
