// Stand-in for the SDK's shared background executor: one worker thread.
package com.tuya.smart.android.common.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TuyaExecutor {

    private static final TuyaExecutor INSTANCE = new TuyaExecutor();

    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    public static TuyaExecutor getInstance() {
        return INSTANCE;
    }

    public ExecutorService getTuyaExecutorService() {
        return executorService;
    }
}
