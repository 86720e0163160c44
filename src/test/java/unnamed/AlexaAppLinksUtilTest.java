package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.tuya.smart.android.tangram.api.TuyaConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlexaAppLinksUtilTest {
    private static final String PATH = "amazonLogin:alexaAppLinks";

    @After
    public void tearDown() {
        TuyaConfig.reset();
    }

    private void installAssistant(long versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.amazon.dee.app";
        info.setLongVersionCode(versionCode);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void installedOnlyFromConfiguredMinimumVersion() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(AlexaAppLinksUtil.isAlexaAppInstalled(context));
        installAssistant(866607210L);
        assertFalse(AlexaAppLinksUtil.isAlexaAppInstalled(context));
        installAssistant(866607211L);
        assertTrue(AlexaAppLinksUtil.isAlexaAppInstalled(context));
        TuyaConfig.set(PATH, "appLinksMinimumVersionCode", 866607212L);
        assertFalse(AlexaAppLinksUtil.isAlexaAppInstalled(context));
    }

    @Test
    public void appLinksToggleComesFromRemoteConfig() {
        assertFalse(AlexaAppLinksUtil.isAlexaSupportAppLinks());
        TuyaConfig.set(PATH, "isAlexaSupportAppLinks", true);
        assertEquals(true, AlexaAppLinksUtil.isAlexaSupportAppLinks());
    }
}
