/*
 * Handles the reply to a single image upload while a topic is posted. On status 200 it adds the
 * returned URL to imagePaths, deletes and removes the first entry of imageFiles, and asks the
 * activity to upload the next image. Any other status, and a transport failure, reports failure
 * through the activity's callback.
 */
package com.zenvonix.mg.fragment.second;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import com.zenvonix.mg.network.ServerResponseHandler;

class PostTopicUploadHandler extends ServerResponseHandler {
	
	final BBSPostTopicActivity activity;
	
	PostTopicUploadHandler(final BBSPostTopicActivity act) {
		super();
		this.activity = act;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		try {
			// getInt throws when status is missing or not a number; the catch only prints the
			// trace, so in that case neither uploadNextImage nor the failure callback runs.
			if (response != null && response.getInt("status") == 200) {
				final String url = response.optString("data");
				this.activity.imagePaths.add(url);
				
				// The isEmpty check keeps get(0) from throwing when no local file is left to drop.
				if (!activity.imageFiles.isEmpty()) {
					final File file = activity.imageFiles.get(0);
					file.delete();
					activity.imageFiles.remove(0);
				}
				
				this.activity.uploadNextImage();
			} else {
				this.activity.callback.onFailure();
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** A failed upload ends the post as a refused one does. */
	@Override
	public void onFailure(Throwable error, JSONObject response) {
		this.activity.callback.onFailure();
	}

}
