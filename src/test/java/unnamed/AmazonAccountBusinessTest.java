package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.social.amazon.bean.AmazonUrlBean;
import com.tuya.social.amazon.bean.BindAccountResult;
import com.tuya.social.amazon.bean.ThirdIntegrationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AmazonAccountBusinessTest {

    private static <T> Business.ResultListener<T> into(List<Object> answers) {
        return new Business.ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse response, T result, String apiName) {
                answers.add("failed " + apiName);
            }

            @Override
            public void onSuccess(BusinessResponse response, T result, String apiName) {
                answers.add(result);
            }
        };
    }

    @Test
    public void requestsReachCloudAndAnswersArriveParsed() {
        Business.reset();
        Business.answer("tuya.proxy.amazon.obtainAmazonUrl", "{\"url\":\"https://sign.in\"}");
        Business.answer("tuya.proxy.amazon.bindingAlexaAccount", "{\"success\":true}");
        Business.answer("tuya.m.app.third.party.info", "[{\"name\":\"Voice\"},{\"name\":\"Other\"}]");
        List<Object> answers = new ArrayList<>();
        AmazonAccountBusiness business = new AmazonAccountBusiness();
        business.obtainAmazonUrl(into(answers));
        business.bindAlexaAccount("code1", into(answers));
        business.getThirdIntegrationInfo(into(answers));
        shadowOf(Looper.getMainLooper()).idle();

        StringBuilder sent = new StringBuilder();
        for (ApiParams params : Business.requests()) {
            sent.append(params.getApiName()).append(' ').append(params.getApiVersion()).append(params.getPostData()).append(';');
        }
        assertEquals("tuya.proxy.amazon.obtainAmazonUrl 1.0{};tuya.proxy.amazon.bindingAlexaAccount 1.0{amazonCode=code1};"
                + "tuya.m.app.third.party.info 4.0{};", sent.toString());
        assertEquals("https://sign.in", ((AmazonUrlBean) answers.get(0)).getUrl());
        assertEquals(true, ((BindAccountResult) answers.get(1)).isSuccess());
        assertEquals("Other", ((ThirdIntegrationBean) ((List<?>) answers.get(2)).get(1)).getName());
    }
}
