/*
 * Sign-in screen that accepts an email and password or a Facebook login, and also holds static
 * helpers that save and read the current user as JSON in shared preferences. onCreate starts
 * Crashlytics, binds the views and opens the preferences file into the static prefs and editor. It
 * goes straight to MainActivity if Firebase already has a signed-in user. The Facebook path
 * mirrors sign-up: a cached token is exchanged directly; otherwise a callback is registered on the
 * login button, which is then clicked, and the result is delivered through onActivityResult.
 */
package com.dalnovan.pwfm.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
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

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SinInActivity extends Activity {

    static final String TAG = "SinInActivity ===>";
    @BindView(R.id.edit_email_signin)
    EditText edit_email;
    @BindView(R.id.edit_password_signin)
    EditText edit_password;
    @BindView(R.id.login_button1)
    LoginButton tv_fbBtn;
    CallbackManager callbackManager;
    private FirebaseAuth mAuth;
    public static SharedPreferences prefs ;
    public static SharedPreferences.Editor editor ;
    /**
     * Name of the private preferences file used by both static helpers; the user record is kept
     * there under the key CurrentUser.
     */
    public static final String MySharedP = "MySharedP";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashlytics is initialized first, before the layout and the view bindings.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_signin);

        ButterKnife.bind(this);

        // prefs and editor are static and both refer to the private "MySharedP" file. They stay
        // null until this activity has been created, and both helpers below depend on them.
        SharedPreferences pref = getSharedPreferences(MySharedP ,MODE_PRIVATE);
        editor = pref.edit();
        prefs = this.getSharedPreferences(MySharedP, MODE_PRIVATE);

        mAuth = FirebaseAuth.getInstance();
        // Created here on every launch, so onActivityResult has a manager even if fbset never
        // runs; fbset's no-token branch replaces it with a new one.
        callbackManager = CallbackManager.Factory.create();

        // A returning Firebase user goes straight to MainActivity, and this screen is finished.
        if (mAuth.getCurrentUser()!=null)
        {
            gotoMainScreen();
        }
    }

    void fbset(){
        // Set before the branch, so it holds for both the cached-token path and the fresh-login
        // path.
        Global.isfbaccount=true;
        AccessToken fbacc = AccessToken.getCurrentAccessToken();

        if (fbacc!=null) {
            MyUtils.showLoadingDialog(SinInActivity.this);
            AuthCredential credential = FacebookAuthProvider.getCredential(fbacc.getToken());
            MyUtils.showLoadingDialog(SinInActivity.this);

            // null stands in for the LoginResult because the token came from the cache rather than
            // a new login.
            FUser.handleFacebookAccessToken(SinInActivity.this, null, credential, new FUser.CallbackCreatUser() {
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
                    MyUtils.showError(SinInActivity.this, "Votre téléphone n’est pas connecté à Internet.");
                }
            });




        }else {

            // Replaces the manager from onCreate. The callback registered below is therefore tied
            // to the instance that onActivityResult now forwards to.
            callbackManager = CallbackManager.Factory.create();

            tv_fbBtn.setReadPermissions(Arrays.asList(
                    "email", "user_birthday", "user_location", "user_friends"));
            // Callback registration

            tv_fbBtn.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    AuthCredential credential1 = FacebookAuthProvider.getCredential(loginResult.getAccessToken().getToken());
                    MyUtils.showLoadingDialog(SinInActivity.this);
                    FUser.handleFacebookAccessToken(SinInActivity.this, loginResult, credential1, new FUser.CallbackCreatUser() {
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
                            MyUtils.showError(SinInActivity.this, "Votre téléphone n’est pas connecté à Internet.");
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

    @OnClick(R.id.fbCustomBtn1)
    void OnClickCustomFbBtn(Button btn1){
        // fbset runs first. With a cached token it signs in directly; without one it registers the
        // callback before the check below clicks the login button.
        fbset();

        if (AccessToken.getCurrentAccessToken()==null){
            tv_fbBtn.performClick();
        }

    }

    @OnClick(R.id.tv_gotoSignup)
    void OnClickGotoSignup(TextView tv){
        // Opens sign-up without finishing this screen, so Back returns here.
        startActivity(new Intent(SinInActivity.this,SignUpActivity.class));
    }

    @OnClick(R.id.tv_signin)
    void OnClickSignIn(TextView tv){
        //action befor signin
        String emailstr    =    edit_email.getText().toString();
        String passwordstr = edit_password.getText().toString();

        // Checks stop at the first problem, in this order: empty email, empty password, then email
        // format.
        if (emailstr.length()==0){
            edit_email.setError("Veuillez compléter.");
            return;
        }
        if (passwordstr.length()==0){
            edit_password.setError("Veuillez compléter.");
            return;
        }

        if (!Global.validEmail(emailstr)) {
            MyUtils.showError(SinInActivity.this, "S'il vous plaît, mettez une adresse email valide.");
            return;
        }

        signIn(emailstr,passwordstr);

    }

    void signIn(String email, String password)
    {
        MyUtils.showLoadingDialog(SinInActivity.this);
        // Each callback closes the loading dialog. Any failure is reported as a missing account,
        // whatever the DatabaseError says.
        FUser.signInWithEmail(SinInActivity.this, email, password, new FUser.CallbackCreatUser() {
            @Override
            public void onSuccess(FUser user) {
                MyUtils.hideLoadingDialog();
                gotoMainScreen();
            }

            @Override
            public void onFailed(DatabaseError e) {
                MyUtils.hideLoadingDialog();
                MyUtils.showError(SinInActivity.this, "You have no account, please sign up!");
            }
        });
    }

    void gotoMainScreen()
    {
        startActivity(new Intent(SinInActivity.this, MainActivity.class));
        // finish removes this screen, so pressing Back in MainActivity does not return to sign-in.
        finish();
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to the Facebook SDK so the callback registered in fbset receives the
        // login outcome.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }



    // Stores the user map as JSON; the favorites list is converted to a JSON array of objects.
    public static void saveDataLocal (Map map){
        // Works on a copy, so the favorites entry can be replaced without changing the caller's
        // map.
        Map newMapforJsonFavotie = new HashMap(map);
        // The cast requires myfavoriteAr, when present, to be an ArrayList; a value of another
        // type throws ClassCastException here.
        ArrayList<Map> myFavoriteAr = (ArrayList<Map>) map.get("myfavoriteAr");
        ArrayList<JSONObject> newFavoriteAr = new ArrayList<>();
        // Without favorites the map is written as it is; for example, a map holding uid "7" is
        // stored as {"uid":"7"}.
        if (myFavoriteAr == null) {
            JSONObject json = new JSONObject(map);
            String JsonString = json.toString();
            editor.putString("CurrentUser" ,JsonString);
            // commit writes synchronously and returns only after the preferences are saved.
            editor.commit();
            return;
        } else {
            // Each favorite map is wrapped as a JSONObject, and the list becomes a JSONArray that
            // replaces the list in the copy before serialization.
            for (int i = 0; i < myFavoriteAr.size(); i++) {
                Map myFavoriteObject = myFavoriteAr.get(i);
                JSONObject newFavoobj = new JSONObject(myFavoriteObject);
                newFavoriteAr.add(newFavoobj);
            }
            JSONArray jsonArray = new JSONArray(newFavoriteAr);
            newMapforJsonFavotie.remove("myfavoriteAr");
            newMapforJsonFavotie.put("myfavoriteAr", jsonArray);
            JSONObject json = new JSONObject(newMapforJsonFavotie);
            String JsonString = json.toString();
            editor.putString("CurrentUser" ,JsonString);
            editor.commit();
        }

    }
    public static Map readDataLocal (){
        // Returns an empty map when nothing has been saved, for example before the first
        // saveDataLocal call.
        String StringJson = prefs.getString("CurrentUser" ,null);
        ArrayList<Map> newMapforJsonFavotie = new ArrayList<>();
        Map currentUser = new HashMap();
        if (StringJson == null) return currentUser;
        try {
            // If the stored text is not valid JSON, the JSONException is caught below and an empty
            // map is returned.
            JSONObject json = new JSONObject(StringJson);
            // getString throws if myfavoriteAr is absent, and the JSONArray constructor throws if
            // its text is not an array; either case falls through to the flat read in the catch
            // block.
            try {
                String myfavoriteAr = json.getString("myfavoriteAr");
                JSONArray jsonArray = new JSONArray(myfavoriteAr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject myObject = jsonArray.getJSONObject(i);
                    Iterator<String> keys = myObject.keys();
                    Map mMap = new HashMap();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Every favorite value is turned into a string, so numbers and booleans
                        // come back as text; for example, {"id":3} is read back as id "3".
                        mMap.put(key, String.valueOf(myObject.get(key)));
                    }
                    newMapforJsonFavotie.add(mMap);
                }
                // Second pass over the top-level keys: the favorites key gets the rebuilt list of
                // maps, and every other value gets its string form.
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (key.equals("myfavoriteAr")) {
                        currentUser.put(key, newMapforJsonFavotie);
                    } else {
                        currentUser.put(key, String.valueOf(json.get(key)));
                    }
                }
            } catch (Exception e) {
                // No usable favorites array: keep every value as a plain string
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    currentUser.put(key, String.valueOf(json.get(key)));
                }
            }
        } catch (JSONException e) {e.printStackTrace();}
        return currentUser;
    }

}
