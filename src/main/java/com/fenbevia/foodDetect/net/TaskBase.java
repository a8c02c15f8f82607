/*
 * Runs a streaming HTTP task such as a file download on AsyncRequest. onPrepare tells each
 * TaskListener onStart. doWork sends the request with this object as the ChunkWriter that receives
 * the body. onResult reports the final code to every listener. In runRequest runtime failures
 * become the code of the returned Response, whose result is always null; subclasses supply getUrl
 * and may replace sendRequest and checkResponseCode.
 */
package com.fenbevia.foodDetect.net;

import com.fenbevia.foodDetect.bean.HttpResponse;
import com.fenbevia.foodDetect.bean.Response;
import com.fenbevia.foodDetect.exception.RuntimeErrorCodeException;
import com.fenbevia.foodDetect.util.http.ChunkWriter;
import com.fenbevia.foodDetect.util.http.HttpDownloader;

import java.net.HttpURLConnection;
import java.util.LinkedList;
import java.util.List;

/**
 * 网络异步任务，如文件下载
 */
public abstract class TaskBase extends AsyncRequest<Response<Void>> implements ChunkWriter {

    public interface TaskListener {

        void onStart(String url);

        void onFinish(String url, int responseCode, boolean success);
    }

    private List<TaskListener> listeners = new LinkedList<>();

    @Override
    protected void onResult(Response<Void> result) {
        notifyFinished(result);
    }

    @Override
    protected Response<Void> doWork() {
        return runRequest();
    }

    @Override
    protected void onPrepare() {
        for (TaskListener listener : listeners) {
            listener.onStart(getUrl());
        }
    }

    /**
     * 开启一个请求
     */
    protected Response<Void> runRequest() {
        HttpResponse response;
        int code = -1;
        String errorMsg = "";
        try {
            response = sendRequest(getUrl(), this);
            code = response.getResponseCode();
            // checkResponseCode runs only after a reply arrived. It can replace the HTTP code with
            // its own by throwing, as FileDownloader does with -409600.
            checkResponseCode(code);
        } catch (RuntimeErrorCodeException e) {
            errorMsg = e.getMessage();
            code = e.getCode();
            e.printStackTrace();
        } catch (RuntimeException e) {
            errorMsg = e.getMessage();
            // Any other runtime exception, including one thrown by sendRequest before a code
            // exists, reports -1.
            code = -1;
            e.printStackTrace();
        }
        return new Response<>(code, errorMsg, null);
    }

    protected void notifyFinished(Response<Void> result) {
        // Only exactly 200 counts as success; 206 or any other code fails here unless the subclass
        // maps it to 200 first.
        boolean success = result.getResponseCode() == HttpURLConnection.HTTP_OK;
        for (TaskListener listener : listeners) {
            listener.onFinish(getUrl(), result.getResponseCode(), success);
        }
    }

    protected void checkResponseCode(int responseCode) throws RuntimeErrorCodeException {
    }

    protected HttpResponse sendRequest(String url, ChunkWriter writer) {
        // Default download passes no resume offset.
        return HttpDownloader.downloadForResponse(url, writer);
    }

    protected abstract String getUrl();

    public void addListener(TaskListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(TaskListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
}
