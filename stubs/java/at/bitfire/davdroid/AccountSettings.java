// Stand-in for DAVdroid (at.bitfire.davdroid.AccountSettings): the settings of a DAVdroid account, kept in the
// account's user data (settings version, user name) and in the sync framework (sync intervals).
package at.bitfire.davdroid;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

public class AccountSettings {
    public static final String ACCOUNT_TYPE = "bitfire.at.davdroid";
    private static final String KEY_SETTINGS_VERSION = "version";
    private static final String KEY_USERNAME = "user_name";
    private static final String SETTINGS_VERSION = "1";

    private final AccountManager accountManager;
    private final Account account;

    /** The user data a new account starts with. */
    public static Bundle initialUserData(String userName) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SETTINGS_VERSION, SETTINGS_VERSION);
        if (userName != null) {
            bundle.putString(KEY_USERNAME, userName);
        }
        return bundle;
    }

    public AccountSettings(Context context, Account account) throws InvalidAccountException {
        this.accountManager = AccountManager.get(context);
        this.account = account;
        if (accountManager.getUserData(account, KEY_SETTINGS_VERSION) == null) {
            throw new InvalidAccountException(account);
        }
    }

    public String username() {
        return accountManager.getUserData(account, KEY_USERNAME);
    }

    public String password() {
        return accountManager.getPassword(account);
    }

    /** seconds == -1: no automatic sync for the authority; otherwise a periodic sync at that interval. */
    public void setSyncInterval(String authority, long seconds) {
        if (seconds == -1) {
            ContentResolver.setSyncAutomatically(account, authority, false);
        } else {
            ContentResolver.setSyncAutomatically(account, authority, true);
            ContentResolver.addPeriodicSync(account, authority, new Bundle(), seconds);
        }
    }
}
