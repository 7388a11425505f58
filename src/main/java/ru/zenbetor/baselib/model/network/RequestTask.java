/*
 * Runs makeRequest off the main thread through AsyncTask and delivers its outcome to the callback
 * on the main thread, with failures carried in the result instead of thrown.
 */
package ru.zenbetor.baselib.model.network;

import android.net.Uri;
import android.os.AsyncTask;

public abstract class RequestTask<P, R> extends AsyncTask<Object, Void, RequestResult<R>> {
    private final RequestCallback<R> callback;

    public RequestTask(RequestCallback<R> callback) {
        this.callback = callback;
    }

    protected abstract R makeRequest(Uri uri, P params);

    @Override
    protected RequestResult<R> doInBackground(Object... params) {
        RequestResult<R> result = new RequestResult<>();
        try {
            // Arguments must be a Uri then a P; a non-Uri first argument or fewer than two
            // arguments throws inside the try and becomes result.error.
            result.response = makeRequest((Uri) params[0], (P) params[1]);
        } catch (Exception e) {
            result.error = e;
        }
        return result;
    }

    @Override
    protected void onPostExecute(RequestResult<R> result) {
        this.callback.onResult(result);
    }
}
