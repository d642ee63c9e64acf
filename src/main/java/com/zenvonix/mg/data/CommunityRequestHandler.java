package com.zenvonix.mg.data;

import com.zenvonix.mg.callback.SimpleActionListener;
import com.zenvonix.mg.network.ServerResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CommunityRequestHandler extends ServerResponseHandler{
	final CommunityDataManager manager;
	CommunityRequestHandler(CommunityDataManager m){
		manager = m; 
	}
	 /**
	  * A failed request calls onFinish on every event listener, as a status other than 200 does.
	  */
	 @Override  
     public void onFailure(Throwable e, JSONObject errorResponse) {  
		for(SimpleActionListener l : manager.eventListeners){
			l.onFinish();
		}
     }
     @Override 
     public void onSuccess(int statusCode, Header[] headers,  
             JSONObject response) {
    	 try {
			// Status 200 calls onStart on every event listener. A null response or any other
			// status calls onFinish. A missing "status" key calls neither.
			if(response != null && response.getInt("status") == 200){
				 if(!manager.eventListeners.isEmpty()){
					for(SimpleActionListener l : manager.eventListeners){
						l.onStart();
					}
				}
			}else{
				 if(!manager.eventListeners.isEmpty()){
						for(SimpleActionListener l : manager.eventListeners){
							l.onFinish();
						}
				 }
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
