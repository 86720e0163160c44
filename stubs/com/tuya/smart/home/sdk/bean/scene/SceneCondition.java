// Stand-in for the SDK's scene condition record.
package com.tuya.smart.home.sdk.bean.scene;

public class SceneCondition {
}
