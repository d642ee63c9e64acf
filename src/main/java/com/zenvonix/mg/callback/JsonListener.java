package com.zenvonix.mg.callback;

import org.json.JSONArray;

/**
 * Success delivers a JSON array; failure delivers only an error code.
 */
public interface JsonListener {
	
	public void onSuccess(JSONArray response);
	public void onError(int errorCode);
}
