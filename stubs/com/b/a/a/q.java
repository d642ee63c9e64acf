package com.b.a.a;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the obfuscated JSON response handler of the app's HTTP library: an adapter over
 * loopj android-async-http 1.4.4's JsonHttpResponseHandler, which does the HTTP work. Its
 * callbacks are forwarded to the short names the app overrides: a(int, Header[], JSONObject) on
 * success, which falls through to a(int, JSONObject) as loopj does, and a(Throwable, JSONObject)
 * on failure.
 */
public abstract class q extends JsonHttpResponseHandler {
    /**
     * Handlers whose request is queued or running, or whose answer waits on the main thread: from
     * the sender's call until onFinish. loopj 1.4.4's message handler holds its response handler
     * weakly, so a handler that only the finished request held could be collected before its
     * answer was delivered.
     */
    private static final List<q> running = Collections.synchronizedList(new ArrayList<q>());

    public q() {
        super();
    }

    public q(String encoding) {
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

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        a(statusCode, headers, response);
    }

    @Override
    public void onFailure(Throwable error, JSONObject errorResponse) {
        a(error, errorResponse);
    }

    /** Success with headers; by default hands on to the header-less variant. */
    public void a(int statusCode, Header[] headers, JSONObject response) {
        a(statusCode, response);
    }

    /** Success without headers. */
    public void a(int statusCode, JSONObject response) {
    }

    /** Failure: no connection, an HTTP error or a reply that is not a JSON object. */
    public void a(Throwable error, JSONObject errorResponse) {
    }
}
