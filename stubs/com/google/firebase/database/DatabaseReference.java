/*
 * Small working replacement for the Firebase Realtime Database's reference (a server, not to be
 * had here): a path into FirebaseDatabase's in-memory tree.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        if (pathString.isEmpty()) return this;
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public DatabaseReference push() {
        return child(UUID.randomUUID().toString());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Merges the given children into this node; the keys not given stay. ServerValue.TIMESTAMP is
     * stored as the time of the write, a null value removes its key.
     */
    public void updateChildren(Map<String, Object> update, final CompletionListener listener) {
        synchronized (database) {
            Map<String, Object> node = database.root;
            for (String key : path.split("/")) {
                if (key.isEmpty()) continue;
                if (!(node.get(key) instanceof Map)) node.put(key, new HashMap<String, Object>());
                node = (Map<String, Object>) node.get(key);
            }
            for (Map.Entry<String, Object> entry : update.entrySet()) {
                if (entry.getValue() == null) node.remove(entry.getKey());
                else node.put(entry.getKey(), copy(entry.getValue()));
            }
        }
        onMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(null, DatabaseReference.this);
            }
        });
    }

    /**
     * Reads this node once and hands a copy of it to onDataChange.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Object value = database.root;
        synchronized (database) {
            for (String key : path.split("/")) {
                if (key.isEmpty() || value == null) continue;
                value = value instanceof Map ? ((Map) value).get(key) : null;
            }
            value = value == null ? null : copy(value);
        }
        final DataSnapshot snapshot = new DataSnapshot(value);
        onMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    /**
     * Objects come back as HashMap and lists as ArrayList, as the real client gives them.
     */
    private static Object copy(Object value) {
        if (ServerValue.TIMESTAMP.equals(value)) return System.currentTimeMillis();
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (entry.getValue() != null) map.put(String.valueOf(entry.getKey()), copy(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) list.add(copy(item));
            return list;
        }
        return value;
    }

    private static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public interface CompletionListener {
        void onComplete(DatabaseError databaseError, DatabaseReference databaseReference);
    }
}
