// Stand-in for DAVdroid (at.bitfire.davdroid.InvalidAccountException): the account is missing or has no
// DAVdroid settings.
package at.bitfire.davdroid;

import android.accounts.Account;

public class InvalidAccountException extends Exception {
    public InvalidAccountException(Account account) {
        super("Invalid account: " + account);
    }
}
