/*
 * Extends the record wrapper to user records under the User path, and signs users in or up through
 * Firebase Auth with a Facebook credential or an email and password. After sign-in, load fetches
 * the record by UID; if the fetch fails, create builds a record and saves it, filling it from
 * Facebook profile fields when Global.isfbaccount is set. Saves and fetches of the signed-in
 * user's own record are mirrored to local storage through SinInActivity, and currentUser reads
 * from there. Each sign-in flow ends in a CallbackCreatUser.
 */
package com.dalnovan.pwfm.fuser;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.dalnovan.pwfm.global.Global;
import com.dalnovan.pwfm.ui.SinInActivity;

import java.util.Map;

import org.json.JSONObject;

public class FUser extends FObject {

    static final String TAG = "FUser ===>";
    /**
     * Static so create can read the access token later; handleFacebookAccessToken sets it, so it
     * must run before a Facebook-based create.
     */
    public static LoginResult loginResult ;
    /**
     * Returns null when no one is signed in; otherwise builds a new FUser from the locally stored
     * map without a server read, so it is only as current as the last local save.
     */
    public static FUser currentUser(){
        if(FirebaseAuth.getInstance().getCurrentUser() !=null){
            Map dic = SinInActivity.readDataLocal();
            return (FUser) new FUser().initWithPath("User" ,dic);
        }
        return null;
    }
    /**
     * Throws NullPointerException when no one is signed in.
     */
    public static String currentId() {

        return FirebaseAuth.getInstance().getCurrentUser().getUid();

    }

    /**
     * Resets this very object to an empty User record with the given objectId rather than making a
     * new user; the cast holds because initWithPath returns this.
     */
    public FUser userWithId(String uId){
        FUser user = (FUser) super.initWithPath("User");
        user.dictionary.put("objectId" , uId);
        return user;
    }

