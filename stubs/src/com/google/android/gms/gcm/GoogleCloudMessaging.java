/*
 * Stand-in for Google Cloud Messaging (com.google.android.gms:play-services-gcm), which is not
 * served here. Only the token scope the app asks InstanceID for is given.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    /** Scope of a token that lets the sender send messages to this app instance. */
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
