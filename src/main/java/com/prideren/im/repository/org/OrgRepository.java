/*
 * Serves organisation listings by joining the local OrgInfo table with server fetches. listOrg
 * emits the stored children of a parent first, then a fresh list from the server, and that list
 * replaces the stored children. A per-parent timestamp map limits server fetches to one every 30
 * minutes unless forced. The top level is keyed by ROOT and uses its own endpoint. Database reads
 * and child fetches run on the db executor, and the root fetch runs on the network executor.
 */
package com.prideren.im.repository.org;

import android.text.TextUtils;

import com.prideren.baselibrary.util.CollectionUtils;
import com.prideren.im.api.Api;
import com.prideren.im.api.ApiInterceptor;
import com.prideren.im.db.AppDataBase;
import com.prideren.im.db.dao.OrgInfoDao;
import com.prideren.im.db.entity.OrgInfo;
import com.prideren.im.rx.ErrorInterceptor;
import com.prideren.im.util.AppExecutors;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class OrgRepository {

    private static final String ROOT = "root";
    private Api api;
    private AppExecutors appExecutors;
    private OrgInfoDao orgInfoDao;
    /**
     * Last fetch time in epoch milliseconds, keyed by parent id, or by ROOT for the top level. It
     * is a concurrent map because it is written from executor threads.
     */
    private Map<String, Long> orgTime = new ConcurrentHashMap<>(5);

    /**
     * 30 × 60 × 1000 = 1,800,000 ms, which is 30 minutes.
     */
    private long timeFilter = 30 * 60 * 1000L;


    @Inject
    public OrgRepository(AppExecutors appExecutors, Api api) {
        this.appExecutors = appExecutors;
        this.api = api;
    }

    /**
     * A null parent id becomes empty, which selects the root level. Because isRoot is passed as
     * forceRefresh, the root is refetched on every call, while a child is refetched only after 30
     * minutes. While a child is throttled the network side is Maybe.never(), so the Flowable emits
     * the local list and then neither emits nor completes.
     */
    public Flowable<List<OrgInfo>> listOrg(String parentId) {
        if (parentId == null) {
            parentId = "";
        }
        boolean isRoot = TextUtils.isEmpty(parentId);
        return Maybe.concat(listOrgInfoFromLocal(parentId), listOrgInfoFromNet(parentId, isRoot))
                .subscribeOn(Schedulers.from(appExecutors.dbIO()))
                .filter(list -> list != null);

    }

    /**
     * The stored row of the org with this id, as a list of at most one. It is empty when the org
     * was never listed under its parent.
     */
    public Maybe<List<OrgInfo>> queryOrg(String id) {
        return AppDataBase.getInstance()
                .orgInfoDao()
                .queryOrg(id)
                .subscribeOn(Schedulers.from(appExecutors.dbIO()));
    }

    private Maybe<List<OrgInfo>> listOrgInfoFromLocal(String parentId) {
        return AppDataBase.getInstance()
                .orgInfoDao()
                .listOrg(parentId);
    }

    /**
     * Bypasses the 30-minute check for a child parent id, and an empty parentId goes to the root
     * fetch.
     */
    public Maybe<List<OrgInfo>> forceRefreshOrg(String parentId) {
        return listOrgInfoFromNet(parentId, true);
    }

    private Maybe<List<OrgInfo>> listOrgInfoFromNet(String parentId, boolean forceRefresh) {
        if (TextUtils.isEmpty(parentId)) return rootOrgInfoFromNet(parentId, forceRefresh);
        Long time = orgTime.get(parentId);
        // Example: after a fetch at time t, a call at t + 10 minutes gets never(), and a call at t
        // + 31 minutes asks the server again.
        if (time != null && System.currentTimeMillis() - time < timeFilter && !forceRefresh)
            return Maybe.never();
        return api.listOrgInfo(parentId, ApiInterceptor.getAppTraceHeadMap("eyutong_list_org_info", "OrgActivity", ""))
                .onErrorResumeNext(new ErrorInterceptor<List<OrgInfo>>())
                .defaultIfEmpty(new ArrayList<>())
                .subscribeOn(Schedulers.from(appExecutors.dbIO()))
                .doOnSuccess(orgInfos -> {
                    // An empty result records no time, so the next call retries at once, yet the
                    // stored children are still cleared.
                    if (!CollectionUtils.isEmpty(orgInfos)) orgTime.put(parentId, System.currentTimeMillis());
                    // Deleting before saving ensures that rows which no longer come back from the
                    // server do not stay under this parent.
                    AppDataBase.getInstance()
                            .orgInfoDao()
                            .deleteOrg(parentId);
                    for (OrgInfo item : orgInfos) {
                        // Server rows are tagged with the requested parent so the local listOrg
                        // query finds them under it.
                        item.setParentId(parentId);
                    }
                    AppDataBase.getInstance()
                            .orgInfoDao()
                            .saveOrg(orgInfos);
                });
    }

    private Maybe<List<OrgInfo>> rootOrgInfoFromNet(String parentId, boolean forceRefresh) {
        Long time = orgTime.get(ROOT);
        if (time != null && System.currentTimeMillis() - time < timeFilter && !forceRefresh)
            return Maybe.never();
        return api.topOrgInfo(ApiInterceptor.getAppTraceHeadMap("eyutong_list_org_info", "OrgActivity", ""))
                .onErrorResumeNext(new ErrorInterceptor<>())
                .defaultIfEmpty(new ArrayList<>())
                .subscribeOn(Schedulers.from(appExecutors.networkIO()))
                .doOnSuccess(orgInfos -> {
                    // Unlike the child path, the time is recorded even for an empty result, and
                    // old root rows are not deleted before saving.
                    orgTime.put(ROOT, System.currentTimeMillis());
                    // The save is handed to the db executor, so the Maybe can emit before the rows
                    // are stored.
                    appExecutors.dbIO().execute(() -> {
                        for (OrgInfo item : orgInfos) {
                            item.setParentId(parentId);
                        }
                        AppDataBase.getInstance()
                                .orgInfoDao()
                                .saveOrg(orgInfos);
                    });

                });
    }
}
