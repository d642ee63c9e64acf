package com.zenvonix.mg.network;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Handles the JSON answer of a request to the app's server. loopj 1.4.4's message handler holds
 * its response handler weakly, so a handler that only the finished request held could be
 * collected before its answer was delivered: each handler is kept in a list from the sender's
 * call until onFinish.
 */
public abstract class ServerResponseHandler extends JsonHttpResponseHandler {
    private static final List<ServerResponseHandler> running =
            Collections.synchronizedList(new ArrayList<ServerResponseHandler>());

    public ServerResponseHandler() {
        super();
    }

    public ServerResponseHandler(String encoding) {
        super(encoding);
    }

    /** loopj calls this on the sender's thread, before the request is queued. */
    @Override
    public void setRequestURI(URI requestURI) {
        running.add(this);
        super.setRequestURI(requestURI);
    }

    @Override
    public void onFinish() {
        running.remove(this);
    }
}
