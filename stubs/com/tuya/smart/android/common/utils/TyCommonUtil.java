// Stand-in for the SDK's common utilities: dp to pixels, handed on to the app's DimensionUtils.
package com.tuya.smart.android.common.utils;

import android.content.Context;

public class TyCommonUtil {

    public static int dip2px(Context context, float dp) {
        return unnamed.DimensionUtils.dpToPx(context, dp);
    }
}
