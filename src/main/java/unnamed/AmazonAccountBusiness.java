/*
 * Wraps the account-linking backend calls as asynchronous requests on the Business base class.
 * Each method builds an ApiParams with an API name and version, marks it as needing a logged-in
 * session, and passes the parsed bean to the caller's ResultListener. Most calls parse one object,
 * but getThirdIntegrationInfo parses a list through asyncArrayList. AmazonLoginManager creates a
 * new instance for each request.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.social.amazon.bean.AmazonUrlBean;
import com.tuya.social.amazon.bean.BindAccountResult;
import com.tuya.social.amazon.bean.BindResult;
import com.tuya.social.amazon.bean.SkillTipBean;
import com.tuya.social.amazon.bean.ThirdIntegrationBean;

import java.util.ArrayList;

public class AmazonAccountBusiness extends Business {

    public void obtainAmazonUrl(ResultListener<AmazonUrlBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.proxy.amazon.obtainAmazonUrl", "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, AmazonUrlBean.class, listener);
    }

    /**
     * Sends the code from the Amazon sign-in as the "amazonCode" post field and parses the reply
     * as a BindAccountResult.
     */
    public void bindAlexaAccount(String amazonCode, ResultListener<BindAccountResult> listener) {
        ApiParams apiParams = new ApiParams("tuya.proxy.amazon.bindingAlexaAccount", "1.0");
        apiParams.putPostData("amazonCode", amazonCode);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, BindAccountResult.class, listener);
    }

    public void getAccountInfo(ResultListener<BindResult> listener) {
        ApiParams apiParams = new ApiParams("tuya.proxy.amazon.getAccountInfo", "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, BindResult.class, listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Uses version "4.0" of its API, unlike the "1.0" of the other calls here, and delivers the
     * response as a list of beans.
     */
    public void getThirdIntegrationInfo(ResultListener<ArrayList<ThirdIntegrationBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.app.third.party.info", "4.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, ThirdIntegrationBean.class, listener);
    }

    /**
     * The gid goes out as post data; AmazonLoginManager passes the family id it was given and
     * reads the type and support flag of the returned tip.
     */
    public void requestSkillTip(long gid, ResultListener<SkillTipBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.app.skill.tip", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gid",gid);
        asyncRequest(apiParams,SkillTipBean.class, listener);
    }
}
