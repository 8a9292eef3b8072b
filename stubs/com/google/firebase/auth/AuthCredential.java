/*
 * Stand-in for Firebase Authentication's credential (a sign-in service, not served here).
 */
package com.google.firebase.auth;

public class AuthCredential {

    final String token;

    AuthCredential(String token) {
        this.token = token;
    }
}
