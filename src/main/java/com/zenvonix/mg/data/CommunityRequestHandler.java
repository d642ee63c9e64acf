/*
 * Reports the outcome of topic creation to the manager's eventListeners: onSuccess only when the
 * response carries "status" 200, and onFailure for any other status, a null response or a failed
 * request.
 */
package com.zenvonix.mg.data;

import com.zenvonix.mg.callback.SimpleActionListener;
import com.zenvonix.mg.network.ServerResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CommunityRequestHandler extends ServerResponseHandler{
	/**
	 * The manager's eventListeners list is read at each callback, so listeners added after the
	 * request was sent are notified too.
	 */
	final CommunityDataManager manager;
	CommunityRequestHandler(CommunityDataManager m){
		manager = m; 
	}
	 /**
	  * A failed request calls onFailure on every event listener, as a status other than 200 does.
	  */
	 @Override  
     public void onFailure(Throwable e, JSONObject errorResponse) {  
		for(SimpleActionListener l : manager.eventListeners){
			l.onFailure();
		}
     }
     @Override 
     public void onSuccess(int statusCode, Header[] headers,  
             JSONObject response) {
    	 try {
			// getInt throws when "status" is missing or not numeric; that case only prints a stack
			// trace and no listener hears about it.
			if(response != null && response.getInt("status") == 200){
				 if(!manager.eventListeners.isEmpty()){
					for(SimpleActionListener l : manager.eventListeners){
						l.onSuccess();
					}
				}
			}else{
				 if(!manager.eventListeners.isEmpty()){
						for(SimpleActionListener l : manager.eventListeners){
							l.onFailure();
						}
				 }
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
