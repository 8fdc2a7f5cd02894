/*
 * Wraps the native contact API behind one object: local contacts are searched, added, edited and
 * deleted through it, cloud directory entries are searched and named, call-history records are
 * stored and read, and organisation trees are fetched and turned into OrgNode objects. Native
 * records (PhoneBookData, dataContact, dataHistoryContact, dataOrgTreeNode) become Contact or
 * OrgNode through the static convert methods, and search results are ordered with COMPARATOR. A
 * 50-entry LRU cache maps prefixed numbers to display names, and add, delete and edit evict the
 * entries for the numbers they touch. The private constructor, run once by getInstance, registers
 * the native cloud phone-book listener that relays events to registered listeners, and it also
 * assigns the single-thread executor that the static getOrgRoot posts to.
 */
package com.lanvilio.common;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.LruCache;

import com.lanvilio.common.data.Contact;
import com.lanvilio.common.data.OrgNode;
import com.lanvilio.common.data.OrgNodeData;
import com.lanvilio.common.data.SearchExtParams;
import com.lanvilio.logic.R;
import com.lanvilio.utils.Job;
import com.lanvilio.utils.PerformanceTrack;
import com.lanvilio.utils.PinYinUtils;
import com.lanvilio.utils.ThreadPool;
import com.lanvilio.vcm.logic.response.GetTreeNodeInfoByIdsResponse;
import com.lanvilio.vcm.logic.util.LogicManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import nortaDex.PhoneBookData;
import nortaDex.PhoneNumPair;
import nortaDex.TalkListenerManager;
import nortaDex.TalkLogicEvent;
import nortaDex.dataContact;
import nortaDex.dataHistoryContact;
import nortaDex.dataOrgTreeNode;

/**
 * 用于内置通讯录的查询，修改，增删，排序
 */
public class ContactManager {
    private static final String TAG = "ContactManager";
    /**
     * Prefixes on cache keys keep a local name and a cloud name for the same number apart, e.g.
     * number 1001 is stored under L1001 for a local match and under C1001 for a cloud match.
     */
    private static final String CONTACT_LOCAL_PREFIX = "L";
    private static final String CONTACT_CLOUD_PREFIX = "C";
    private static ContactManager sInstance;
    /**
     * Static, but assigned only in the constructor; getOrgRoot hands it to ThreadPool.post so its
     * tree loads run one at a time, while the other async tree calls post without it.
     */
    private static Executor mSingleExecutor;
    /**
     * Memoised result of the native getMyId; an empty value means not fetched yet, and clearMyId
     * resets it so the next getMyId queries the native layer again.
     */
    private static String sMyId = "";
    /**
     * Orders contacts by first-letter bucket and then by pinyin; entries whose first letter is '#'
     * go after all others, and within one first letter a Chinese name goes before a non-Chinese
     * one.
     */
    public static final Comparator<Contact> COMPARATOR = new Comparator<Contact>() {

        @Override
        public int compare(Contact lhs, Contact rhs) {
            String lhsSortKey = lhs.getFirstLetter();
            String rhsSortKey = rhs.getFirstLetter();
            // A '#' entry compares greater than any lettered entry, so it sinks to the end; two
            // '#' entries fall back to pinyin order.
            if (lhsSortKey.equals("#") || rhsSortKey.equals("#")) {
                if (lhsSortKey.equals("#") && rhsSortKey.equals("#")) {
                    return lhs.getPinyin().compareTo(rhs.getPinyin());
                } else if (lhsSortKey.equals("#")) {
                    return 1;
                } else {
                    return -1;
                }
            } else {
                // Same first letter but different script: the Chinese name sorts first whatever
                // the pinyin says, e.g. both with first letter 'Z', a Chinese lhs and non-Chinese
                // rhs give -1.
                if (lhsSortKey.equals(rhsSortKey) && lhs.isChinese()
                        && !rhs.isChinese()) {
                    return -1;
                } else if (lhsSortKey.equals(rhsSortKey) && !lhs.isChinese() &&
                        rhs.isChinese()) {
                    return 1;
                }
                // Every other pair, including pairs with different first letters, is decided by
                // plain string order of the pinyin, which the converters store uppercased.
                return lhs.getPinyin().compareTo(rhs.getPinyin());
            }
        }
    };


    /**
     * Callbacks for cloud phone-book events, relayed by mCloudPhoneBookEvent to each listener in
     * mLsnrs.
     */
    public interface OnCloudPhoneBookChangeListener {
        void onCloudPhoneBookChange();

        void onCloudPhoneBookEnableChanged(boolean enable);
    }

    /**
     * Empty implementation of both callbacks, so a listener can extend it and override only the
     * one it needs.
     */
    public static class OnCloudPhoneBookChangeListenerAdapter implements OnCloudPhoneBookChangeListener {

        @Override
        public void onCloudPhoneBookChange() {

        }

        @Override
        public void onCloudPhoneBookEnableChanged(boolean enable) {

        }
    }

    /**
     * Copy-on-write so the event callbacks can iterate without locking while registerListener and
     * unregisterListener modify it under the instance lock.
     */
    private List<OnCloudPhoneBookChangeListener> mLsnrs = new CopyOnWriteArrayList<>();

    /**
     * Lazily creates the singleton under the class lock; the first call is the one that builds the
     * executor and registers the native event listener.
     */
    public static synchronized ContactManager getInstance() {
        if (sInstance == null) {
            sInstance = new ContactManager();
        }
        return sInstance;
    }

