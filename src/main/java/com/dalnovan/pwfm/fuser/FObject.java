/*
 * Wraps one Firebase Realtime Database record as a path, an optional subpath and a key-value map.
 * initWithPath sets these fields on the object itself; databaseReference then picks the node,
 * saveInBackground merges the map into it with timestamps, and fetchInBackground reads it once and
 * replaces the map. Outcomes are reported through a ServiceResponse.
 */
package com.dalnovan.pwfm.fuser;

import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

public class FObject {

    public String path;
    public String subpath;
    public Map<String, Object> dictionary ;
    private FirebaseAuth mAuth;
    private final String TAG = "FObject ===>";

    public FObject()  {
        mAuth = FirebaseAuth.getInstance();
    }

    public FObject initWithPath(String apath){
        return initWithPath(apath  , "");
    }
    /**
     * Mutates and returns this same object, so a subclass instance keeps its type and can be cast
     * back; the map is reset to a new empty HashMap.
     */
    public FObject initWithPath(String apath , String asubpath ){
        FObject fobject = this;
        if(fobject != null){
            fobject.path = apath;
            fobject.subpath = asubpath;
            fobject.dictionary = new HashMap<String, Object>();
        }
        return fobject;
    }

    /**
     * Passes a null subpath, so the reference goes straight from path to the record key; the given
     * map is held by reference in place of the empty one.
     */
    public FObject initWithPath(String apath , Map adic){
        return initWithPath(apath , null , adic);
    }

    FObject initWithPath(String apath , String asubpath , Map adic){
        FObject fobject = initWithPath(apath , asubpath) ;
        fobject.dictionary = adic;
        return fobject;
    }

    /**
     * When objectId is absent it is taken from the resolved reference's key, so a pushed record
     * stores its own key; createdAt is set once, while updatedAt gets the server timestamp
     * placeholder on every save.
     */
    void saveInBackground(final ServiceResponse response){
        DatabaseReference  databaseReference = databaseReference() ;
        if(dictionary.get("objectId") == null){
            dictionary.put("objectId" ,databaseReference.getKey());
        }
        if(dictionary.get("createdAt") == null){
            dictionary.put("createdAt" , ServerValue.TIMESTAMP);
        }
        dictionary.put("updatedAt" , ServerValue.TIMESTAMP);

        // updateChildren merges the map into the node, so server fields that are missing from the
        // map are kept.
        databaseReference.updateChildren(dictionary, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if(databaseError == null){
                    // Success passes a null snapshot.
                    response.onSuccess(null);
                }else{
                    response.onFailed(databaseError);
                }
            }
        });
    }

    public void fetchInBackground(final ServiceResponse response){
        DatabaseReference  databaseReference = databaseReference() ;
        ValueEventListener postListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing node counts as failure with a null error, unlike a cancelled read,
                // which passes its DatabaseError.
                if(dataSnapshot.exists()){
                    // The whole node replaces the local map.
                    dictionary = (Map<String, Object>)dataSnapshot.getValue();
                    response.onSuccess(dataSnapshot);
                }else{
                    response.onFailed(null);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Getting Post failed, log a message
                Log.w(TAG, "loadPost:onCancelled", databaseError.toException());
                response.onFailed(databaseError);
            }
        };
        // Reads once; the listener does not fire again after the first result.
        databaseReference.addListenerForSingleValueEvent(postListener);
    }

    /**
     * Record key order: an empty map uses the signed-in user's UID, which needs a signed-in user
     * because getCurrentUser() is dereferenced; otherwise an existing objectId is used, and
     * without one push() makes a new unique key. E.g. path User, null subpath and map {objectId:
     * u1} give /User/u1.
     */
    DatabaseReference databaseReference(){
        DatabaseReference  databaseReference;
        if(subpath == null) {
            databaseReference = FirebaseDatabase.getInstance().getReference().child(path);
        }else{
            databaseReference = FirebaseDatabase.getInstance().getReference().child(path).child(subpath);
        }
        if(dictionary.size() == 0 && FirebaseAuth.getInstance().getCurrentUser().getUid() != null){
            databaseReference = databaseReference.child(FirebaseAuth.getInstance().getCurrentUser().getUid());
        }else{
            if(dictionary.get("objectId") == null){
                databaseReference =  databaseReference.push();
            }else{
                databaseReference =  databaseReference.child( (String) dictionary.get("objectId"));
            }
        }
        return databaseReference;
    }

    /**
     * Shared result callback for saves and fetches; either argument may be null, as described
     * above.
     */
    public interface ServiceResponse {
        void onSuccess(DataSnapshot dataSnapshot);
        void onFailed(DatabaseError databaseError);
    }
}
