/*
 * Exercises the login service looked up through MicroServiceManager. The tests cover an
 * account-info support check, opening the bind page, a skill tip shown once per user, and the raw
 * AmazonAccountBusiness requests. Each helper primes Business with an answer or a failure for one
 * API, calls the service, then idles the main looper so the callback has run before the test reads
 * the result. The bind page reflects the last support check: after a bound answer it opens in the
 * bound state with the skill name, and after a failed check it opens in link mode without one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sociallogin_api.ITuyaAmazonLogin;
import com.tuya.smart.sociallogin_api.ITuyaAmazonLoginPlugin;
import com.tuya.social.amazon.activity.AmazonBindProcessActivity;
import com.tuya.social.amazon.bean.AmazonUrlBean;
import com.tuya.social.amazon.bean.BindAccountResult;
import com.tuya.social.amazon.bean.ThirdIntegrationBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AmazonAccountLinkTest {
    private static final String INFO = "tuya.proxy.amazon.getAccountInfo";
    private static final String TIP = "tuya.m.app.skill.tip";
    /**
     * Lenient JSON with unquoted keys and single quotes. appAccountLink is the value the support
     * check reports, and skillName is passed on to the bind page.
     */
    private static final String BOUND = "{binding:true,appAccountLink:true,amazonAccountLinkDTO:{skillName:'Home'}}";
    private Activity activity;

    @Before
    public void setUp() {
        Business.reset();
        TuyaHomeSdk.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ITuyaAmazonLogin login() {
        // The registered plugin returns the login object through a(). The first test checks that
        // this object is the AmazonLoginManager singleton.
        return ((ITuyaAmazonLoginPlugin) MicroServiceManager.getInstance()
                .findServiceByInterface(ITuyaAmazonLoginPlugin.class.getName())).a();
    }

    /** A null answer makes the cloud fail. */
    private Boolean askSupport(String answer) {
        if (answer == null) {
            Business.fail(INFO, "E", "down");
        } else {
            Business.answer(INFO, answer);
        }
        // The single array cell lets the lambda store the result. It stays null if the callback
        // never runs.
        Boolean[] support = new Boolean[1];
        login().a(activity, s -> support[0] = s);
        shadowOf(Looper.getMainLooper()).idle();
        return support[0];
    }

    @Test
    public void supportCheckReportsAppAccountLink() {
        assertSame(AmazonLoginManager.getInstance(), login());
        // Comparing against true and false as Boolean means a null result, a callback that never
        // ran, fails the check instead of passing as false.
        assertEquals(true, askSupport(BOUND));
        assertEquals(INFO, Business.requests().get(0).getApiName());
        assertEquals(false, askSupport("{binding:true,appAccountLink:false}"));
    }

    @Test
    public void bindPageOpensBoundStateWithSkill() {
        askSupport(BOUND);
        login().a(activity, "dev1", "Link");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AmazonBindProcessActivity.class.getName(), started.getComponent().getClassName());
        // The title, bound state and skill name travel as extras, and the bind activity uses the
        // title extra as its own title.
        assertEquals("Link bind_status_true Home", started.getStringExtra("title") + " "
                + started.getStringExtra("type") + " " + started.getStringExtra("skill"));
        assertEquals("Link", Robolectric.buildActivity(AmazonBindProcessActivity.class, started).setup().get()
                .getTitle().toString());
    }

    @Test
    public void failedCheckReportsUnsupportedAndClearsCache() {
        askSupport(BOUND);
        assertEquals(false, askSupport(null));
        // Once the failed check has cleared the kept result, the page opens in link mode for this
        // device with no skill extra.
        login().a(activity, "", "dev2", "Link");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("goto_link dev2 null", started.getStringExtra("type") + " " + started.getStringExtra("devId")
                + " " + started.getStringExtra("skill"));
    }

    /** A null uid signs out, a null answer makes the cloud fail. */
    private void askTip(String uid, String answer) {
        User user = new User();
        user.setUid(uid);
        // Signing out is modelled by having no user at all, not a user with a null uid.
        TuyaHomeSdk.setUser(uid == null ? null : user);
        if (answer == null) {
            Business.fail(TIP, "E", "down");
        } else {
            Business.answer(TIP, answer);
        }
        // 7L is sent as the request's gid.
        login().a(activity, 7L);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void skillTipShownOncePerUser() {
        askTip("u1", "{type:'Alexa',support:true}");
        assertEquals(7L, Business.requests().get(0).getPostData().get("gid"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof FamilyDialog && ShadowDialog.getLatestDialog().isShowing());
        // The uid is stored under key_skill_showed_info, and the second call for u1 sends no
        // further request, so this record is what limits the tip to one showing per user.
        assertEquals("[u1]", SkillUidCodec.decode(KeyValueStore.get("key_skill_showed_info")).toString());
        askTip("u1", "{type:'Alexa',support:true}");
        assertEquals(1, Business.requests().size());
    }

    @Test
    public void skillTipNeedsUserAndSupportedAlexaAnswer() {
        askTip(null, "{type:'Alexa',support:true}");
        // With no signed-in user, no request is sent at all.
        assertTrue(Business.requests().isEmpty());
        askTip("u2", "{type:'Other',support:true}");
        askTip("u2", "{type:'Alexa',support:false}");
        askTip("u2", null);
        // A wrong type, an unsupported answer and a failure each send a request but show no
        // dialog, which makes three requests in total.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(3, Business.requests().size());
    }

    @Test
    public void businessRequestsReachCloudAndAnswersArriveParsed() {
        Business.answer("tuya.proxy.amazon.obtainAmazonUrl", "{url:'https://sign.in'}");
        Business.answer("tuya.proxy.amazon.bindingAlexaAccount", "{success:true}");
        Business.answer("tuya.m.app.third.party.info", "[{name:'Voice'},{name:'Other'}]");
        List<Object> answers = new ArrayList<>();
        // The listener is a raw type, so results arrive as Object and are cast per call below.
        Business.ResultListener listener = new Business.ResultListener<Object>() {
            public void onFailure(BusinessResponse response, Object result, String apiName) {
            }

            public void onSuccess(BusinessResponse response, Object result, String apiName) {
                answers.add(result);
            }
        };
        AmazonAccountBusiness business = new AmazonAccountBusiness();
        business.obtainAmazonUrl(listener);
        business.bindAlexaAccount("code1", listener);
        business.getThirdIntegrationInfo(listener);
        shadowOf(Looper.getMainLooper()).idle();
        String sent = "";
        for (ApiParams params : Business.requests()) {
            // Builds "name version postData;" for each request, in the order they were sent.
            sent += params.getApiName() + " " + params.getApiVersion() + params.getPostData() + ";";
        }
        // Only the bind call carries data, with the code under amazonCode. The third-party info
        // call uses API version 4.0 where the others use 1.0.
        assertEquals("tuya.proxy.amazon.obtainAmazonUrl 1.0{};tuya.proxy.amazon.bindingAlexaAccount 1.0{amazonCode=code1};"
                + "tuya.m.app.third.party.info 4.0{};", sent);
        assertEquals("https://sign.in", ((AmazonUrlBean) answers.get(0)).getUrl());
        assertEquals(true, ((BindAccountResult) answers.get(1)).isSuccess());
        assertEquals("Other", ((ThirdIntegrationBean) ((List<?>) answers.get(2)).get(1)).getName());
    }
}
