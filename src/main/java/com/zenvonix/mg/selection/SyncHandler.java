/*
 * Saves the records that the server returns for a download request into the local database. Gson
 * parses the reply into an UpdateWrapper. Each entry becomes an Item, saved through UserDataDao
 * using the activity last stored on UserManager.
 */
package com.zenvonix.mg.selection;

import com.google.gson.Gson;
import com.zenvonix.mg.database.UserDataDao;
import com.zenvonix.mg.entity.Update;
import com.zenvonix.mg.entity.UpdateWrapper;
import com.zenvonix.mg.model.Item;
import com.zenvonix.mg.network.ServerResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class SyncHandler extends ServerResponseHandler {
    final UserManager manager;

    SyncHandler(UserManager userManager) {
        this.manager = userManager;
    }

    @Override
    public void onFailure(Throwable error, JSONObject json) {
        // Transport failures reach the session listeners, not the user listeners.
        manager.notifySessionError(10001);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
        // A reply without a JSON object, or a 200 without its data list, is reported as a failure.
        if (json == null || (json.optInt("status") == 200 && json.optJSONArray("data") == null)) {
            manager.notifySessionError(10001);
            return;
        }
    	Gson gson = new Gson();
    	// The JSONObject is turned back into text so that Gson can map it onto UpdateWrapper.
    	UpdateWrapper reply = gson.fromJson(json.toString(), UpdateWrapper.class);
        // A reply with any status other than 200 is neither saved nor reported. A 200 with an
        // empty data list saves nothing.
        if (reply.getStatus() == 200) {
            if (reply.getData().size() > 0) {
                for (int i = 0; i < reply.getData().size(); i++) {
                    Update update = reply.getData().get(i);
                    // Every record is built with 1 as its second argument. The body, skincare,
                    // water and timestamp values come from the update.
                    Item item = new Item(update.getBody(), 1,
                    		update.getSkincare(),
                    		update.getWater(),
                    		update.getTimestamp());
                    UserDataDao.getInstance(manager.activity).saveRecord(item);
                }

            }
        }
    }
}
