/*
 * Base for the request builders: subclasses start a parameter set with newParams or newList, and
 * send dispatches RequestParams through one static AsyncHttpClient shared by every caller.
 */
package com.calsavan.tuproject.task;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class HttpApi {

    private static final String TAG = SocialRequests.class.getSimpleName();

    /**
     * false turns off the no-HTTP-response workaround; 80 and 443 are the HTTP and HTTPS ports.
     */
    private static AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

    public static void send(boolean isGet, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // Applied to the shared client before every request, so a change here affects all later
        // sends: 4 retries and a 20000 ms timeout.
        client.setUserAgent(userAgent());
        client.setMaxRetriesAndTimeout(4, 20000);
        if (isGet) {
            client.get(url, params, responseHandler);
        } else {
            client.post(url, params, responseHandler);
        }
    }

    protected static RequestParams newParams() {
        return new RequestParams();
    }

    protected static List newList() {
        return new ArrayList();
    }

    protected static String userAgent() {
        return "TuProject-android";
    }
}
