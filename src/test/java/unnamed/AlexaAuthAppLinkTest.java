/*
 * Checks the authorization screen reached through an app link. A VIEW link must resolve to
 * AlexaAuthActivity, which shows the signed-in email. Its accept and deny buttons send one request
 * that carries the link's query values plus an authAction. Each test resets Business and primes it
 * with an answer or a failure for the API, then idles the main looper after the click so the reply
 * is delivered. The last test checks the installed-version and support checks in AlexaAppLinksUtil
 * against TuyaConfig values, which tearDown resets.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.tangram.api.TuyaConfig;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuya.social.amazon.activity.AlexaAuthActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlexaAuthAppLinkTest {
    private static final String API = "tuya.proxy.login.link.getOauth2ResponseUri";
    /**
     * Expected post data in a map's string form. The snake_case query parameters appear under
     * camelCase keys and the redirect URI is decoded. authAction is left open so each test appends
     * ACCEPT} or DENY}.
     */
    private static final String VALUES = "{skillType=home, from=assistant, clientId=c1, responseType=code, state=s1, "
            + "scope=sc, redirectUri=https://r.example/cb, authAction=";

    @Before
    public void setUp() {
        Business.reset();
        User user = new User();
        user.setEmail("me@example.com");
        // The consent text must contain this signed-in user's email.
        TuyaHomeSdk.setUser(user);
    }

    @After
    public void tearDown() {
        TuyaConfig.reset();
    }

    private AlexaAuthActivity openLink() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://unnamed.app/alexa/auth?client_id=c1"
                + "&response_type=code&state=s1&scope=sc&redirect_uri=https%3A%2F%2Fr.example%2Fcb&skill_type=home&from=assistant"));
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        // Resolving through the package manager first shows that the link's intent filter targets
        // this activity, not merely that the activity can start with the intent.
        assertEquals(AlexaAuthActivity.class.getName(), target.activityInfo.name);
        AlexaAuthActivity activity = Robolectric.buildActivity(AlexaAuthActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private String sent() {
        ApiParams params = Business.requests().get(0);
        return params.getApiName() + " " + params.getPostData();
    }

    @Test
    public void acceptSendsValuesAndOpensAnswer() {
        Business.answer(API, "{\"responseUri\":\"https://r.example/cb?code=x\"}");
        AlexaAuthActivity activity = openLink();
        TextView info = activity.findViewById(R.id.amazon_login_tv_auth_info);
        assertTrue(info.getText().toString().contains("me@example.com"));
        LoadingButton accept = activity.findViewById(R.id.amazon_login_btn_auth);
        accept.performClick();
        // The button is disabled at once, before the looper has delivered the reply.
        assertFalse(accept.isEnabled());
        assertEquals(API + " " + VALUES + "ACCEPT}", sent());
        // Idling delivers the answer. The responseUri is then opened as a VIEW intent and the
        // activity finishes.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://r.example/cb?code=x", opened.getAction() + " " + opened.getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void denyErrorStopsSpinnerAndToasts() {
        Business.fail(API, "E1", "Link failed");
        AlexaAuthActivity activity = openLink();
        LoadingButton deny = activity.findViewById(R.id.amazon_login_btn_cancel);
        deny.performClick();
        assertFalse(deny.isEnabled());
        assertEquals(API + " " + VALUES + "DENY}", sent());
        shadowOf(Looper.getMainLooper()).idle();
        // After the failure the button is enabled again, the server message is shown as a toast,
        // and no activity is started.
        assertTrue(deny.isEnabled());
        assertEquals("Link failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void appLinksNeedAssistantAtConfiguredMinimumVersionAndToggle() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(AlexaAppLinksUtil.isAlexaAppInstalled(context));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.amazon.dee.app";
        // Tries one version below 866607211 and then 866607211 itself. Only the second counts as
        // installed, so 866607211 is the minimum used when nothing is configured.
        for (long version = 866607210L; version <= 866607211L; version++) {
            info.setLongVersionCode(version);
            shadowOf(context.getPackageManager()).installPackage(info);
            assertEquals(version == 866607211L, AlexaAppLinksUtil.isAlexaAppInstalled(context));
        }
        // Support is off until the config turns it on.
        assertFalse(AlexaAppLinksUtil.isAlexaSupportAppLinks());
        TuyaConfig.set("amazonLogin:alexaAppLinks", "appLinksMinimumVersionCode", 866607212L);
        TuyaConfig.set("amazonLogin:alexaAppLinks", "isAlexaSupportAppLinks", true);
        // Raising the configured minimum above the installed version makes the same package count
        // as not installed.
        assertFalse(AlexaAppLinksUtil.isAlexaAppInstalled(context));
        assertTrue(AlexaAppLinksUtil.isAlexaSupportAppLinks());
    }
}
