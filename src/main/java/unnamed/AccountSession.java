package unnamed;

import android.app.Application;
import android.text.TextUtils;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * Holds the app context and answers for the signed-in account.
 */
public class AccountSession {
    private static final AccountSession INSTANCE = new AccountSession();
    /**
     * Null until init runs. getContext returns null before App.onCreate has called init.
     */
    private static Application application;

    public static AccountSession getInstance() {
        return INSTANCE;
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application getContext() {
        return application;
    }

    /**
     * Looks up by the interface name used at registration, as App.registerServices does with class
     * names.
     */
    public Object findService(String name) {
        return MicroServiceManager.getInstance().findServiceByInterface(name);
    }

    /**
     * The signed-in user's mobile, else the email; "" when no one is signed in.
     */
    public String getAccountName() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) {
            return "";
        }
        // An empty mobile falls back to the email. A null email gives "" rather than null.
        if (!TextUtils.isEmpty(user.getMobile())) {
            return user.getMobile();
        }
        return user.getEmail() == null ? "" : user.getEmail();
    }
}
