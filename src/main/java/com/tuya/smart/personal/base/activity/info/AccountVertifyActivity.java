/*
 * Shows a verification message for the signed-in account and offers a button that opens the
 * "change_password" route. onCreate inflates the layout, then initViews reads the username,
 * countryCode and isPhoneType extras. It fills the message with the SDK user's mobile number or
 * email and wires the button, and only after that are the toolbar and up navigation set up. On a
 * click, both branches build the same map with mode 3, differing only in isPhoneType. The map goes
 * into a Bundle under "obj" and is sent with request code 0.
 */
package com.tuya.smart.personal.base.activity.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppSchemeProvider;
import unnamed.BaseActivity;
import unnamed.R;
import unnamed.RouteBuilder;

public class AccountVertifyActivity extends BaseActivity {
    private TextView messageText;
    /**
     * username, countryCode and phoneType are copied from the launching intent in initViews so the
     * button's click handler can read them later.
     */
    private String username;
    private String countryCode;
    private boolean phoneType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_vertify);

        // initViews and initToolbar both look up views, so they must run after setContentView has
        // inflated the layout.
        initViews();
        initToolbar();
        initBackNavigation();
    }

    @Override
    public void initToolbar() {
        // The toolbar is looked up only when mToolBar is still unset; if the layout has no such
        // id, the field stays null and no color is applied.
        if (mToolBar == null) {
            mToolBar = findViewById(R.id.toolbar_top_view);
            if (mToolBar != null) {
                setToolBarColor(-13619152);
            }
        }
    }

    private void initBackNavigation() {
        setDisplayHomeAsUpEnabled();
    }

    private void initViews() {
        messageText = findViewById(R.id.tv_account_vertify);

        // The user can be null, in which case the "%s" in the pattern becomes an empty string,
        // e.g. "Sent to %s" becomes "Sent to ".
        final User user = TuyaHomeSdk.getUserInstance().getUser();
        Intent intent = getIntent();
        username = intent.getStringExtra("username");
        countryCode = intent.getStringExtra("countryCode");
        // A missing isPhoneType extra defaults to false, so the email message and the email branch
        // of the click handler are used.
        phoneType = intent.getBooleanExtra("isPhoneType", false);
        if (phoneType) {
            String pattern = getString(R.string.account_vertify_message_for_phone);
            // String.replace swaps every literal "%s" rather than formatting, so a pattern with
            // two placeholders gets the value twice.
            messageText.setText(pattern.replace("%s", user != null ? user.getMobile() : ""));
        } else {
            String pattern = getString(R.string.account_vertify_message_for_email);
            messageText.setText(pattern.replace("%s", user != null ? user.getEmail() : ""));
        }

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // Both branches put the same keys, and isPhoneType always equals phoneType, so
                // only that one value differs.
                if (phoneType) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("username", username);
                    hashMap.put("countryCode", countryCode);
                    hashMap.put("mode", 3);
                    hashMap.put("isPhoneType", true);
                    hashMap.put("title", getString(R.string.ty_input_validate_code));
                    Bundle bundle = new Bundle();
                    // HashMap is Serializable, so the whole map travels as the single extra "obj".
                    bundle.putSerializable("obj", hashMap);
                    AppSchemeProvider.navigate(new RouteBuilder(AccountVertifyActivity.this, "change_password").setExtras(bundle).setRequestCode(0));
                } else {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("username", username);
                    hashMap.put("countryCode", countryCode);
                    hashMap.put("mode", 3);
                    hashMap.put("isPhoneType", false);
                    hashMap.put("title", getString(R.string.ty_input_validate_code));
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("obj", hashMap);
                    AppSchemeProvider.navigate(new RouteBuilder(AccountVertifyActivity.this, "change_password").setExtras(bundle).setRequestCode(0));
                }
            }
        });
    }

    @Override
    public String getPageName() {
        return "AccountVertifyActivity";
    }
}
