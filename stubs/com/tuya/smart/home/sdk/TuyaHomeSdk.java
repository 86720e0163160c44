// Stand-in for the home SDK: the signed-in user, the homes and the domains are what a test or try sets.
package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.HashMap;
import java.util.Map;

public class TuyaHomeSdk {

    private static final UserInstance USER_INSTANCE = new UserInstance();
    private static final Map<Long, HomeBean> HOMES = new HashMap<>();
    private static final Map<String, String> DOMAINS = new HashMap<>();
    private static User user;

    public static UserInstance getUserInstance() {
        return USER_INSTANCE;
    }

    public static HomeInstance newHomeInstance(long homeId) {
        return new HomeInstance(homeId);
    }

    public static synchronized void setUser(User signedIn) {
        user = signedIn;
    }

    public static synchronized void addHome(HomeBean home) {
        HOMES.put(home.getHomeId(), home);
    }

    public static synchronized void setDomain(String bizCode, String key, String domain) {
        DOMAINS.put(bizCode + "/" + key, domain);
    }

    public static synchronized void reset() {
        user = null;
        HOMES.clear();
        DOMAINS.clear();
    }

    public static class UserInstance {

        public User getUser() {
            synchronized (TuyaHomeSdk.class) {
                return user;
            }
        }

        /** Answers on the main thread: the domain set for biz and key, else onError. */
        public void queryDomainByBizCodeAndKey(String bizCode, String key, final IQurryDomainCallback callback) {
            final String domain;
            synchronized (TuyaHomeSdk.class) {
                domain = DOMAINS.get(bizCode + "/" + key);
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (domain != null) {
                        callback.onSuccess(domain);
                    } else {
                        callback.onError("NO_DOMAIN", "No domain for " + bizCode + "/" + key);
                    }
                }
            });
        }
    }

    public static class HomeInstance {

        private final long homeId;

        HomeInstance(long homeId) {
            this.homeId = homeId;
        }

        /** The home added with this id, or null. */
        public HomeBean getHomeBean() {
            synchronized (TuyaHomeSdk.class) {
                return HOMES.get(homeId);
            }
        }
    }
}
