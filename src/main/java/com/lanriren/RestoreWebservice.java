package com.lanriren;

import android.accounts.Account;
import android.content.Context;

import com.sdk.restore.RestoreCallback;
import com.sdk.restore.RestoreResult;
import com.sdk.restore.internal.Log2;
import com.sdk.restore.internal.WebserviceQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the server for the purchases made before by the device's accounts or the custom id: POST
 * /unlock/restore {.., "accounts": [names], "customId"}. The answer is {"purchases": [..]} (empty
 * when there is nothing to restore) or {"error": {"reason", "message"}}.
 */
final class RestoreWebservice implements Runnable {

    private final Context context;
    private final RestoreCallback callback;

    RestoreWebservice(Context context, RestoreCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            JSONObject request = Batch.newRequest(this.context);
            JSONArray names = new JSONArray();
            List<Account> accounts = Batch.accountInfo.getAccounts();
            if (accounts != null) {
                for (Account account : accounts) {
                    names.put(account.name);
                }
            }
            request.put("accounts", names);
            request.put("customId", BatchUnlock.getCustomId());
            JSONObject answer = WebserviceQueue.post("/unlock/restore", request);
            JSONObject error = answer.optJSONObject("error");
            if (error != null) {
                this.callback.onRestoreFailure(UnlockError.from(error.optString("reason")));
                return;
            }
            List<Purchase> purchases = new ArrayList<>();
            JSONArray list = answer.getJSONArray("purchases");
            for (int i = 0; i < list.length(); i++) {
                purchases.add(Purchase.parse(list.getJSONObject(i)));
            }
            this.callback.onRestoreSuccess(new RestoreResult(purchases));
        } catch (IOException e) {
            Log2.logError("Restore webservice failed", e);
            this.callback.onRestoreFailure(UnlockError.NETWORK_ERROR);
        } catch (JSONException e) {
            Log2.logError("Bad answer to the restore webservice", e);
            this.callback.onRestoreFailure(UnlockError.UNEXPECTED_ERROR);
        }
    }
}
