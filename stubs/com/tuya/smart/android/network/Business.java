// Stand-in for the cloud API: answers each API only as a test or try set it, else fails.
package com.tuya.smart.android.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Business {

    private static final Map<String, BusinessResponse> ANSWERS = new HashMap<>();
    private static final List<ApiParams> REQUESTS = new CopyOnWriteArrayList<>();

    private volatile boolean destroyed;

    public interface ResultListener<T> {
        void onFailure(BusinessResponse response, T result, String apiName);

        void onSuccess(BusinessResponse response, T result, String apiName);
    }

    /** Every later request of this API succeeds with this JSON, parsed into the caller's bean class. */
    public static synchronized void answer(String api, String json) {
        ANSWERS.put(api, new BusinessResponse(true, json, null, null));
    }

    /** Every later request of this API fails with this code and message. */
    public static synchronized void fail(String api, String code, String msg) {
        ANSWERS.put(api, new BusinessResponse(false, null, code, msg));
    }

    /** The parameters of every request made so far, oldest first. */
    public static List<ApiParams> requests() {
        return REQUESTS;
    }

    public static synchronized void reset() {
        ANSWERS.clear();
        REQUESTS.clear();
    }

    public <T> void asyncRequest(ApiParams params, Class<T> cls, ResultListener<T> listener) {
        BusinessResponse response = take(params);
        T result = response.isSuccess() ? JSON.parseObject(response.getResult(), cls) : null;
        deliver(response, result, params.getApiName(), listener);
    }

    public <T> void asyncArrayList(ApiParams params, Class<T> cls, ResultListener<ArrayList<T>> listener) {
        BusinessResponse response = take(params);
        List<T> list = response.isSuccess() ? JSON.parseArray(response.getResult(), cls) : null;
        deliver(response, list == null ? null : new ArrayList<>(list), params.getApiName(), listener);
    }

    /** Results not yet delivered to this instance's listeners are dropped. */
    public void onDestroy() {
        destroyed = true;
    }

    private static BusinessResponse take(ApiParams params) {
        REQUESTS.add(params);
        synchronized (Business.class) {
            BusinessResponse response = ANSWERS.get(params.getApiName());
            return response != null ? response
                    : new BusinessResponse(false, null, "NO_ANSWER", "No answer set for " + params.getApiName());
        }
    }

    private <T> void deliver(final BusinessResponse response, final T result, final String apiName, final ResultListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (response.isSuccess()) {
                    listener.onSuccess(response, result, apiName);
                } else {
                    listener.onFailure(response, result, apiName);
                }
            }
        });
    }
}
