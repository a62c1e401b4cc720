package com.lanriren;

import android.content.Context;

import com.sdk.restore.internal.Storage;

import java.util.UUID;

/**
 * The id of this installation of the app, made on the first start and kept in Storage under
 * "app.id.install". The server knows the installation by it.
 */
final class InstallationStore {

    private final String installationId;

    InstallationStore(Context context) {
        Storage storage = Storage.get(context);
        String id = storage.get("app.id.install");
        if (id == null) {
            id = UUID.randomUUID().toString();
            storage.put("app.id.install", id, true);
        }
        this.installationId = id;
    }

    String getInstallationId() {
        return this.installationId;
    }
}
