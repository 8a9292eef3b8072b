/*
 * Small working replacement for the Firebase Realtime Database's server values (a server, not to
 * be had here): TIMESTAMP is stored as the time of the write.
 */
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {

    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
