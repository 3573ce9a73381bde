/*
 * Stand-in for Google's GoogleCloudMessaging (no registry here serves it): the scope of push tokens.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}
