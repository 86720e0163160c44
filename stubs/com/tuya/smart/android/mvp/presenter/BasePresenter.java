// Stand-in for the SDK's MVP presenter base.
package com.tuya.smart.android.mvp.presenter;

public class BasePresenter {
}
