/*
 * Sends a Request to a fixed endpoint on a background task and hands the parsed Response to the
 * callback. The request's string form is encrypted by the injected cipher and posted through the
 * injected transport as an octet stream, and the reply is decrypted and parsed as JSON. Tasks run
 * on AsyncTask's serial executor, so requests go out one at a time in submission order. A counter
 * rises on each execute and falls when a task finishes, which lets isRunning report pending work.
 */
package ru.zenbetor.sdk.network;

import android.app.Application;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import ru.zenbetor.baselib.model.exception.NetworkException;
import ru.zenbetor.baselib.model.network.HttpTransport;
import ru.zenbetor.baselib.model.network.RequestCallback;
import ru.zenbetor.baselib.model.network.RequestResult;
import ru.zenbetor.baselib.model.network.RequestTask;
import ru.zenbetor.baselib.model.pojo.request.Request;
import ru.zenbetor.baselib.model.pojo.response.Response;
import ru.zenbetor.baselib.model.utils.GsonUtils;
import ru.zenbetor.sdk.core.di.Inject;

public class RequestSender {
    @Inject
    private HttpTransport transport;
    @Inject
    private PayloadCipher cipher;
    private Application application;
    /**
     * Number of tasks started but not yet finished: execute increments it and onPostExecute
     * decrements it.
     */
    private int count = 0;

    public RequestSender(Application application) {
        this.application = application;
    }

    /**
     * Appends three fixed path segments in order to the base URI, so the result ends in
     * /7/1514206907222/360.
     */
    private Uri buildEndpointUri() {
        return Uri.parse("http://api.example/")
                .buildUpon()
                .appendPath("7")
                .appendPath("1514206907222")
                .appendPath("360")
                .build();
    }

    public void execute(Request request, final RequestCallback<Response> callback) {
        this.count++;
        new RequestTask<Request, Response>(callback) {
            @Override
            protected Response makeRequest(Uri uri, Request req) {
                return sendRequest(uri, req);
            }

            // Encrypts the request body, posts it and decrypts the reply before parsing it.
            protected Response sendRequest(Uri endpoint, Request request) {
                return GsonUtils.fromJson(RequestSender.this.cipher.decrypt(RequestSender.this.transport.post(endpoint, RequestSender.this.cipher.encrypt(request.toString().getBytes()), "application/octet-stream")), Response.class);
            }

            @Override
            protected void onPostExecute(RequestResult<Response> result) {
                super.onPostExecute(result);
                // Failures are only logged here, with the code shown only for a NetworkException.
                if (result.error != null) {
                    if (result.error instanceof NetworkException) {
                        Log.i("NetworkManager", "NetworkException code: " + ((NetworkException) result.error).getCode());
                    }
                    Log.i("NetworkManager", "Request exception message: " + result.error.getMessage());
                    result.error.printStackTrace();
                }
                // Runs whether the request succeeded or failed, so isRunning drops to false once
                // every queued task has finished.
                RequestSender.this.count--;
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Object[]{buildEndpointUri(), request});
    }

    public boolean isRunning() {
        return this.count > 0;
    }
}
