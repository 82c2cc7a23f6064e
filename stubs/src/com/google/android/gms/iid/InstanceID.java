/*
 * Stand-in for GCM Instance ID (com.google.android.gms:play-services-iid), which is not served
 * here. There is no registration server: the instance id is a random id made on first use and
 * kept in the app's shared preferences, and a token is made here from that id, the sender and the
 * scope, so the same request gives the same token.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class InstanceID {

    private static final String PREFERENCES = "com.google.android.gms.iid.InstanceID";
    private static final String KEY_ID = "id";
    private static InstanceID instance;

    private final String id;

    private InstanceID(String id) {
        this.id = id;
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            SharedPreferences preferences = context.getApplicationContext()
                    .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            String id = preferences.getString(KEY_ID, null);
            if (id == null) {
                byte[] random = new byte[8];
                new SecureRandom().nextBytes(random);
                id = Base64.encodeToString(random, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                preferences.edit().putString(KEY_ID, id).apply();
            }
            instance = new InstanceID(id);
        }
        return instance;
    }

    /**
     * Makes the token that lets authorizedEntity (the sender id) reach this instance in the given
     * scope: the instance id, a colon, and a digest of the id, sender and scope.
     *
     * @param extras not used
     * @throws IOException when the sender or the scope is empty
     */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty() || scope == null || scope.isEmpty()) {
            throw new IOException("INVALID_PARAMETERS");
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((id + '|' + authorizedEntity + '|' + scope).getBytes(StandardCharsets.UTF_8));
            return id + ':' + Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
