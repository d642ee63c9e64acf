/*
 * Holds a DataFragment and receives JSON array results and error codes for it; both callbacks
 * return without acting on them.
 */
package com.zenvonix.mg.fragment;

import org.json.JSONArray;

import com.zenvonix.mg.callback.JsonListener;

class JsonDataCallback implements JsonListener {
    final DataFragment fragment;

    JsonDataCallback(DataFragment dataFragment) {
        this.fragment = dataFragment;
    }

    @Override
    public void onSuccess(JSONArray jsonResult) {
    }

    @Override
    public void onError(int errorCode) {
    }
}
