/*
 * Runs a dialer search on a background thread and hands the grouped results to a callback on the
 * main thread. Callers get the shared instance through getInstance and call the paged search
 * overload, which refuses to start until NativeInit reports the native layer ready. The background
 * step queries call logs, local contacts and, when a cloud profile is logged in, either cloud
 * contacts or the organization tree, turning each hit into a SearchResult. The lists come back in
 * a fixed array order: call log, local contacts, then cloud.
 */
package com.lanvilio.common;

import android.os.AsyncTask;
import android.os.Process;
import android.text.TextUtils;

import com.lanvilio.common.data.CallLogGroup;
import com.lanvilio.common.data.CloudProfile;
import com.lanvilio.common.data.SearchExtParams;
import com.lanvilio.common.data.SearchResult;
import com.lanvilio.utils.PerformanceTrack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import nortaDex.Contact;
import nortaDex.PhoneBookData;
import nortaDex.dataOrgTreeNode;

public class DialerSearchManager {
    private static final String TAG = DialerSearchManager.class.getSimpleName();
    /**
     * A cached pool starts threads as needed, so several searches launched one after another run
     * side by side instead of queuing on AsyncTask's default serial executor; its threads run at
     * background priority.
     */
    private static final Executor sExecutor = Executors.newCachedThreadPool(new PriorityThreadFactory("Logic-Job",Process.THREAD_PRIORITY_BACKGROUND));
    private static DialerSearchManager sInstance;

    /**
     * Lazily creates the single instance; synchronized so two threads calling it first at the same
     * moment can't build two instances.
     */
    public static synchronized DialerSearchManager getInstance() {
        if (sInstance == null)
            sInstance = new DialerSearchManager();
        return sInstance;
    }

    public List<SearchResult> search(String searchKey){
        return null;
    }

    /**
     * Returns the started task so the caller can cancel it; a cancelled AsyncTask skips
     * onPostExecute, so the callback is not called. Returns null without starting anything while
     * native init hasn't finished. startIndex and count only page the organization-tree search;
     * the call log, local and cloud-contact searches ignore them.
     */
    public AsyncTask search(final String searchKey, final int startIndex, final int count, final CallBack<List[]> callBack){
        if(!NativeInit.isInited()){
            DebugLog.e(TAG,"search Native not inited!");
            return null;
        }
        AsyncTask<Void, Integer,Object> asyncTask = new AsyncTask<Void, Integer, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                DebugLog.i(TAG,"search "+searchKey);
                PerformanceTrack.startTrack("dialer search");
                // A null key becomes empty so the local searches still run, but the cloud check
                // below tests the original searchKey, so null or empty input skips the cloud and
                // org-tree search entirely.
                String key = searchKey;
                if(key == null)
                    key="";
                // Index 0 holds call log hits, 1 local contacts and 2 cloud or org-tree hits;
                // index 3 is never assigned and stays null.
                List<SearchResult>[] result = new List[4];
                List<SearchResult> calllogResult = new ArrayList<>();
                List<SearchResult> contactLocalResult =new ArrayList<>();
                List<SearchResult> contactCloudResult = new ArrayList<>();
                try {
                    List<CallLogGroup> callLogGroups = CalllogManager.getInstance().searchCallLog(15,key);
                    if(callLogGroups!=null) {
                        for (CallLogGroup callLogGroup : callLogGroups) {
                            SearchResult sr = new SearchResult();
                            sr.name = callLogGroup.getName();
                            sr.number = callLogGroup.getNumber();
                            // Call log hits are tagged with type 1, while contact hits below carry
                            // the entry type reported by the native search.
                            sr.type = 1;
                            sr.setCallLogGroup(callLogGroup);
                            calllogResult.add(sr);
                        }
                    }
                    PhoneBookData[] phoneBookDatas = Contact.searchContactList(key);
                    if(phoneBookDatas!=null){
                        for(PhoneBookData data: phoneBookDatas){
                            SearchResult sr = new SearchResult();
                            sr.name = data.m_strUserName;
                            sr.number = data.m_strUserNumber;
                            sr.type = data.m_eType;
                            sr.mId = data.m_nativeData;
                            contactLocalResult.add(sr);
                        }
                    }
                    CloudProfile cp = SettingsManager.getInstance().getCloudProfile();
                    if(!TextUtils.isEmpty(searchKey)&&cp!=null&&cp.isLoged()){
                        int type = ContactManager.getCloudDirType();
                        // type 1 searches cloud contacts, type 2 searches the organization tree
                        if(type ==1) {
                            phoneBookDatas = Contact.searchCloudContact(key);
                            if(phoneBookDatas!=null){
                                for(PhoneBookData data: phoneBookDatas){
                                    SearchResult sr = new SearchResult();
                                    // A cloud entry with an empty name uses its number as the
                                    // display name.
                                    if(TextUtils.isEmpty(data.m_strUserName))
                                        sr.name = data.m_strUserNumber;
                                    else
                                        sr.name = data.m_strUserName;
                                    sr.number = data.m_strUserNumber;
                                    sr.type = data.m_eType;
                                    sr.mId = data.m_nativeData;
                                    contactCloudResult.add(sr);
                                }
                            }
                        }else if(type ==2){
                            // Asks the native layer for matching org nodes without names or
                            // leaves, limited to count results starting at startIndex.
                            dataOrgTreeNode dataOrgTreeNode = Contact.searchOrgTree(key,"",new SearchExtParams().disableGetName().disableGetLeaves().setSearchIndex(startIndex).setSearchResultCount(count).toJson());
                            if(dataOrgTreeNode!=null&&dataOrgTreeNode.m_listChildren!=null){
                                // Results are taken from the second level under the returned root:
                                // each child of the root groups nodes, and children with no nodes
                                // are skipped. A node of type 8 becomes a result of type 520;
                                // every other node becomes type 512.
                                for (dataOrgTreeNode dataOrgNode:dataOrgTreeNode.m_listChildren) {
                                    if(dataOrgNode.m_listChildren !=null&&dataOrgNode.m_listChildren.length>0){
                                        for(dataOrgTreeNode node :dataOrgNode.m_listChildren){
                                            SearchResult sr = new SearchResult();
                                            sr.name = node.m_strName;
                                            sr.number = node.m_strNumber;
                                            if(node.m_iType ==8) {
                                                sr.type = 520;
                                            }else{
                                                sr.type = 512;
                                            }
                                            contactCloudResult.add(sr);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The lists are stored only after every query has succeeded; if any query
                    // throws, all three slots stay null but the array is still returned, so the
                    // callback receives an array of nulls.
                    result[0] = calllogResult;
                    result[1] = contactLocalResult;
                    result[2] = contactCloudResult;
                }catch (Exception e){
                    e.printStackTrace();
                    DebugLog.e(TAG,"search exception:"+e.getLocalizedMessage());
                }
                PerformanceTrack.endTrackWithWarning("dialer search");
                return result;
            }

            @Override
            protected void onPostExecute(Object o) {
                // Runs on the main thread. doInBackground always returns the array, so o is never
                // null here and the callback fires even after a caught exception.
                if(callBack!=null&&o!=null)
                    callBack.onSuccess((List[])o);
            }
        };
        asyncTask.executeOnExecutor(sExecutor);
        return asyncTask;
    }

    /**
     * Receives the finished search result on the main thread.
     */
    public interface CallBack<Result>{
        void onSuccess(Result result);
    }
}
