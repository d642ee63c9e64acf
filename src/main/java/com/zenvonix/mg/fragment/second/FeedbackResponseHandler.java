/*
 * Receives the server's reply to a feedback submission and hides FeedbackActivity's loader before
 * anything else. Only a non-null body whose status is 200 counts as sent; then the text box is
 * cleared and a success toast is shown. Every other reply, and a call to onFailure, shows the
 * failure toast and leaves the typed text in place.
 */
package com.zenvonix.mg.fragment.second;

import com.zenvonix.mg.R;
import com.zenvonix.mg.network.ServerResponseHandler;
import com.zenvonix.mg.view.ToastUtils;

import org.json.JSONObject;

class FeedbackResponseHandler extends ServerResponseHandler {
	
	final FeedbackActivity activity;
	
	FeedbackResponseHandler(final FeedbackActivity act, final String encoding) {
		super(encoding);
		this.activity = act;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		System.out.println(response);
		 this.activity.hideLoading();
		 // optInt gives 0 when status is missing or not a number, so such replies take the failure
		 // branch.
		 if (response != null && response.optInt("status") == 200) {
			 this.activity.contentEdit.setText("");
			 ToastUtils.show(this.activity.getApplicationContext(), 
					 this.activity.getString(R.string.error_feedback_succ));
		 } else {
			 ToastUtils.show(this.activity.getApplicationContext(), 
					 this.activity.getString(R.string.error_feedback_fail));
		 }
	}

	@Override
	public void onFailure(Throwable error, JSONObject response) {
		this.activity.hideLoading();
		ToastUtils.show(this.activity.getApplicationContext(), 
				this.activity.getString(R.string.error_feedback_fail));
	}

}
