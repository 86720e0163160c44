package com.tuya.social.amazon.activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tuya.social.amazon.view.IActivityTransactionBridge;
import com.tuya.social.amazon.view.IFragmentTransactionBridge;

import unnamed.AmazonAlexaAuthFragment;
import unnamed.FragmentTransactionUtil;

/**
 * Opened by the voice assistant's app through an app link whose query holds the OAuth values; hosts the
 * page where the user accepts or denies the account link.
 */
public class AlexaAuthActivity extends AppCompatActivity implements IActivityTransactionBridge {
    /**
     * Set by the hosted fragment when it registers. Until then it is null and a back press goes
     * straight to the default handling.
     */
    private IFragmentTransactionBridge fragmentBridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null && uri != null) {
            // A parameter missing from the link's query is passed on as null, so the fragment must
            // accept nulls for any of these.
            FragmentTransactionUtil.addFragment(getSupportFragmentManager(), AmazonAlexaAuthFragment.newInstance(
                    uri.getQueryParameter("client_id"), uri.getQueryParameter("response_type"),
                    uri.getQueryParameter("state"), uri.getQueryParameter("scope"),
                    uri.getQueryParameter("redirect_uri"), uri.getQueryParameter("skill_type"),
                    uri.getQueryParameter("from")), android.R.id.content);
        }
    }

    @Override
    public void setFragmentTransactionBridge(IFragmentTransactionBridge bridge) {
        fragmentBridge = bridge;
    }

    @Override
    public void onBackPressed() {
        if (fragmentBridge != null) {
            // The fragment hears of the back press first. The default handling below still runs
            // afterwards in every case.
            fragmentBridge.onKeyPressed(IFragmentTransactionBridge.Direction.BACK, 0);
        }
        super.onBackPressed();
    }
}
