/*
 * Tracks network availability, mobile-network use, the local IP address and a NAT type with its
 * public address in a single shared instance. Each of the three states has its own listener list.
 * The update methods compare the new value with the stored one and notify the matching list only
 * on a change. All register, unregister and update calls synchronize on the instance, and
 * callbacks run on the updating thread inside that lock. updateState reads the current network
 * facts itself through NetworkUtils, while IP and NAT values are pushed in by the caller.
 */
package com.lanvilio.common.notifier;

import com.lanvilio.common.AppWrapper;
import com.lanvilio.common.DebugLog;
import com.lanvilio.utils.NetworkUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkNotifier {
    private static NetworkNotifier sInstance;
    private static final String TAG = NetworkNotifier.class.getSimpleName();
    /**
     * Copy-on-write lists let the notify loops iterate a snapshot, so a listener that unregisters
     * during a callback does not break the loop.
     */
    private List<NetworkStateListener> mLsnrs = new CopyOnWriteArrayList<>();
    private boolean mAvailable;
    private boolean mUsingMobileNetwork;

    private List<IpAddressChangeListener> mIpLsnrs = new CopyOnWriteArrayList<>();
    private List<NatStateChangedListener> mNatStateChangeLsnrs = new CopyOnWriteArrayList<>();
    private String mIp;
    private boolean mFirstTime = true;
    /**
     * With -1 and a null address at the start, the first NAT update always notifies.
     */
    private int mNatType = -1;
    private String mNatAddress;

    public static synchronized NetworkNotifier getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkNotifier();
        }
        return sInstance;
    }

    public synchronized void registerNetworkStateListener(NetworkStateListener lsnr) {
        if (!mLsnrs.contains(lsnr)) mLsnrs.add(lsnr);
        DebugLog.i(TAG, "register network listener size " + mLsnrs.size());
    }

    public synchronized void registerIpListener(IpAddressChangeListener lsnr) {
        if (!mIpLsnrs.contains(lsnr)) mIpLsnrs.add(lsnr);
        DebugLog.i(TAG, "register ip listener size " + mIpLsnrs.size());
    }

    public synchronized void unregisterNetworkStateListener(NetworkStateListener lsnr) {
        mLsnrs.remove(lsnr);
        DebugLog.i(TAG, "unregisterListener size " + mLsnrs.size());
    }

    public synchronized void unregisterIpListener(IpAddressChangeListener lsnr) {
        mIpLsnrs.remove(lsnr);
        DebugLog.i(TAG, "unregister ip listener size " + mIpLsnrs.size());
    }

    public synchronized void registerNatStateChangeListener(NatStateChangedListener listener) {
        if (!mNatStateChangeLsnrs.contains(listener)) mNatStateChangeLsnrs.add(listener);
    }

    public synchronized void unregisterNatStateChangeListener(NatStateChangedListener listener) {
        mNatStateChangeLsnrs.remove(listener);
    }

    public interface NetworkStateListener {
        void onNetworkStateChanged(boolean available);
    }

    public interface IpAddressChangeListener {
        void onIpAddressChanged(String ip);
    }

    public interface NatStateChangedListener {
        void onNatStateChanged(int natType, String publicAddress);
    }

    /**
     * <code>{@link NetworkNotifier}</code>维护一个网络是否可用的状态值
     */
    public synchronized void updateState() {
        boolean available = NetworkUtils.isNetworkAvailable(AppWrapper.getApp());
        boolean isUsingMobileNetwork = NetworkUtils.isUsingMobileNetwork(AppWrapper.getApp());
        // The first call always notifies, even though nothing is stored yet to compare against.
        // The check below then sees equal values and does not notify a second time.
        if (mFirstTime) {
            mFirstTime = false;
            mAvailable = available;
            mUsingMobileNetwork = isUsingMobileNetwork;
            notifyState(available);
        }
        // A switch between mobile and non-mobile networks alone also notifies, passing the
        // unchanged availability. For example, moving from wifi to mobile while connected calls
        // every listener with true.
        if (mAvailable != available || mUsingMobileNetwork != isUsingMobileNetwork) {
            mAvailable = available;
            mUsingMobileNetwork = isUsingMobileNetwork;
            notifyState(mAvailable);
            DebugLog.w(TAG, "network available:" + mAvailable + ",isUsingMobileNetwork:" + mUsingMobileNetwork);
        }
    }

    private void notifyState(boolean available) {
        for (NetworkStateListener lsnr : mLsnrs) {
            lsnr.onNetworkStateChanged(available);
        }
    }

    public synchronized void updateIp(String ip) {
        // The stored address starts null, so the first call always stores the value and notifies.
        // After that, an equal string returns with no callback.
        if (mIp != null && mIp.equals(ip)) return;
        DebugLog.i(TAG, "updateIp " + ip);
        this.mIp = ip;
        for (IpAddressChangeListener lsnr : mIpLsnrs) {
            lsnr.onIpAddressChanged(mIp);
        }
    }

    public synchronized void updateNatState(int enable, String privatePublic) {
        // The early return needs the type and address to match and the stored address to be
        // non-null. A null public address therefore notifies on every call.
        if (mNatType == enable && mNatAddress != null && mNatAddress.equals(privatePublic)) return;
        mNatType = enable;
        mNatAddress = privatePublic;

        for (NatStateChangedListener listener : mNatStateChangeLsnrs) {
            listener.onNatStateChanged(mNatType, mNatAddress);
        }
    }
}
