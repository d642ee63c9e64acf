/*
 * Handles the answer to an upload started by MeasureFileStore: a response with "status" 200
 * empties the storage folder, and any other status, a null response or a failed request writes the
 * store's pendingRecord to a file.
 */
package com.zenvonix.mg.data;


import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import com.zenvonix.mg.network.ServerResponseHandler;

class MeasureUploadHandler extends ServerResponseHandler{
	final MeasureFileStore manager;
	MeasureUploadHandler(MeasureFileStore m){
		manager = m; 
	}
	@Override
	public void onFailure(Throwable throwable, JSONObject errorResponse) {
		manager.saveRecordLocally(manager.pendingRecord);
	}
	@Override 
    public void onSuccess(int statusCode, Header[] headers,  
            JSONObject response) {
   	 try {
   		 if (response != null && response.getInt("status") == 200){
   			 // Deletes every stored file, not only those just sent, and leaves pendingRecord set.
   			 manager.deleteDirectory(MeasureFileStore.storageDir);
   		 }else{
   			manager.saveRecordLocally(manager.pendingRecord);
   		 }
   	 } catch (JSONException e) {
   		 // A response without a numeric "status" saves nothing, so the pending record is kept only
   		 // in memory.
   		 e.printStackTrace();
   	 }
   }
}