    /**
     * Keys are prefix plus number, values are display names; LruCache counts each entry as size 1
     * by default, so at most 50 names are kept and the least recently used one is evicted first.
     */
    private LruCache<String, String> mContactNameCache = new LruCache<>(50);

    private ContactManager() {
        mSingleExecutor = Executors.newSingleThreadExecutor();
        // Hands the native layer the anonymous handler defined below, which fans enable-changed,
        // changed and page-load events out to mLsnrs.
        TalkListenerManager.setCloudPhoneBookEventListener(mCloudPhoneBookEvent);
    }

    public synchronized void registerListener(OnCloudPhoneBookChangeListener listener) {
        // Duplicate registrations are ignored, so a listener registered twice is still notified
        // once per event.
        if (!mLsnrs.contains(listener)) {
            mLsnrs.add(listener);
        }
    }

    public synchronized void unregisterListener(OnCloudPhoneBookChangeListener listener) {
        mLsnrs.remove(listener);
    }

    public List<Contact> getAllLocaleContact() {
        PerformanceTrack.startTrack("search contact local");
        // An empty key with isCloud false asks the native search for all local entries; results
        // come back sorted by COMPARATOR.
        List<Contact> list = search("", false, false);
        PerformanceTrack.endTrackWithWarning("search contact local");
        return list;
    }

    public List<Contact> getAllCloudContact() {
        PerformanceTrack.startTrack("search contact cloud");
        // excludeVmr is false here, so entries with native type 520 are included as Contact type
        // 3.
        List<Contact> list = search("", true, false);
        DebugLog.i(TAG, "cloud contact size " + list.size());
        PerformanceTrack.endTrackWithWarning("search contact cloud");
        return list;
    }

    /**
     * Evicts both prefixed cache entries for each number on the contact so the next lookup
     * rebuilds the name from the stores; a null contact is ignored.
     */
    private void refreshContactNameCache(Contact contact) {
        if (contact == null) {
            return;
        }
        List<Contact.NumberItem> numberItems = contact.getNumbers();
        for (Contact.NumberItem numberItem : numberItems) {
            // cache keys carry the local/cloud prefix
            releaseCache(numberItem.number);
        }
    }

    /**
     * Resolves a name in this order: cached cloud name (only when needLoadCloudCache is set),
     * cached local name, native local search, then native cloud lookup (again only with
     * needLoadCloudCache); a name found in a store is cached under its prefix, and the number
     * itself is returned when nothing matches. E.g. for 1001 with no local contact but a cloud
     * name, C1001 is cached and that name returned; with needLoadCloudCache false the result is
     * "1001".
     */
    private String getCachedName(String number, boolean needLoadCloudCache) {
        if (number == null) {
            DebugLog.e(TAG, "getCachedName number is null");
            return "";
        }
        String contactName;

        if (needLoadCloudCache) {
            contactName = mContactNameCache.get(CONTACT_CLOUD_PREFIX + number);
            if (!TextUtils.isEmpty(contactName)) {
                return contactName;
            }
        }
        contactName = mContactNameCache.get(CONTACT_LOCAL_PREFIX + number);
        if (!TextUtils.isEmpty(contactName)) {
            return contactName;
        }

        if (TextUtils.isEmpty(contactName)) {
            // The local search is a native call, so it runs only after both cache reads miss.
            Contact contact = searchLocalContactByNumber(number);
            if (contact != null) {
                contactName = contact.getName();
                mContactNameCache.put(CONTACT_LOCAL_PREFIX + number, contactName);
                DebugLog.i(TAG, "build cache " + CONTACT_LOCAL_PREFIX + number + " " + contactName);
                return contactName;
            }
            if (needLoadCloudCache) {
                contactName = getInstance().getCloudNameByNumber(number);
                if (!TextUtils.isEmpty(contactName)) {
                    mContactNameCache.put(CONTACT_CLOUD_PREFIX + number, contactName);
                    DebugLog.i(TAG, "build cache " + CONTACT_CLOUD_PREFIX + number + " " + contactName);
                    return contactName;
                }
            }
        }
        return number;
    }

    public String getCachedName(String number) {
        // Full lookup that also consults cloud sources.
        return getCachedName(number, true);
    }

    public String getLocalCacheName(String number) {
        // Reads only the L-prefixed cache entry and the local contact store, skipping both cloud
        // steps.
        return getCachedName(number, false);
    }

    /**
     * Checks the cloud and then the local cache entry, but on a miss asks only the cloud
     * directory, not the local store, and returns an empty string rather than the number when no
     * name is found, so callers can tell a miss from a match.
     */
    public String getCloudCacheName(String number) {
        if (number == null) {
            DebugLog.e(TAG, "getCloudCacheName number is null");
            return "";
        }
        String contactName;
        contactName = mContactNameCache.get(CONTACT_CLOUD_PREFIX + number);
        if (!TextUtils.isEmpty(contactName)) {
            return contactName;
        }
        contactName = mContactNameCache.get(CONTACT_LOCAL_PREFIX + number);
        if (!TextUtils.isEmpty(contactName)) {
            return contactName;
        }

        if (TextUtils.isEmpty(contactName)) {
            contactName = getInstance().getCloudNameByNumber(number);
            if (!TextUtils.isEmpty(contactName)) {
                mContactNameCache.put(CONTACT_CLOUD_PREFIX + number, contactName);
                DebugLog.i(TAG, "build cache " + CONTACT_CLOUD_PREFIX + number + " " + contactName);
                return contactName;
            }
        }
        return "";
    }

