/*
 * Robolectric tests of the account verification page: each opens it with a username, country code
 * and phone-or-email flag, checks the message text, then presses the button and checks that the
 * change-password route is started for a result with an exact extras map. The SDK is reset after
 * each test so a user set in one test does not carry into the next.
 */
package com.tuya.smart.personal.base.activity.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class AccountVertifyActivityTest {

    @After
    public void tearDown() {
        TuyaHomeSdk.reset();
    }

    /** Opens the page, checks its message, presses the button and checks the route it opens. */
    private static AccountVertifyActivity check(boolean phone, int message, String contact) {
        // The message string holds a %s placeholder that the test fills with the expected contact,
        // so the check does not depend on the wording.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountVertifyActivity.class)
                .putExtra("username", "ann").putExtra("countryCode", "44").putExtra("isPhoneType", phone);
        AccountVertifyActivity activity = Robolectric.buildActivity(AccountVertifyActivity.class, intent).setup().get();
        assertEquals(activity.getString(message).replace("%s", contact),
                ((TextView) activity.findViewById(R.id.tv_account_vertify)).getText().toString());

        activity.findViewById(R.id.btn_login).performClick();
        // The page must use a start-for-result call; had it started the route plainly, this would
        // be null and the next line would fail.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0, started.requestCode);
        assertEquals("smarthome://change_password", started.intent.getDataString());
        HashMap<String, Object> expected = new HashMap<>();
        expected.put("username", "ann");
        expected.put("countryCode", "44");
        expected.put("mode", 3);
        expected.put("isPhoneType", phone);
        expected.put("title", activity.getString(R.string.ty_input_validate_code));
        // The map must match exactly, so an extra or missing key, a different mode or a title
        // other than the validate-code string fails the test.
        assertEquals(expected, started.intent.getSerializableExtra("obj"));
        return activity;
    }

    @Test
    public void phoneMessageRoutesToChangePasswordAndBackCloses() {
        User user = new User();
        user.setMobile("5550100");
        user.setEmail("ann@example.com");
        TuyaHomeSdk.setUser(user);
        // A user with both a mobile number and an email is set, and the phone flag makes the page
        // show the mobile number.
        AccountVertifyActivity activity = check(true, R.string.account_vertify_message_for_phone, "5550100");

        ((Toolbar) activity.findViewById(R.id.toolbar_top_view)).getChildAt(0).performClick();
        // The test presses the toolbar's first child and expects the activity to be finishing
        // afterwards.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emailMessageIsBlankWithNobodySignedIn() {
        // With no user set, the contact part of the email message is expected to be empty.
        check(false, R.string.account_vertify_message_for_email, "");
    }
}
