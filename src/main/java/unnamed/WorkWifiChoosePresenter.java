/*
 * Asks the cloud for a device-configuration token through an asynchronous call that needs the
 * user's session, then reports either the token or the error message to the view; it also opens
 * router-setup help. The context and view from the constructor serve both calls, and the Business
 * object is created and held by this presenter.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.base.contract.BaseWorkWifiChooseContract;

public class WorkWifiChoosePresenter extends BasePresenter implements BaseWorkWifiChooseContract.Presenter {
    private final Context context;
    private final BaseWorkWifiChooseContract.View view;
    private final Business business = new Business();

    public WorkWifiChoosePresenter(Context context, BaseWorkWifiChooseContract.View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Asks the cloud for a pairing token.
     */
    @Override
    public void requestToken() {
        ApiParams params = new ApiParams("device.config.token.create", "1.0");
        // Marks the request as one made for the signed-in user's session.
        params.setSessionRequire(true);
        // The result type is String, so onSuccess hands the token string straight to the view.
        business.asyncRequest(params, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse response, String result, String apiName) {
                // Only the response's error message reaches the view; the raw result and API name
                // are dropped.
                view.onTokenFailure(response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, String result, String apiName) {
                view.onTokenSuccess(result);
            }
        });
    }

    /**
     * Shows the help on setting up the router.
     */
    public void onRouterHelpClick() {
        // The help address is read from the stored preference common_config_faq and is shown
        // together with the router-help text.
        HelpDialogUtils.showHelp(context, PreferencesUtil.getString("common_config_faq"),
                context.getString(R.string.config_wifi_set_router_help));
    }
}
