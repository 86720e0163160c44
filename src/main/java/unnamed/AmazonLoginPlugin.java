/*
 * Exposes the AmazonLoginManager singleton through the plugin interface, so every call to a
 * returns the same instance.
 */
package unnamed;

import com.tuya.smart.sociallogin_api.ITuyaAmazonLogin;
import com.tuya.smart.sociallogin_api.ITuyaAmazonLoginPlugin;

public class AmazonLoginPlugin implements ITuyaAmazonLoginPlugin {

    @Override
    public ITuyaAmazonLogin a() {
        return AmazonLoginManager.getInstance();
    }

}
