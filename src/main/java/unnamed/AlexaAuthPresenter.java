/*
 * Passes the user's answer and the OAuth values from the auth page to AmazonAlexaAuthBusiness,
 * then reports the outcome to the view. On failure the view gets the error code and message, and
 * on success the response URI. The presenter keeps no state between calls, and each
 * requestAuthorization starts its own request with its own listener.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.social.amazon.bean.AmazonAlexaAuthResult;
import com.tuya.social.amazon.view.IAmazonAlexaAuthView;

/**
 * Sends the user's answer to the voice assistant's authorization request and tells the view.
 */
public class AlexaAuthPresenter {
    private final IAmazonAlexaAuthView view;
    private final AmazonAlexaAuthBusiness business = new AmazonAlexaAuthBusiness();

    public AlexaAuthPresenter(Activity activity, IAmazonAlexaAuthView view) {
        this.view = view;
    }

    public void requestAuthorization(String skillType, String from, String clientId, String responseType, String state,
                                     String scope, String redirectUri, String authAction) {
        business.requestAuthResponseUri(skillType, from, clientId, responseType, state, scope, redirectUri, authAction,
                new Business.ResultListener<AmazonAlexaAuthResult>() {
                    @Override
                    public void onFailure(BusinessResponse response, AmazonAlexaAuthResult result, String apiName) {
                        // The code and message are read from the BusinessResponse, not from the
                        // result.
                        view.onAuthFailure(response.getErrorCode(), response.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse response, AmazonAlexaAuthResult result, String apiName) {
                        // Only the response URI from the result is handed on to the view.
                        view.onAuthSuccess(result.getResponseUri());
                    }
                });
    }
}
