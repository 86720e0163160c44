package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * The uids that saw the skill tip, stored as a JSON array.
 */
public class SkillUidCodec {

    public static String encode(List<String> uids) {
        return JSON.toJSONString(uids);
    }

    public static List<String> decode(String stored) {
        // Empty or absent storage gives an empty list, and so does JSON that parses to null.
        List<String> uids = TextUtils.isEmpty(stored) ? null : JSON.parseArray(stored, String.class);
        return uids == null ? new ArrayList<String>() : uids;
    }
}