    /**
     * Null or empty numbers are ignored; otherwise the local and cloud keys for the number are
     * both removed.
     */
    public void releaseCache(String number) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        mContactNameCache.remove(CONTACT_CLOUD_PREFIX + number);
        mContactNameCache.remove(CONTACT_LOCAL_PREFIX + number);
    }

    public String getCloudNameByNumber(String strNumber) {
        PerformanceTrack.startTrack("getCloudNameByNumber");
        String result;
        // With the contact module enabled in settings the name comes from the native cloud
        // directory; otherwise it is asked of AppWrapper's out interface through findContactName.
        if (SettingsManager.getInstance().getEnableContactModule()) {
            result = nortaDex.Contact.getCloudNameByNumber(strNumber);
        } else {
            result = AppWrapper.getInstance().getOutInterface().findContactName(strNumber);
        }
        PerformanceTrack.endTrackWithWarning("getCloudNameByNumber");
        return result;
    }

    /**
     * Queries one native store, converts each hit to a Contact and sorts the result with
     * COMPARATOR; before native init it returns an empty list without querying, and a null key is
     * searched as an empty string.
     */
    public List<Contact> search(String searchKey, boolean isCloud, boolean excludeVmr) {
        ArrayList<Contact> result = new ArrayList<>();

        if (!NativeInit.isInited()) {
            DebugLog.e(TAG, "search Native not inited!");
            return result;
        }
        PerformanceTrack.startTrack("search contact");
        DebugLog.i(TAG, "search " + searchKey);
        if (searchKey == null) {
            searchKey = "";
        }
        // Read once per search and used only to choose the Contact type of cloud entries with
        // native type 512.
        boolean isYms = CloudManager.getInstance().isUsingYmsAccount();

        if (isCloud) {
            // 云端搜索
            PerformanceTrack.startTrack("SearchContactCloud");
            PhoneBookData[] cloudData = nortaDex.Contact.searchCloudContact(searchKey);
            if (cloudData != null) {
                PerformanceTrack.startTrack("SearchContactCloudConvert");
                for (int index = 0; index < cloudData.length; ++index) {
                    PhoneBookData item = cloudData[index];
                    Contact contact = new Contact();
                    // Cloud contacts get their 1-based position in this result as id, e.g. the
                    // third hit gets 3, so the id is tied to this search rather than to a stored
                    // record.
                    contact.setId(index + 1);
                    // Native type 512 becomes Contact type 2 when isUsingYmsAccount is true and 1
                    // otherwise; 520 becomes type 3 unless excludeVmr is set; any other code, and
                    // 520 with excludeVmr, is logged and dropped.
                    if (item.m_eType == 512) {
                        contact.setType(isYms ? 2 : 1);
                        convertContact(item, contact);
                        result.add(contact);
                    } else if (!excludeVmr && item.m_eType == 520) {
                        contact.setType(3);
                        convertContact(item, contact);
                        result.add(contact);
                    } else {
                        DebugLog.e(TAG, "search item type is error,type is : " + item.m_eType + ",userName is :" + item.m_strUserName + ",userNumber is: " + item.m_strUserNumber);
                    }
                }
                PerformanceTrack.endTrackWithWarning("SearchContactCloudConvert");
            }
            PerformanceTrack.endTrackWithWarning("SearchContactCloud");
        } else {
            // 本地搜索
            PerformanceTrack.startTrack("SearchContactLocal");
            PhoneBookData[] localData = nortaDex.Contact.searchContact(searchKey);
            if (localData != null) {
                PerformanceTrack.startTrack("SearchContactLocalConvert");
                for (PhoneBookData phoneBookData : localData) {
                    // Only entries with m_eType 4 are kept; the full record is loaded with
                    // toContactData from m_nativeData, and that conversion also sets the contact
                    // id from the record.
                    if (phoneBookData.m_eType == 4) {
                        Contact c = new Contact();
                        c.setType(0);
                        dataContact native_contact = nortaDex.Contact.toContactData(phoneBookData.m_nativeData);
                        if (null != native_contact) {
                            convertContact(native_contact, c);
                            result.add(c);
                        } else {
                            DebugLog.e(TAG, "nativeContact is null!");
                        }
                    }
                }
                PerformanceTrack.endTrackWithWarning("SearchContactLocalConvert");
            }
            PerformanceTrack.endTrackWithWarning("SearchContactLocal");

        }
        // Sorts in place whichever branch filled the list, so local and cloud results share the
        // same ordering.
        Collections.sort(result, COMPARATOR);
        PerformanceTrack.endTrackWithWarning("search contact");
        return result;
    }

    /**
     * Returns null before native init or when no contact holds the number; a null number is
     * searched as an empty string.
     */
    public Contact searchLocalContactByNumber(String number) {
        if (!NativeInit.isInited()) {
            DebugLog.e(TAG, "searchByNumber Native not inited!");
            return null;
        }
        PerformanceTrack.startTrack("searchByNumber");
        DebugLog.i(TAG, "search " + number);
        Contact c = null;
        dataContact contact = nortaDex.Contact.searchContactByNumber(number == null ? "" : number);
        if (contact != null) {
            c = new Contact();
            convertContact(contact, c);
        }
        PerformanceTrack.endTrackWithWarning("searchByNumber");
        return c;
    }

    /**
     * Same pattern as searchLocalContactByNumber, keyed by name; null before native init or when
     * nothing matches.
     */
    public Contact searchContactByName(String name) {
        if (!NativeInit.isInited()) {
            DebugLog.e(TAG, "searchContactByName Native not inited!");
            return null;
        }
        PerformanceTrack.startTrack("searchContactByName");
        Contact c = null;
        dataContact contact = nortaDex.Contact.searchContactByName(name == null ? "" : name);
        if (contact != null) {
            c = new Contact();
            convertContact(contact, c);
        }
        PerformanceTrack.endTrackWithWarning("searchContactByName");
        return c;
    }

    /**
     * Evicts cached names for the new contact's numbers first, so a number that was cached as a
     * plain number or another name resolves afresh, then converts to a native record, stores it,
     * and copies the returned record back into the caller's object, including the id carried in
     * m_nativeData.
     */
    public Contact add(Contact contact) {
        PerformanceTrack.startTrack("add contact");
        refreshContactNameCache(contact);
        dataContact nativeContact = new dataContact();
        convertContact(contact, nativeContact);
        nativeContact = nortaDex.Contact.addContact(nativeContact);
        convertContact(nativeContact, contact);
        PerformanceTrack.endTrackWithWarning("add contact");
        return contact;
    }

    public boolean delete(Contact contact) {
        // Id 0 is rejected with IllegalArgumentException before any cache or native work.
        if (contact.getId() == 0) {
            throw new IllegalArgumentException("contact.id == 0");
        }
        PerformanceTrack.startTrack("delete contact");
        // Cache entries are evicted before the native delete, so a later lookup of these numbers
        // goes back to the stores.
        refreshContactNameCache(contact);
        DebugLog.i(TAG, "delete " + contact.getName());
        boolean r = nortaDex.Contact.deleteContact(contact.getId());
        PerformanceTrack.endTrackWithWarning("delete contact");
        return r;
    }

    public boolean edit(Contact contact) {
        // Same id-0 rule as delete.
        if (contact.getId() == 0) {
            throw new IllegalArgumentException("contact.id == 0");
        }
        PerformanceTrack.startTrack("edit contact");
        // The stored version is read before updateContact overwrites it, so numbers removed by the
        // edit lose their cached names as well as the numbers added by it.
        Contact oldContact = ContactManager.toContact(contact.getId());
        refreshContactNameCache(oldContact);
        refreshContactNameCache(contact);
        DebugLog.i(TAG, "edit " + contact);
        dataContact nativeContact = new dataContact();
        convertContact(contact, nativeContact);
        boolean r = nortaDex.Contact.updateContact(contact.getId(), nativeContact);
        PerformanceTrack.endTrackWithWarning("edit contact");
        return r;
    }

    public void addHistoryContact(Contact contact) {
        dataHistoryContact historyContact = new dataHistoryContact();
        // Contact types are mapped to the history type codes by convertHistoryContact before the
        // native add.
        convertHistoryContact(contact, historyContact);
        nortaDex.Contact.addHistoryContact(historyContact);
    }

    public void deleteHistoryContact(long id) {
        nortaDex.Contact.deleteHistoryContact(id);
    }

    public List<Contact> getHistoryContactList() {
        // Passes the same argument 13 that deleteAllHistoryContact uses; each item's m_nativeData
        // is an id that toHistoryContact resolves with a further native call per entry.
        PhoneBookData[] historyListData = nortaDex.Contact.getHistoryContactList(13);
        List<Contact> contacts = new ArrayList<>();
        if (historyListData != null) {
            for (PhoneBookData historyData : historyListData) {
                Contact contact = ContactManager.toHistoryContact(historyData.m_nativeData);
                contacts.add(contact);
            }
        }

        return contacts;
    }

    public boolean deleteAllHistoryContact() {
        return nortaDex.Contact.deleteAllHistoryContact(13);
    }

    /**
     * Timed wrapper over the native matchSubKey; the returned string is passed back unchanged.
     */
    public String matchSubKey(String name, String key, boolean bPinyin) {
        PerformanceTrack.startTrack("matchSubKey");
        String c = nortaDex.Contact.matchSubKey(name, key, bPinyin);
        PerformanceTrack.endTrackWithWarning("matchSubKey");
        return c;
    }

    /**
     * Maps Contact types 0 to 3 onto codes 1, 2, 4 and 8; any other type leaves m_iType as it was.
     * A null number list yields an empty array, and a null source returns without touching the
     * target.
     */
    public static void convertHistoryContact(Contact source, dataHistoryContact target) {
        if (source == null) {
            return;
        }
        switch (source.getType()) {
            case 0:
                target.m_iType = 1;
                break;
            case 1:
                target.m_iType = 2;
                break;
            case 2:
                target.m_iType = 4;
                break;
            case 3:
                target.m_iType = 8;
                break;
            default:
                break;
        }
        int listSize = source.getNumbers() == null ? 0 : source.getNumbers().size();
        target.m_listNumber = new String[listSize];
        for (int index = 0; index < listSize; ++index) {
            Contact.NumberItem historyItem = source.getNumbers().get(index);
            target.m_listNumber[index] = historyItem.number;
        }
        target.m_strName = source.getName();

    }

    /**
     * Reverses the type mapping above; every number item is tagged with the record's m_iType
     * rather than a per-number type, and unknown codes leave the target type unchanged.
     */
    public static void convertHistoryContact(dataHistoryContact source, Contact target) {
        if (source.m_listNumber != null) {
            target.setNumbers(new ArrayList<Contact.NumberItem>());
            for (String value : source.m_listNumber) {
                target.getNumbers().add(new Contact.NumberItem(value, source.m_iType));
            }
        }
        switch (source.m_iType) {
            case 1:
                target.setType(0);
                break;
            case 2:
                target.setType(1);
                break;
            case 4:
                target.setType(2);
                break;
            case 8:
                target.setType(3);
                break;
            default:
                break;
        }

        // Without a stored name the first number stands in, e.g. numbers ["1001", "1002"] with an
        // empty name give name "1001"; with no numbers the name is left unset.
        if (!TextUtils.isEmpty(source.m_strName)) {
            target.setName(source.m_strName);
        } else if (target.getNumbers() != null && target.getNumbers().size() > 0) {
            target.setName(target.getNumbers().get(0).number);
        }
    }

    /**
     * Copies id, group and name, takes the native short pinyin uppercased or computes pinyin from
     * the name when it is empty, then flags the contact Chinese when the uppercased name differs
     * from that pinyin, e.g. name "abc" with pinyin "ABC" is not Chinese.
     */
    public static void convertContact(dataContact source, Contact target) {
        target.setId(source.m_nativeData);
        target.setGroup(source.m_mskGroup);
        target.setName(source.m_strDisplayName);
        if (!TextUtils.isEmpty(source.m_strJianPin)) {
            target.setPinyin(source.m_strJianPin.toUpperCase());
        } else {
            DebugLog.e(TAG, source.m_strDisplayName + "逻辑层简拼为空");
            String pinyin = PinYinUtils.getPingYin(source.m_strDisplayName);
            target.setPinyin(pinyin.toUpperCase());
        }
        target.setChinese(!target.getName().toUpperCase().equals(target.getPinyin()));
        // When the native number list is null the target's numbers are left as they were.
        if (source.m_listNumber != null) {
            target.setNumbers(new ArrayList<Contact.NumberItem>());
            convertPhoneNumberPair(source.m_listNumber, target.getNumbers());
        }
    }

    /**
     * Uses the number as name when the user name is empty, and produces at most one NumberItem,
     * typed with the entry's m_eType; the pinyin fallback is computed from m_strUserName.
     */
    private static void convertContact(PhoneBookData source, Contact target) {
        if (TextUtils.isEmpty(source.m_strUserName)) {
            target.setName(source.m_strUserNumber);
        } else {
            target.setName(source.m_strUserName);
        }
        if (!TextUtils.isEmpty(source.m_strJianPin)) {
            target.setPinyin(source.m_strJianPin.toUpperCase());
        } else {
            DebugLog.e(TAG, source.m_strUserName + "逻辑层简拼为空");
            String pinyin = PinYinUtils.getPingYin(source.m_strUserName);
            target.setPinyin(pinyin.toUpperCase());
        }

        target.setChinese(!target.getName().toUpperCase().equals(target.getPinyin()));

        if (!TextUtils.isEmpty(source.m_strUserNumber)) {
            target.setNumbers(new ArrayList<Contact.NumberItem>());
            target.getNumbers().add(new Contact.NumberItem(source.m_strUserNumber, source.m_eType));
        }
    }

    /**
     * The id travels in m_nativeData; a null number list leaves m_listNumber unset rather than
     * empty.
     */
    private static void convertContact(Contact source, dataContact target) {
        target.m_mskGroup = source.getGroup();
        if (source.getNumbers() != null) {
            target.m_listNumber = new PhoneNumPair[source.getNumbers().size()];
            convertPhoneNumberPair(source.getNumbers(), target.m_listNumber);
        }
        target.m_nativeData = source.getId();
        target.m_strDisplayName = source.getName();
    }

    /**
     * Returns an empty Contact, not null, when the native layer has no record for the id.
     */
    public static Contact toContact(long id) {
        Contact c = new Contact();
        dataContact contact = nortaDex.Contact.toContactData(id);
        if (contact != null) {
            convertContact(contact, c);
        }
        return c;
    }

    /**
     * The id is set before conversion so it is kept even when no native history record exists.
     */
    public static Contact toHistoryContact(long id) {
        Contact c = new Contact();
        c.setId(id);
        dataHistoryContact contact = nortaDex.Contact.toHistoryContact(id);
        if (contact != null) {
            convertHistoryContact(contact, c);
        }
        return c;
    }

    /**
     * Appends to the target in source order; existing target items are kept.
     */
    private static void convertPhoneNumberPair(PhoneNumPair[] sources, List<Contact.NumberItem> target) {
        for (PhoneNumPair source : sources) {
            Contact.NumberItem item = new Contact.NumberItem(source.m_strNum, source.m_iType);
            target.add(item);
        }
    }

    /**
     * The target array needs at least sources.size() slots; the caller allocates exactly that
     * many.
     */
    private static void convertPhoneNumberPair(List<Contact.NumberItem> sources, PhoneNumPair[] target) {
        for (int index = 0; index < sources.size(); ++index) {
            Contact.NumberItem number = sources.get(index);
            PhoneNumPair pair = new PhoneNumPair();
            pair.m_iType = number.type;
            pair.m_strNum = number.number;
            target[index] = pair;
        }
    }

    /**
     * Logs each local contact on its own line; it runs a full local search, so it costs as much as
     * getAllLocaleContact.
     */
    public void dump() {
        DebugLog.i(TAG, "dump contact list:");
        List<Contact> contactList = getAllLocaleContact();
        for (Contact c : contactList) {
            DebugLog.i(TAG, c.toString());
        }
    }

    private void notifyCloudPhoneBookChanged() {
        // Iterates a snapshot of the copy-on-write list, so a listener may unregister itself
        // inside the callback without disturbing the loop.
        for (OnCloudPhoneBookChangeListener lsnr : mLsnrs) {
            lsnr.onCloudPhoneBookChange();
        }
    }

    /**
     * Registered with the native layer in the constructor; its three callbacks are the only source
     * of listener notifications.
     */
    private TalkLogicEvent.CloudPhoneBookEvent mCloudPhoneBookEvent = new TalkLogicEvent.CloudPhoneBookEvent() {

        @Override
        public void OnCloudPhoneBookEnableChanged(boolean bEnable) {
            DebugLog.i(TAG, "OnCloudPhoneBookEnableChanged " + bEnable);
            for (OnCloudPhoneBookChangeListener lsnr : mLsnrs) {
                lsnr.onCloudPhoneBookEnableChanged(bEnable);

            }
        }

        @Override
        public void OnCloudPhoneBookChanged(boolean bHasChange) {
            DebugLog.i(TAG, "OnCloudPhoneBookChanged hasChange=" + bHasChange);
            // Listeners hear of a change only when bHasChange is true, and are notified before
            // CloudManager refreshes the user name.
            if (bHasChange) {
                PerformanceTrack.startTrack("OnCloudPhoneBookChanged");
                notifyCloudPhoneBookChanged();
                CloudManager.getInstance().updateUserName();
                PerformanceTrack.endTrackWithWarning("OnCloudPhoneBookChanged");
            }
        }

        @Override
        public void OnCloudPhoneBookPageLoad(int LoadNumbers) {
            DebugLog.i(TAG, "OnCloudPhoneBookPageLoad LoadNumbers=" + LoadNumbers);
            PerformanceTrack.startTrack("OnCloudPhoneBookPageLoad");
            notifyCloudPhoneBookChanged();
            PerformanceTrack.endTrackWithWarning("OnCloudPhoneBookPageLoad");
        }
    };

    /**
     * Loads the root tree on mSingleExecutor so successive calls run in order; finish reports
     * onSuccess, or onFailure(null) for a missing root, only when the callback has a releasable
     * that is not yet released.
     */
    public static AsyncTask getOrgRoot(final boolean excludeVmr, final CallBack<OrgNode, Void> callBack) {
        return ThreadPool.post(new Job<OrgNode>("getOrgRoot") {
            @Override
            public OrgNode run() {
                OrgNode orgNode = syncGetOrgRoot(excludeVmr);
                return orgNode;
            }

            @Override
            public void finish(OrgNode orgNode) {
                if (callBack != null && callBack.getReleasable() != null && !callBack.getReleasable().isRelease()) {
                    if (orgNode != null) {
                        callBack.onSuccess(orgNode);
                    } else {
                        callBack.onFailure(null);
                    }
                }
            }
        }, mSingleExecutor);
    }

    /**
     * An empty id asks the native layer for the root; a root without an id counts as missing and
     * gives null.
     */
    public static OrgNode syncGetOrgRoot( boolean excludeVmr) {
        dataOrgTreeNode rootOrgNode = nortaDex.Contact.getOrgNodeInfo("");
        if (rootOrgNode != null && !TextUtils.isEmpty(rootOrgNode.m_strId)) {
            return convertDataOrgTreeNode(rootOrgNode, null, excludeVmr);
        }
        return null;
    }

    /**
     * Builds an OrgNode recursively over m_listChildren, setting load status 2 on each node and
     * mapping codes 1, 2, 4, 8 and 16 to org, user, VCS, VMR and third-party types, anything else
     * to unknown; node data is copied field by field.
     */
    public static OrgNode convertDataOrgTreeNode(dataOrgTreeNode node, OrgNode parent, boolean excludeVmr) {
        OrgNode orgNode = new OrgNode();
        orgNode.setDataLoadStatus(2);
        orgNode.setNodeId(node.m_strId);
        orgNode.setParent(parent);
        orgNode.setParentId(node.m_strParentId);
        orgNode.setOldId(node.m_strOldId);
        orgNode.setI18nKey(node.m_strI18nKey);
        switch (node.m_iType) {
            case 1:
                orgNode.setType(OrgNode.TYPE_ORG);
                break;
            case 2:
                orgNode.setType(OrgNode.TYPE_USER);
                break;
            case 4:
                orgNode.setType(OrgNode.TYPE_VCS);
                break;
            case 8:
                orgNode.setType(OrgNode.TYPE_VMR);
                break;
            case 16:
                orgNode.setType(OrgNode.TYPE_THIRD);
                break;
            default:
                orgNode.setType(OrgNode.TYPE_UNKNOW);
                break;
        }
        OrgNodeData data = new OrgNodeData();
        data.setName(node.m_strName);
        data.setNamePinyin(node.m_strNamePinyin);
        data.setNamePinyinAlis(node.m_strNamePinyinAlia);
        data.setEmail(node.m_strEmail);
        data.setIndex(node.m_iIndex);
        data.setExtension(node.m_strExtension);
        data.setNumber(node.m_strNumber);
        data.setCount(node.m_iLeavesNum);
        orgNode.setData(data);
        if (node.m_listChildren != null) {
            List<OrgNode> list = new ArrayList<>();
            for (dataOrgTreeNode dateNode : node.m_listChildren) {
                // With excludeVmr, a child of type 8 or bearing one of the two listed names is
                // dropped with its subtree and its leaf count is subtracted from this node, e.g. a
                // count of 30 with a dropped child of 5 leaves becomes 25.
                if (excludeVmr && (dateNode.m_strName.equals("phone.book.vmr.root.name")
                        || dateNode.m_strName.equals("亿联云视讯体验大厅与技术支持")
                        || dateNode.m_iType == 8)) {
                    data.setCount(data.getCount() - dateNode.m_iLeavesNum); //会议节点
                } else {
                    OrgNode child = convertDataOrgTreeNode(dateNode, orgNode, excludeVmr);
                    list.add(child);
                }

            }
            // Children stay null when the native node has none, but become an empty list when
            // every child was filtered out.
            orgNode.setChildren(list);
        }

        return orgNode;
    }

    /**
     * Fetches one level of children in the background; unlike getOrgRoot it posts without
     * mSingleExecutor, and it delivers results under the same releasable check.
     */
    public static AsyncTask getOrgChildNodeList(final String orgId, final boolean excludeVmr, final CallBack<List<OrgNode>, Void> callBack) {
        return ThreadPool.post(new Job<List<OrgNode>>("getOrgChildNodeList") {
            @Override
            public List<OrgNode> run() {
                List<OrgNode> childNodeList = syncGetOrgChildNodeList(orgId, excludeVmr);
                return childNodeList;
            }

            @Override
            public void finish(List<OrgNode> list) {
                if (callBack != null && callBack.getReleasable() != null && !callBack.getReleasable().isRelease()) {
                    if (list != null) {
                        callBack.onSuccess(list);
                    } else {
                        callBack.onFailure(null);
                    }
                }
            }
        });
    }

    /**
     * Each child of orgId is converted with no parent link, though conversion still recurses into
     * any grandchildren the native node carries; an empty list comes back when the node or its
     * child list is missing.
     */
    public static List<OrgNode> syncGetOrgChildNodeList(String orgId, boolean excludeVmr) {
        List<OrgNode> list = new ArrayList<>();
        dataOrgTreeNode treeNode = nortaDex.Contact.getOrgNodeInfo(orgId);
        if (treeNode != null && treeNode.m_listChildren != null) {
            for (dataOrgTreeNode node : treeNode.m_listChildren) {
                OrgNode orgNode = convertDataOrgTreeNode(node, null, excludeVmr);
                list.add(orgNode);
            }
        }
        return list;
    }

    /**
     * Collects the non-org nodes under orgId in the background; VMR-type children are left out
     * because getLeafNode converts with excludeVmr true.
     */
    public static AsyncTask getUserByOrgId(final String orgId, final CallBack<List<OrgNode>, String> callBack) {
        return ThreadPool.post(new Job<List<OrgNode>>("") {
            @Override
            public List<OrgNode> run() {
                List<OrgNode> list = new ArrayList<>();
                PerformanceTrack.startTrack("getUserByOrgId");
                getLeafNode(orgId, null, list);
                PerformanceTrack.endTrackWithWarning("getUserByOrgId");
                return list;
            }

            @Override
            public void finish(List<OrgNode> list) {
                if (callBack != null && callBack.getReleasable() != null && !callBack.getReleasable().isRelease()) {
                    if (null != list) {
                        callBack.onSuccess(list);
                    } else {
                        callBack.onFailure(null);
                    }
                }
            }
        });
    }


    /**
     * Depth-first walk: each org child triggers a fresh native fetch by its id instead of reusing
     * the converted subtree, and other children are appended in order, e.g. org A holding user u1
     * and org B with u2 yields [u1, u2]; a null native node adds nothing.
     */
    public static void getLeafNode(String orgId, OrgNode parentNode, List<OrgNode> list) {
        dataOrgTreeNode node = nortaDex.Contact.getOrgNodeInfo(orgId);
        if (node == null) {
            return;
        }
        OrgNode org = convertDataOrgTreeNode(node, parentNode, true);
        // When orgId itself is not TYPE_ORG, it is added as the single result.
        if (org.getType() == OrgNode.TYPE_ORG) {
            List<OrgNode> childList = org.getChildren();
            for (OrgNode child : childList) {
                if (child.getType() == OrgNode.TYPE_ORG) {
                    getLeafNode(child.getNodeId(), org, list);
                } else {
                    list.add(child);
                }
            }
        } else {
            list.add(org);
        }
    }

    // 获取云端电话簿的类型
    public static int getCloudDirType() {
        // Returns 0 before native init without asking the native layer.
        if (!NativeInit.isInited()) {
            DebugLog.e(TAG, "getCloudDirType Native is not Init!");
            return 0;
        }
        int type = nortaDex.Contact.getCloudDirType();
        DebugLog.d(TAG, "CloudDirType = " + type);
        return type;
    }

    public static String getMyId() {
        PerformanceTrack.startTrack("ContactManager getMyId");
        // Only a non-empty id is kept, so an empty or null native result is fetched again on the
        // next call.
        if (TextUtils.isEmpty(sMyId)) {
            sMyId = nortaDex.Contact.getMyId();
            DebugLog.d(TAG, "myId = " + sMyId);
        }
        PerformanceTrack.endTrackWithWarning("ContactManager getMyId");
        return sMyId;
    }

    public static void clearMyId(){
        sMyId = "";
    }

    /**
     * Maps known root keys to localized strings, trying i18nKey first and then departName itself;
     * an unrecognised name comes back unchanged. E.g. i18nKey "phone.book.staff.root.name" returns
     * the contacts string whatever departName is, while an empty i18nKey with departName "Sales"
     * returns "Sales".
     */
    public static String localizeDepartName(String departName, String i18nKey) {
        String name = "";
        if (!TextUtils.isEmpty(i18nKey)) {
            if (i18nKey.equals("phone.book.device.root.name")) {
                name = AppWrapper.getApp().getResources().getString(R.string.yllg_org_vcs);
            } else if (i18nKey.equals("phone.book.vmr.root.name")) {
                name = AppWrapper.getApp().getResources().getString(R.string.yllg_org_vmr);
            } else if (i18nKey.equals("phone.book.staff.root.name")) {
                name = AppWrapper.getApp().getResources().getString(R.string.yllg_org_contacts);
            } else if (i18nKey.equals("phone.book.thirdparty.root.name")
                    || i18nKey.equals("phone.book.externalcontacts.root.name")) {
                name = AppWrapper.getApp().getResources().getString(R.string.yllg_org_third);
            } else if (departName.equals("亿联云视讯体验大厅与技术支持")) {
                name = AppWrapper.getApp().getResources().getString(R.string.yllg_service);
            }
        }
        // Second pass covers nodes whose key sits in the name field, and nodes whose i18nKey was
        // empty or not recognised.
        if (TextUtils.isEmpty(name)) {
            if (departName.equals("phone.book.device.root.name")) {
                name = AppWrapper.getApp().getResources().getString(R.string.yllg_org_vcs);
            } else if (departName.equals("phone.book.vmr.root.name")) {
                name = AppWrapper.getApp().getResources().getString(R.string.yllg_org_vmr);
            } else if (departName.equals("phone.book.staff.root.name")) {
                name = AppWrapper.getApp().getResources().getString(R.string.yllg_org_contacts);
            } else if (departName.equals("phone.book.thirdparty.root.name")
                    || departName.equals("phone.book.externalcontacts.root.name")) {
                name = AppWrapper.getApp().getResources().getString(R.string.yllg_org_third);
            } else if (departName.equals("亿联云视讯体验大厅与技术支持")) {
                name = AppWrapper.getApp().getResources().getString(R.string.yllg_service);
            } else {
                return departName;
            }
        }
        return name;
    }

    /**
     * 搜索组织结构列表
     */
    public List<OrgNode> syncSearchOrgTree(String searchKey, SearchExtParams searchParams) {
        // Searches from the root with the caller's JSON parameters, then returns the children of
        // each top-level result node concatenated, converted with excludeVmr false; top-level
        // nodes without children add nothing.
        List<OrgNode> listContactCloud = new ArrayList<>();
        dataOrgTreeNode rootNode = nortaDex.Contact.searchOrgTree(searchKey, "", searchParams.toJson());
        if (rootNode != null && rootNode.m_listChildren != null) {
            for (dataOrgTreeNode dataOrgNode : rootNode.m_listChildren) {
                if (dataOrgNode != null) {
                    OrgNode orgNode = convertDataOrgTreeNode(dataOrgNode, null, false);
                    if (orgNode != null && orgNode.getChildren() != null && orgNode.getChildren().size() > 0) {
                        listContactCloud.addAll(orgNode.getChildren());
                    }
                }
            }
        }
        return listContactCloud;
    }

    /**
     * 按索引分页搜索组织结构名单，不取名称和叶子数，过滤会议室
     */
    public List<OrgNode> syncSearchOrgTreeWithoutLocal(String searchKey, int starIndex, int resultCount) {
        List<OrgNode> listContactCloud = new ArrayList<>();
        // Names and leaf counts are turned off, "vmr" entries are filtered by the native search,
        // and results are paged by starIndex and resultCount; conversion also runs with excludeVmr
        // true, so VMR nodes are removed on both sides.
        SearchExtParams params = new SearchExtParams()
                .disableGetName()
                .disableGetLeaves()
                .addFilterOutType("vmr")
                .setSearchIndex(starIndex)
                .setSearchResultCount(resultCount);
        DebugLog.e("searchOrgWhithoutLocal", params.toJson());
        dataOrgTreeNode rootNode = nortaDex.Contact.searchOrgTree(searchKey, "", params.toJson());
        if (rootNode != null && rootNode.m_listChildren != null) {
            for (dataOrgTreeNode dataOrgNode : rootNode.m_listChildren) {
                if (dataOrgNode != null) {
                    OrgNode orgNode = convertDataOrgTreeNode(dataOrgNode, null, true);
                    if (orgNode.getChildren() != null && orgNode.getChildren().size() >= 1) {
                        if (orgNode != null && orgNode.getChildren() != null && orgNode.getChildren().size() > 0) {
                            listContactCloud.addAll(orgNode.getChildren());
                        }
                    }
                }
            }
        }
        return listContactCloud;
    }

    /**
     * 获取指定组织或用户节点的信息
     */
    public OrgNode syncGetOrgNodeInfo(String userId) {
        // Converts the node together with any children the native layer returns, without VMR
        // filtering; null when the id is unknown.
        dataOrgTreeNode ordData = nortaDex.Contact.getOrgNodeInfo(userId);
        if (ordData == null) {
            return null;
        }
        return convertDataOrgTreeNode(ordData, null, false);
    }

    /**
     * 通过UID列表获取用户信息
     */
    public List<OrgNode> syncGetOrgNodeByUid(final ArrayList<String> userId) {
        List<OrgNode> result = new ArrayList<>();
        // Goes through LogicManager instead of the native tree; a failed response, a missing body
        // or a missing node list gives an empty list, and null items are skipped.
        GetTreeNodeInfoByIdsResponse response = LogicManager.getTreeNodeInfoByIds(userId);
        if (ModelUtil.isSuccess(response)) {
            if (response.getBody() == null) {
                return result;
            }
            if (response.getBody().getListOrgTreeNode() == null) {
                return result;
            }
            for (GetTreeNodeInfoByIdsResponse.Body.ListOrgTreeNode item : response.getBody().getListOrgTreeNode()) {
                if (item == null) {
                    continue;
                }
                result.add(ModelUtil.convertGetTreeNodeInfoByIdsResult(item));
            }
            return result;
        } else {
            return result;
        }
    }
}
