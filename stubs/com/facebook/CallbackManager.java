/*
 * Stand-in for the Facebook SDK's callback manager (a sign-in service, not rebuilt here). The
 * stand-in LoginButton answers at once, so no login screen result ever comes back through it.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
