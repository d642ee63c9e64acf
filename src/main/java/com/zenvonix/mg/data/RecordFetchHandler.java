/*
 * Turns the answer to a record fetch into a call on SkinRecordManager. A "status" of 200 with a
 * "data" array goes to parseRecords, and statuses 402 and 404 become error codes 10002 and 10003.
 * Every other outcome becomes 10001: a failed request, a missing array, a null response or an
 * unreadable status.
 */
package com.zenvonix.mg.data;


import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.zenvonix.mg.network.ServerResponseHandler;

class RecordFetchHandler extends ServerResponseHandler{
	final SkinRecordManager manager;
	RecordFetchHandler(SkinRecordManager m){
		manager = m; 
	}
	 @Override  
     public void onFailure(Throwable e, JSONObject errorResponse) {  
         manager.notifyError(10001);  
     }
     @Override 
     public void onSuccess(int statusCode, Header[] headers,  
             JSONObject response) {
    	 try {
    		 if (response != null && response.getInt("status") == 200){
    			 // optJSONArray yields null, without throwing, when "data" is missing or not an
    			 // array, so that case reaches the 10001 branch below.
    			 JSONArray data = response.optJSONArray("data");
    			 if(data != null){
    				 manager.parseRecords(data);
    			 }else{
    				 manager.notifyError(10001);
    			 }
    		 }else if(response != null && response.getInt("status") == 402){
    			 manager.notifyError(10002);
    		 }else if(response != null && response.getInt("status") == 404){
    			 manager.notifyError(10003);
    		 }else{
    			 manager.notifyError(10001);
    		 }
    	 } catch (JSONException e) {
    		 manager.notifyError(10001);
    		 e.printStackTrace();
    	 }
    }
}
