/*
 * Runtime that creates one business manager per protocol id on first request, caches it in an
 * array, and routes observer registration to the managers each observer names. getManager checks
 * the id, then creates the array and fills the requested slot. Each of those two steps runs under
 * the class-wide lock and checks again after acquiring it. onDestroy tears down whichever managers
 * exist.
 */
package com.lanvilio.base.core;

import android.util.Log;

import java.util.concurrent.locks.ReentrantLock;

public class LanvilioRuntime extends AppRuntime {

    /** 不支持的协议类，用于防守程式 */
    private static final int MANAGER_START = -1;
    /**
     * Valid ids lie strictly between MANAGER_START and MANAGER_END, i.e. 0 and 1; MANAGER_END is
     * also the array length.
     */
    public static final int PROTOCOL_LOGIC = 0;
    public static final int PROTOCOL_EVENT = 1;
    private static final int MANAGER_END = 2;

    private BusinessManager[] arrManagers;

    @Override
    public void onDestroy() {
        // no manager has been requested yet
        if (arrManagers == null)
            return;
        for (int i = 0; i < MANAGER_END; i++) {
            BusinessManager mgr = arrManagers[i];
            if (mgr != null) {
                try {
                    // If one manager's onDestroy throws, the error is logged and the remaining
                    // managers are still destroyed.
                    mgr.onDestroy();
                } catch (Throwable t) {
                    Log.e("ElnRuntime", "", t);
                }
            }
        }
    }

    @Override
    public BusinessManager getManager(int managerID) {
        // For example, -1 and 2 throw, while 0 and 1 pass.
        if (managerID <= MANAGER_START || managerID >= MANAGER_END)
            throw new IllegalArgumentException("manager id=" + managerID
                    + " isn't valid[0,1].");

        if (arrManagers == null) {
            lock.lock();
            try {
                if (arrManagers == null)
                    arrManagers = new BusinessManager[MANAGER_END];
            } finally {
                lock.unlock();
            }
        }

        BusinessManager manager = arrManagers[managerID];
        if (manager == null) {
            lock.lock();
            try {
                // Read again under the lock, because another thread may have filled the slot
                // between the first check and lock().
                manager = arrManagers[managerID];
                if (manager == null) {
                    try {
                        // If creation throws, the error is logged and null is stored, so the slot
                        // stays empty and the next call tries again; callers must handle a null
                        // result.
                        manager = createManager(managerID);
                    } catch (Throwable t) {
                        Log.e("ElnRuntime", "getManager()", t);
                    }
                    arrManagers[managerID] = manager;
                }
            } finally {
                lock.unlock();
            }
        }

        return manager;
    }

    private BusinessManager createManager(int managerID) {
        return null;
    }

    public void addObserver(BusinessObserver observer) {
        if (observer == null)
            return;

        int[] arrMgrs = observer.deliveryByManager();
        if (arrMgrs == null || arrMgrs.length == 0)
            return;

        // An out-of-range id or a null manager ends the loop. Ids listed after it are not
        // processed, while ids processed earlier stay registered.
        for (int id : arrMgrs) {
            if (id <= MANAGER_START || id >= MANAGER_END)
                return;

            BusinessManager mgr = getManager(id);
            if (mgr == null)
                return;

            mgr.addObserver(observer);
        }
    }

    public void removeObserver(BusinessObserver observer) {
        if (observer == null)
            return;

        int[] arrMgrs = observer.deliveryByManager();
        if (arrMgrs == null || arrMgrs.length == 0)
            return;

        for (int id : arrMgrs) {
            if (id <= MANAGER_START || id >= MANAGER_END)
                return;

            BusinessManager mgr = getManager(id);
            if (mgr == null)
                return;

            mgr.removeObserver(observer);
        }
    }

    /**
     * Static, so every runtime instance shares this single lock.
     */
    public static final ReentrantLock lock = new ReentrantLock();
}
