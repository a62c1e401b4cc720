package com.lanriren;

import android.accounts.Account;
import android.content.Context;

import com.sdk.restore.internal.Log2;
import com.sdk.restore.internal.Storage;

import java.util.Collections;
import java.util.List;

/**
 * Holds the account list, read once when built, and keeps the custom id in Storage under
 * "app.id.custom".
 */
final class AccountInfo {

    private List<Account> accounts;
    private Context context;

    /**
     * @throws NullPointerException if the context is not set
     */
    protected AccountInfo(Context context) {
        if (context == null) {
            throw new NullPointerException("Null context");
        }

        this.context = context.getApplicationContext();

        // A failure here is only logged, so accounts stays null instead of the constructor
        // failing.
        try {
            this.accounts = AndroidUtils.listAccounts(context.getApplicationContext());
        } catch (Exception e) {
            Log2.logWarning("Error while retreiving account list", e);
        }
    }

    /**
     * @return The list of all the Account available on this device, or null if it could not be retrieved. The List is read-only.
     */
    public List<Account> getAccounts() {
        if (this.accounts == null) {
            return null;
        } else {
            // Wrapped on each call so callers cannot change the held list.
            return Collections.unmodifiableList(this.accounts);
        }
    }

    public void setCustomId(String customId) {
        // A null id removes the stored key instead of storing null.
        if (customId != null) {
            Storage.get(this.context).put("app.id.custom", customId, true);
        } else {
            Storage.get(this.context).remove("app.id.custom");
        }
    }

    public String getCustomId() {
        return Storage.get(this.context).get("app.id.custom");
    }
}
