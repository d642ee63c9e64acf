/*
 * Keeps public read and write flags and two insertion-ordered sets of account keys; toJSON writes
 * "public" first, then each key found in either set with both its rights, and fromJSON reads that
 * shape back, adding a key only to the sets whose right is true.
 */
package com.baidu.frontia.base.impl;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small working replacement of the SDK's access control list: read and write rights for everyone
 * and per account (kept under "TYPE:id"). As JSON: {"public":{"read":..,"write":..},
 * "USER:42":{"read":..,"write":..}, ...}.
 */
public class FrontiaACLImpl {

    private static final String PUBLIC = "public";

    private boolean publicReadable;
    private boolean publicWritable;
    private Set<String> readers = new LinkedHashSet<String>();
    private Set<String> writers = new LinkedHashSet<String>();

    public boolean isPublicReadable() {
        return publicReadable;
    }

    public void setPublicReadable(boolean readable) {
        publicReadable = readable;
    }

    public boolean isPublicWritable() {
        return publicWritable;
    }

    public void setPublicWritable(boolean writable) {
        publicWritable = writable;
    }

    public boolean isAccountReadable(FrontiaAccountImpl account) {
        return readers.contains(account.getKey());
    }

    public void setAccountReadable(FrontiaAccountImpl account, boolean readable) {
        set(readers, account.getKey(), readable);
    }

    public boolean isAccountWritable(FrontiaAccountImpl account) {
        return writers.contains(account.getKey());
    }

    public void setAccountWritable(FrontiaAccountImpl account, boolean writable) {
        set(writers, account.getKey(), writable);
    }

    private static void set(Set<String> set, String key, boolean on) {
        if (on) {
            set.add(key);
        } else {
            set.remove(key);
        }
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(PUBLIC, rights(publicReadable, publicWritable));
        Set<String> keys = new LinkedHashSet<String>(readers);
        keys.addAll(writers);
        for (String key : keys) {
            json.put(key, rights(readers.contains(key), writers.contains(key)));
        }
        return json;
    }

    private static JSONObject rights(boolean read, boolean write) throws JSONException {
        return new JSONObject().put("read", read).put("write", write);
    }

    static FrontiaACLImpl fromJSON(JSONObject json) throws JSONException {
        FrontiaACLImpl acl = new FrontiaACLImpl();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject rights = json.getJSONObject(key);
            if (PUBLIC.equals(key)) {
                acl.publicReadable = rights.getBoolean("read");
                acl.publicWritable = rights.getBoolean("write");
            } else {
                set(acl.readers, key, rights.getBoolean("read"));
                set(acl.writers, key, rights.getBoolean("write"));
            }
        }
        return acl;
    }

    @Override
    public FrontiaACLImpl clone() {
        FrontiaACLImpl copy = new FrontiaACLImpl();
        copy.publicReadable = publicReadable;
        copy.publicWritable = publicWritable;
        copy.readers.addAll(readers);
        copy.writers.addAll(writers);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FrontiaACLImpl)) {
            return false;
        }
        FrontiaACLImpl other = (FrontiaACLImpl) o;
        return publicReadable == other.publicReadable && publicWritable == other.publicWritable
                && readers.equals(other.readers) && writers.equals(other.writers);
    }

    @Override
    public int hashCode() {
        return readers.hashCode() * 31 + writers.hashCode() + (publicReadable ? 2 : 0)
                + (publicWritable ? 1 : 0);
    }
}
