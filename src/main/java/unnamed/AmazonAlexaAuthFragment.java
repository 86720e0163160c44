/*
 * Shows the Alexa authorization screen, where the signed-in user accepts or denies an OAuth
 * request, and then opens the URI the backend returns. The OAuth parameters arrive in the argument
 * bundle built by newInstance and are read in onCreate. onViewCreated wires both buttons, and
 * onActivityCreated builds the AlexaAuthPresenter and registers the fragment with the host's
 * transaction bridge. A click sets the accepted flag, starts the spinner on the tapped button and
 * asks the presenter for authorization. The presenter answers through onAuthSuccess or
 * onAuthFailure, which use the same flag to pick which spinner to stop.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuya.social.amazon.view.IActivityTransactionBridge;
import com.tuya.social.amazon.view.IAmazonAlexaAuthView;
import com.tuya.social.amazon.view.IFragmentTransactionBridge;

/**
 * @Description: alexa auth UI fragment
 */

public class AmazonAlexaAuthFragment extends Fragment implements View.OnClickListener, IAmazonAlexaAuthView, IFragmentTransactionBridge {
    private LoadingButton authButton;
    private LoadingButton cancelButton;
    /**
     * Set in onAttach only when the host activity implements IActivityTransactionBridge; otherwise
     * it stays null and no bridge registration happens.
     */
    private IActivityTransactionBridge activityBridge;

    private AlexaAuthPresenter authController;
    /**
     * Records which button started the pending request, so resetLoading stops the spinner on that
     * same button; each click overwrites it.
     */
    private boolean accepted;

    private String clientId;
    private String responseType;
    private String state;
    private String scope;
    private String redirectUri;
    private String skillType;
    private String from;

    /**
     * The bundle keys written here must match the ones read in onCreate; any argument left out
     * leaves its field null.
     */
    public static AmazonAlexaAuthFragment newInstance(String clientId, String responseType, String state, String scope,
                                                      String redirectUri, String skillType, String from) {
        AmazonAlexaAuthFragment fragment = new AmazonAlexaAuthFragment();
        Bundle args = new Bundle();
        args.putString("client_id", clientId);
        args.putString("response_type", responseType);
        args.putString("state", state);
        args.putString("scope", scope);
        args.putString("redirect_uri", redirectUri);
        args.putString("skill_type", skillType);
        args.putString("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IActivityTransactionBridge) {
            this.activityBridge = (IActivityTransactionBridge) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            clientId = getArguments().getString("client_id");
            responseType = getArguments().getString("response_type");
            state = getArguments().getString("state");
            scope = getArguments().getString("scope");
            redirectUri = getArguments().getString("redirect_uri");
            skillType = getArguments().getString("skill_type");
            from = getArguments().getString("from");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.amazon_login_fragment_alexa_auth, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    /**
     * Runs after onViewCreated, so the buttons exist before the presenter can report back. An
     * exception thrown while registering with the bridge is only printed.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        createController();

        if (activityBridge != null) {
            try {
                L.d("AmazonAlexaAuthFragment", "setFragmentTransactionBridge");
                activityBridge.setFragmentTransactionBridge(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        ViewTrackerAgent.onClick(v);

        int id = v.getId();
        // The auth button sets accepted to true and sends "ACCEPT", and the cancel button sends
        // "DENY". Any other view also clears accepted but sends no request.
        accepted = id == R.id.amazon_login_btn_auth;
        if (accepted || id == R.id.amazon_login_btn_cancel) {

            if (accepted) {
                authButton.setLoading(true);
            } else {
                cancelButton.setLoading(true);
            }

            authController.requestAuthorization(skillType, from, clientId, responseType, state, scope, redirectUri, accepted ? "ACCEPT" : "DENY");
        }

    }

    @Override
    public void onAuthFailure(String errCode, String errMsg) {
        // Results that arrive after the activity is destroyed or finishing are dropped, so no view
        // or toast is touched; otherwise the spinner stops and the server message is shown.
        if (isFragmentActive()) {
            resetLoading();
            ToastUtils.show(getActivity(), errMsg);
        }
    }

    @Override
    public void onAuthSuccess(String responseUri) {
        L.i("AmazonAlexaAuthFragment", "Amazon alexa auth suc, responseUri: " + responseUri);
        if (isFragmentActive()) {
            resetLoading();
            openResponseUri(responseUri);
        }
    }

    private void bindViews(View view) {
        authButton = view.findViewById(R.id.amazon_login_btn_auth);
        authButton.setEnabled(true);
        authButton.setOnClickListener(this);

        cancelButton = view.findViewById(R.id.amazon_login_btn_cancel);
        cancelButton.setEnabled(true);
        cancelButton.setOnClickListener(this);

        TextView tvAuthInfo = view.findViewById(R.id.amazon_login_tv_auth_info);
        // The string resource is a format pattern filled with the current account name; if
        // formatting throws, the unformatted pattern is shown instead.
        String authInfoPattern = getResources().getString(R.string.alexa_flip_auth_info);
        String curAccount = AccountSession.getInstance().getAccountName();
        try {
            authInfoPattern = String.format(authInfoPattern, curAccount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvAuthInfo.setText(authInfoPattern);
    }

    private void createController() {
        authController = new AlexaAuthPresenter(getActivity(), this);
    }

    /**
     * Stops only the spinner of the button that was tapped, chosen by accepted.
     */
    private void resetLoading() {
        if (accepted) {
            authButton.setLoading(false);
        } else {
            cancelButton.setLoading(false);
        }
    }

    /**
     * Opens the returned URI with an ACTION_VIEW intent through ActivityNavigator, checking again
     * that the activity is still live.
     */
    private void openResponseUri(String responseUri) {
        if (isFragmentActive()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(responseUri));
            ActivityNavigator.navigate(getActivity(), intent, 0, true);
        }
    }

    /**
     * True only when there is an activity that is neither destroyed nor finishing; it guards the
     * presenter callbacks and the navigation.
     */
    private boolean isFragmentActive() {
        Activity activity = getActivity();
        return activity != null && !activity.isDestroyed() && !activity.isFinishing();
    }

    /**
     * Back and menu keys forwarded through the bridge are only logged, and no other action
     * follows.
     */
    @Override
    public void onKeyPressed(Direction direction, int requestCode) {
        if (Direction.BACK.equals(direction)) {
            L.d("AmazonAlexaAuthFragment", "onBack");
        } else if (Direction.MENU.equals(direction)) {
            L.d("AmazonAlexaAuthFragment", "onMenu");
        }
    }
}
