/*
 * Account-creation screen that accepts either an email and password typed into two fields or a
 * Facebook login turned into a Firebase credential. Clicks reach OnClickSignUp, OnClickCustomFbBtn
 * and OnClickGotoLogin. Both account paths set the shared Global.isfbaccount flag, show a loading
 * dialog and hand the work to FUser; on success they open MainActivity and finish this screen.
 * When no Facebook token is cached, fbset registers a callback on the login button and the button
 * is then clicked in code, so the Facebook result comes back through onActivityResult into
 * callbackManager.
 */
package com.dalnovan.pwfm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseError;
import com.dalnovan.pwfm.R;
import com.dalnovan.pwfm.fuser.FUser;
import com.dalnovan.pwfm.global.Global;
import com.dalnovan.pwfm.utility.MyUtils;

import java.util.Arrays;

public class SignUpActivity extends AppCompatActivity {
    static final String TAG = "SignUpActivity ===>";
    @BindView(R.id.edit_email)
    EditText edit_email;
    @BindView(R.id.edit_password)
    EditText edit_password;
    @BindView(R.id.login_button2)
    LoginButton tv_fbBtn;
    /**
     * Set only in fbset's no-token branch; onActivityResult passes activity results to it so that
     * the callback registered there receives the login outcome.
     */
    CallbackManager callbackManager;
    private FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        // Binding must come after setContentView, because it looks up edit_email, edit_password
        // and tv_fbBtn in the inflated layout and attaches the click handlers.
        ButterKnife.bind(this);

        mAuth = FirebaseAuth.getInstance();

    }

    @OnClick(R.id.fbCustomBtn2)
    void OnClickCustomFbBtn(Button btn1){
        // fbset runs first. With a cached token it signs in directly; without one it registers the
        // callback on tv_fbBtn before the check below clicks that button to open the Facebook
        // dialog.
        fbset();
        if (AccessToken.getCurrentAccessToken() == null) {
            tv_fbBtn.performClick();
        }

    }

    @OnClick(R.id.tv_Signup)
    void OnClickSignUp(TextView tv){
        //action befor Signup

        String emailstr    =    edit_email.getText().toString();
        String passwordstr = edit_password.getText().toString();

        // Checks run in order and stop at the first problem: empty email, then empty password,
        // then email format through Global.validEmail. For example, an empty email and an empty
        // password together mark only the email field.
        if (emailstr.length()==0){
            edit_email.setError("Veuillez compléter.");
            return;
        }
        if (passwordstr.length()==0){
            edit_password.setError("Veuillez compléter.");
            return;
        }

        if (!Global.validEmail(emailstr)) {
            MyUtils.showError(SignUpActivity.this, "S'il vous plaît, mettez une adresse email valide..");
            return;
        }

        signup(emailstr,passwordstr);



    }

    void signup(String email, String password)
    {
        // Marks the session as email-based in the shared Global flag; fbset sets the same flag to
        // true for the Facebook path.
        Global.isfbaccount=false;
        MyUtils.showLoadingDialog(SignUpActivity.this);
        FUser fUser = new FUser();
        // Account creation completes through callbacks, and each one closes the loading dialog
        // shown above. Success moves on to the main screen, while any failure is reported as an
        // existing account whatever the DatabaseError holds.
        fUser.createUserWithEmail(SignUpActivity.this, email, password, new FUser.CallbackCreatUser() {
            @Override
            public void onSuccess(FUser user) {
                MyUtils.hideLoadingDialog();
                gotoMainScreen();
            }

            @Override
            public void onFailed(DatabaseError e) {
                MyUtils.hideLoadingDialog();
                MyUtils.showError(SignUpActivity.this, "You have aleady account!");
            }
        });
    }

    @OnClick(R.id.tv_gologin)
    void OnClickGotoLogin(TextView tv){
        // Opens the sign-in screen without finishing this one, so Back returns here.
        startActivity(new Intent(SignUpActivity.this,SinInActivity.class));

    }

    void fbset(){
        // Set before the branch, so it holds for both the cached-token path and the fresh-login
        // path.
        Global.isfbaccount=true;
        AccessToken fbacc = AccessToken.getCurrentAccessToken();

        //Provider.Facebook
        if (fbacc!=null) {
            MyUtils.showLoadingDialog(SignUpActivity.this);
            // A cached token is exchanged for a Firebase credential; null is passed in place of a
            // LoginResult because no new login took place.
            AuthCredential credential = FacebookAuthProvider.getCredential(fbacc.getToken());
            MyUtils.showLoadingDialog(SignUpActivity.this);

            FUser.handleFacebookAccessToken(SignUpActivity.this, null, credential, new FUser.CallbackCreatUser() {
                @Override
                public void onSuccess(FUser user) {
                    Log.d(TAG, "Success FB login");
                    MyUtils.hideLoadingDialog();
                    gotoMainScreen();
                }

                @Override
                public void onFailed(DatabaseError e) {
                    Log.d(TAG, "Failed FB login");
                    MyUtils.hideLoadingDialog();
                    MyUtils.showError(SignUpActivity.this, "Votre téléphone n’est pas connecté à Internet.");
                }
            });




        }else {

            // No cached token: a new CallbackManager is created and the login button gets read
            // permissions and a callback. These take effect only once the button is clicked and
            // the result arrives through onActivityResult.
            callbackManager = CallbackManager.Factory.create();

            tv_fbBtn.setReadPermissions(Arrays.asList(
                    "email", "user_birthday", "user_location", "user_friends"));
            // Callback registration

            tv_fbBtn.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    // Same exchange as in the cached-token branch, but the fresh LoginResult is
                    // also handed to FUser.
                    AuthCredential credential1 = FacebookAuthProvider.getCredential(loginResult.getAccessToken().getToken());
                    MyUtils.showLoadingDialog(SignUpActivity.this);
                    FUser.handleFacebookAccessToken(SignUpActivity.this, loginResult, credential1, new FUser.CallbackCreatUser() {
                        @Override
                        public void onSuccess(FUser user) {
                            Log.d(TAG, "Success FB login");
                            MyUtils.hideLoadingDialog();
                            gotoMainScreen();
                        }

                        @Override
                        public void onFailed(DatabaseError e) {
                            Log.d(TAG, "Failed FB login");
                            MyUtils.hideLoadingDialog();
                            MyUtils.showError(SignUpActivity.this, "Votre téléphone n’est pas connecté à Internet.");
                        }
                    });
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException exception) {
                }

            });
        }
    }

    /**
     * finish removes this screen, so pressing Back in MainActivity does not return to sign-up.
     */
    void gotoMainScreen()
    {
        startActivity(new Intent(SignUpActivity.this, MainActivity.class));
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Facebook SDK so the callback registered in fbset receives
        // the login outcome.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }
}
