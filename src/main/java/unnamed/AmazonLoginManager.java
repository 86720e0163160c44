/*
 * Keeps the user's Alexa link state, fetched from the backend, in a process-wide singleton and
 * uses it to choose where the bind flow starts. One a overload refreshes the binding flag, skill
 * name and app-account-link flag from getAccountInfo. The two navigation overloads read binding
 * and skillName to open AmazonBindProcessActivity either on its bound-status view or on its link
 * view, so a refresh should finish before they are called. The gid overload shows the skill tip
 * dialog for users whose id is not yet recorded, storing shown ids in KeyValueStore through
 * SkillUidCodec.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sociallogin_api.ITuyaAlexaSupport;
import com.tuya.smart.sociallogin_api.ITuyaAmazonLogin;
import com.tuya.social.amazon.activity.AmazonBindProcessActivity;
import com.tuya.social.amazon.bean.BindResult;
import com.tuya.social.amazon.bean.SkillTipBean;

import java.util.ArrayList;
import java.util.List;

public class AmazonLoginManager implements ITuyaAmazonLogin {
    private final static String TAG = AmazonLoginManager.class.getName();
    private boolean binding = false;
    private boolean appAccountLinked = false;
    public static volatile AmazonLoginManager instance;
    /**
     * Static, unlike the two flags, yet reset together with them on each refresh; it is filled
     * only when the account is bound and the result carries link details.
     */
    private static String skillName = "";
    /**
     * Double-checked locking on the volatile instance field creates a single manager lazily.
     */
    public static AmazonLoginManager getInstance() {
        if (instance == null) {
            synchronized (AmazonLoginManager.class) {
                if (instance == null) {
                    instance = new AmazonLoginManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void a(Activity activity, ITuyaAlexaSupport tuyaAlexaSupport) {
        binding = false;
        appAccountLinked = false;
        skillName = "";
        final AmazonAccountBusiness business = new AmazonAccountBusiness();
        business.getAccountInfo(new Business.ResultListener<BindResult>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, BindResult bindResult, String apiName) {
                tuyaAlexaSupport.a(false);
                binding = false;
                appAccountLinked = false;
                skillName = "";
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, BindResult bindResult, String apiName) {
                skillName = "";
                // A bound result without link details leaves skillName empty.
                if (bindResult.isBinding()) {
                    binding = true;
                    if (bindResult.getAmazonAccountLinkDTO() != null) {
                        skillName = bindResult.getAmazonAccountLinkDTO().getSkillName();
                    }
                } else {
                    binding = false;
                }

                appAccountLinked = bindResult.isAppAccountLink();
                tuyaAlexaSupport.a(appAccountLinked);
            }
        });
    }

    @Override
    public void a(Activity activity,String tag, String title) {
        if (!TextUtils.isEmpty(tag)) {
            DeviceContextHolder.setDeviceId(tag);
        }
        Intent intent = new Intent(activity, AmazonBindProcessActivity.class);
        intent.putExtra("title", title);
        if (binding) {
            intent.putExtra("type", "bind_status_true");
            intent.putExtra("skill", skillName);
        } else {
            intent.putExtra("type", "goto_link");
        }
        ActivityNavigator.navigate(activity, intent, 0, false);
    }

    @Override
    public void a(Activity activity,String tag, String devId, String title) {
        if (!TextUtils.isEmpty(tag)) {
            DeviceContextHolder.setDeviceId(tag);
        }
        Intent intent = new Intent(activity, AmazonBindProcessActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("devId", devId);
        if (binding) {
            intent.putExtra("type", "bind_status_true");
            intent.putExtra("skill", skillName);
        } else {
            intent.putExtra("type", "goto_link");
        }
        ActivityNavigator.navigate(activity, intent, 0, false);
    }

    @Override
    public void a(final Activity activity,long gid) {
        String uid = "";
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            uid = user.getUid();
        }
        List<String> saved = getShownSkillUids();
        if (!TextUtils.isEmpty(uid) && (saved == null || saved.size() == 0 || !saved.contains(uid))) {
            AmazonAccountBusiness business = new AmazonAccountBusiness();
            business.requestSkillTip(gid, new Business.ResultListener<SkillTipBean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, SkillTipBean skillTipBean, String apiName) {
                    // A failed tip request is only logged, so the uid is not recorded and a later
                    // call asks again.
                    L.e(TAG,"requestSkillTip onFailure:"+businessResponse.getErrorCode());
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, SkillTipBean skillTipBean, String apiName) {
                    if ("Alexa".equals(skillTipBean.getType()) && skillTipBean.isSupport()) {
                        if(activity != null) {
                            FamilyDialog dialog = new FamilyDialog(activity, R.style.FamilyDialog);
                            dialog.show();
                            saveShownSkill();
                        }
                    }
                }
            });
        }
    }

    /**
     * Marks the skill tip as shown for the current user.
     */
    public void saveShownSkill() {
        // Copies the decoded ids into a new ArrayList, appends the current uid and writes the
        // whole encoded list back. With no logged-in user, an empty string is appended.
        String uid = "";
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            uid = user.getUid();
        }
        List<String> saved = new ArrayList<>(getShownSkillUids());
        saved.add(uid);
        KeyValueStore.put("key_skill_showed_info", SkillUidCodec.encode(saved));
    }

    /**
     * Decodes whatever is stored under "key_skill_showed_info"; the gid overload treats a null or
     * empty result as no ids shown.
     */
    public List<String> getShownSkillUids() {
        String old = KeyValueStore.get("key_skill_showed_info");
        return SkillUidCodec.decode(old);
    }

    /**
     * Holds the value from the latest successful refresh, and is false after a failed refresh or
     * while one is pending.
     */
    public boolean getAppAccountLinked() {
        return appAccountLinked;
    }

}
