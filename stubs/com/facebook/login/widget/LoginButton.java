/*
 * Stand-in for the Facebook SDK's login button (a sign-in service, not rebuilt here). A click logs
 * the stand-in's account in, makes it the current token and calls the registered callback.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

import java.util.List;

public class LoginButton extends Button {

    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AccessToken accessToken = new AccessToken("token-" + GraphRequest.ID);
                AccessToken.setCurrentAccessToken(accessToken);
                if (callback != null) callback.onSuccess(new LoginResult(accessToken));
            }
        });
    }

    public void setReadPermissions(List<String> permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }
}
