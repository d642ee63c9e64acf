package com.zenvonix.mg.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.zenvonix.mg.appliation.InitApplication;
import com.zenvonix.mg.util.SignUtils;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.Map;

/**
 * Posts one request to the app's server for the request classes of this package. The address is
 * the server_url setting plus the path; the parameters are signed with SignUtils and sent as a
 * form, or as a multipart form when a file goes along. The reply reaches the handler.
 */
final class ServerPost {
    /**
     * loopj 1.4.4 runs every request in one shared HttpContext, so a request running beside another
     * could read the other's released connection from it and fail ("Connection has been shut
     * down"). Each request gets its own context, with the shared one as its parent.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected RequestHandle sendRequest(DefaultHttpClient httpClient, HttpContext httpContext,
                HttpUriRequest request, String contentType, ResponseHandlerInterface handler, Context context) {
            return super.sendRequest(httpClient, new BasicHttpContext(httpContext), request, contentType,
                    handler, context);
        }
    };

    private ServerPost() {
    }

    static void post(String path, Map<String, String> params, ServerResponseHandler handler) {
        post(path, params, null, null, handler);
    }

    /**
     * A file that cannot be read is reported to the handler as a failure, and nothing is sent.
     */
    static void post(String path, Map<String, String> params, String fileKey, File file, ServerResponseHandler handler) {
        // RequestParams skips null values, so they are left out of the signature as well.
        params.values().removeAll(Collections.singleton(null));
        RequestParams request = new RequestParams(SignUtils.signParams(params));
        if (file != null) {
            try {
                request.put(fileKey, file);
            } catch (FileNotFoundException e) {
                handler.sendFailureMessage(0, null, null, e);
                return;
            }
        }
        String baseUrl = InitApplication.getInstance().getPreferences()
                .getString(InitApplication.SERVER_URL_KEY, InitApplication.DEFAULT_SERVER_URL);
        client.post(baseUrl + path, request, handler);
    }
}
