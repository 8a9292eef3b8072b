/*
 * Stand-in for Firebase Authentication's Facebook provider (a sign-in service, not served here).
 */
package com.google.firebase.auth;

public class FacebookAuthProvider {

    public static AuthCredential getCredential(String token) {
        return new AuthCredential(token);
    }
}
