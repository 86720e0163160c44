package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sociallogin_api.ITuyaAmazonLogin;
import com.tuya.smart.sociallogin_api.ITuyaAmazonLoginPlugin;
import com.tuya.social.amazon.activity.AmazonBindProcessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AmazonLoginManagerTest {
    private static final String INFO = "tuya.proxy.amazon.getAccountInfo";
    private static final String TIP = "tuya.m.app.skill.tip";
    private static final String BOUND = "{\"binding\":true,\"appAccountLink\":true,\"amazonAccountLinkDTO\":{\"skillName\":\"Home\"}}";
    private Activity activity;

    @Before
    public void setUp() {
        Business.reset();
        TuyaHomeSdk.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ITuyaAmazonLogin login() {
        return ((ITuyaAmazonLoginPlugin) MicroServiceManager.getInstance()
                .findServiceByInterface(ITuyaAmazonLoginPlugin.class.getName())).a();
    }

    private Boolean askSupport() {
        Boolean[] support = new Boolean[1];
        login().a(activity, s -> support[0] = s);
        shadowOf(Looper.getMainLooper()).idle();
        return support[0];
    }

    @Test
    public void supportCheckAsksCloudAndReportsAppAccountLink() {
        assertTrue(login() == AmazonLoginManager.getInstance() && new AmazonLoginPlugin().a() == login());
        Business.answer(INFO, BOUND);
        assertEquals(Boolean.TRUE, askSupport());
        assertEquals(INFO, Business.requests().get(0).getApiName());
        Business.answer(INFO, "{\"binding\":true,\"appAccountLink\":false}");
        assertEquals(Boolean.FALSE, askSupport());
    }

    @Test
    public void bindPageOpensBoundStateWithSkill() {
        Business.answer(INFO, BOUND);
        askSupport();
        login().a(activity, "dev1", "Link");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AmazonBindProcessActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Link bind_status_true Home", started.getStringExtra("title") + " "
                + started.getStringExtra("type") + " " + started.getStringExtra("skill"));
        assertEquals("dev1", DeviceContextHolder.getDeviceId());
    }

    @Test
    public void failedCheckReportsUnsupportedAndClearsCache() {
        Business.answer(INFO, BOUND);
        askSupport();
        Business.fail(INFO, "E", "down");
        assertEquals(Boolean.FALSE, askSupport());
        DeviceContextHolder.setDeviceId("before");
        login().a(activity, "", "dev2", "Link");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("goto_link dev2", started.getStringExtra("type") + " " + started.getStringExtra("devId"));
        assertNull(started.getStringExtra("skill"));
        assertEquals("before", DeviceContextHolder.getDeviceId());
    }

    private void signIn(String uid) {
        User user = new User();
        user.setUid(uid);
        TuyaHomeSdk.setUser(user);
    }

    @Test
    public void skillTipShownOncePerUser() {
        signIn("u1");
        Business.answer(TIP, "{\"type\":\"Alexa\",\"support\":true}");
        login().a(activity, 7L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7L, Business.requests().get(0).getPostData().get("gid"));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof FamilyDialog && tip.isShowing());
        assertEquals("[u1]", SkillUidCodec.decode(KeyValueStore.get("key_skill_showed_info")).toString());
        login().a(activity, 7L);
        assertEquals(1, Business.requests().size());
    }

    @Test
    public void skillTipNeedsUserAndSupportedAlexaAnswer() {
        login().a(activity, 7L);
        assertTrue(Business.requests().isEmpty());
        signIn("u2");
        for (String answer : new String[]{"{\"type\":\"Other\",\"support\":true}", "{\"type\":\"Alexa\",\"support\":false}", null}) {
            if (answer == null) {
                Business.fail(TIP, "E", "down");
            } else {
                Business.answer(TIP, answer);
            }
            login().a(activity, 7L);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(3, Business.requests().size());
    }
}