    /**
     * The context is cast to Activity, so it must be one; the listener is tied to that Activity.
     */
    public static void handleFacebookAccessToken(final Context context, LoginResult loginResult, AuthCredential credential,
                                                 final CallbackCreatUser response) {
        final FirebaseAuth mAuth = FirebaseAuth.getInstance();
        // Stores the login result for the Facebook profile request in create.
        FUser.loginResult = loginResult;
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener((Activity) context, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "signInWithCredential:success");
                            FirebaseUser firuser = mAuth.getCurrentUser();
                            FUser fuser = new FUser();
                            // On success, load fetches the user's record or creates it; a failed
                            // sign-in reports a null error.
                            fuser.load(firuser,response);
                        } else {
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            response.onFailed(null);
                        }
                    }
                });
    }

    public static void signInWithEmail(final Context context, String email, String password,
                                       final CallbackCreatUser response) {
        final FirebaseAuth mAuth = FirebaseAuth.getInstance();
        mAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener((Activity) context, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "signInWithEmail:success");
                            FirebaseUser firuser = mAuth.getCurrentUser();
                            FUser fuser = new FUser();
                            // The wrapper passes both outcomes straight through to the caller's
                            // callback.
                            fuser.load(firuser,new CallbackCreatUser(){
                                @Override
                                public void onSuccess(FUser user) {
                                    response.onSuccess(user);
                                }
                                @Override
                                public void onFailed(DatabaseError err) {
                                    response.onFailed(err);
                                }
                            });

                        } else {
                            // A failed sign-in reports a null error, so the Auth exception is only
                            // logged.
                            response.onFailed(null);
                            Log.w(TAG, "signInWithEmail:failure", task.getException());
                        }
                    }
                });
    }

    /**
     * After the Auth account is made, create always writes a record, with no check for an existing
     * one.
     */
    public void createUserWithEmail(final Context context, String email, String password,
                                    final CallbackCreatUser response) {
        final FirebaseAuth mAuth = FirebaseAuth.getInstance();
        mAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener((Activity) context, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            FirebaseUser firuser = mAuth.getCurrentUser();
                            create(firuser.getUid(), firuser.getEmail(),new CallbackCreatUser(){
                                @Override
                                public void onSuccess(FUser user) {
                                    response.onSuccess(user);
                                }
                                @Override
                                public void onFailed(DatabaseError err) {
                                    response.onFailed(err);
                                }
                            });
                        } else {
                            response.onFailed(null);
                        }
                    }
                });
    }


    /**
     * Any fetch failure, including a record that does not exist, leads to create, so the first
     * sign-in makes the record.
     */
    public void load(final FirebaseUser firuser, final CallbackCreatUser response){

        final FUser user = userWithId (firuser.getUid());
        user.fetchInBackground(new CallbadkFirebase(){
            @Override
            public void onSuccess(DataSnapshot dataSnapshot) {
                // The user now holds the fetched map, and the local copy was already saved if it
                // is the current user.
                response.onSuccess(user);
            }
            @Override
            public void onFailed(DatabaseError err) {
                create(firuser.getUid() , firuser.getEmail(),response);
            }
        });


    }
    /**
     * The Auth email is stored first; in the Facebook branch it is overwritten by the Graph email,
     * which optString gives as an empty string when it is missing.
     */
    void create(String objectId , String emmail , final  CallbackCreatUser response){
        final FUser user = userWithId(objectId);
        if(emmail != null){
            user.dictionary.put("email" , emmail);
        }
        if(Global.isfbaccount) {


            // Asks for the signed-in Facebook profile asynchronously; loginResult must already be
            // set.
            GraphRequest request = GraphRequest.newMeRequest(
                    loginResult.getAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse graphResponse) {
                            try {
                                Log.i(TAG, "Success");
                                String fName = object.optString("first_name");
                                String social_id = object.optString("id");//Fid
                                // Joins first_name and last_name with one space.
                                String fullName = fName + " " + object.optString("last_name");
                                // Builds the profile picture URL from the Facebook ID, asking for
                                // the large size.
                                String Fimage = "https://graph.facebook.com/" + social_id
                                        + "/picture?type=large";
                                String fmail = object.optString("email");

                                user.dictionary.put("fullname", fullName);
                                user.dictionary.put("picture", Fimage);
                                user.dictionary.put("email", fmail);
                                user.saveInBackground(new FUser.CallbackError() {
                                    @Override
                                    public void onSuccess(DataSnapshot dataSnapshot) {
                                        response.onSuccess(user);
                                    }

                                    @Override
                                    public void onFailed(DatabaseError err) {
                                        response.onFailed(err);
                                    }
                                });
                            } catch (Exception e) {
                                Log.e("FacebookLogin", e.toString());
                            }
                        }
                    });
            Bundle parameters = new Bundle();
            // Limits the Graph reply to these profile fields.
            parameters.putString("fields", "id, name, email, gender, first_name, last_name");
            request.setParameters(parameters);
            request.executeAsync();
        }else{
            // Email sign-ups save the record with just objectId and email.
            user.saveInBackground(new FUser.CallbackError() {
                @Override
                public void onSuccess(DataSnapshot dataSnapshot) {
                    response.onSuccess(user);
                }

                @Override
                public void onFailed(DatabaseError err) {
                    response.onFailed(err);
                }
            });
        }


    }
    /**
     * Compares the record's objectId with the signed-in UID, so it needs both an objectId and a
     * signed-in user.
     */
    boolean isCurrent(){
        return dictionary.get("objectId").equals(currentId());
    }

    /**
     * The local copy is saved before the server write and again after it succeeds, so local
     * storage is updated even when the write fails.
     */
    public  void saveInBackground(final FUser.CallbackError response){
        saveLocalIfCurrent();
        super.saveInBackground(new ServiceResponse() {
            @Override
            public void onSuccess(DataSnapshot dataSnapshot) {
                saveLocalIfCurrent();
                response.onSuccess(dataSnapshot);
            }
            @Override
            public void onFailed(DatabaseError err) {

                response.onFailed(err);
            }
        });
    }
    /**
     * Only the signed-in user's own record is written to local storage.
     */
    void saveLocalIfCurrent(){
        if(isCurrent()){
            SinInActivity.saveDataLocal(dictionary);
        }

    }
    /**
     * Caches locally only on success, after the base class has replaced the map with the fetched
     * node.
     */
    public  void fetchInBackground(final FUser.CallbadkFirebase response){
        super.fetchInBackground(new ServiceResponse() {
            @Override
            public void onSuccess(DataSnapshot dataSnapshot) {
                saveLocalIfCurrent();
                response.onSuccess(dataSnapshot);
            }
            @Override
            public void onFailed(DatabaseError err) {

                response.onFailed(err);
            }
        });
    }
    /**
     * Callback used for saves; CallbadkFirebase has the same shape and is used for fetches.
     */
    public interface CallbackError {
        void onSuccess(DataSnapshot dataSnapshot);
        void onFailed(DatabaseError err);
    }
    /**
     * Callback for the sign-in and sign-up flows, handing back the loaded or created user.
     */
    public  interface CallbackCreatUser {
        void onSuccess(FUser user);
        void onFailed(DatabaseError err);
    }
    public interface CallbadkFirebase {
        void onSuccess(DataSnapshot dataSnapshot);
        void onFailed(DatabaseError err);
    }
}
