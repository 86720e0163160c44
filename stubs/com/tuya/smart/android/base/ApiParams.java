// Stand-in for the SDK's cloud request parameters.
package com.tuya.smart.android.base;

import java.util.LinkedHashMap;
import java.util.Map;

public class ApiParams {

    private final String apiName;
    private final String apiVersion;
    private final Map<String, Object> postData = new LinkedHashMap<>();

    public ApiParams(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    public ApiParams putPostData(String key, Object value) {
        postData.put(key, value);
        return this;
    }

    /** The stand-in needs no session. */
    public void setSessionRequire(boolean sessionRequire) {
    }

    public String getApiName() {
        return apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public Map<String, Object> getPostData() {
        return postData;
    }
}
