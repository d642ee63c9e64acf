package com.zenvonix.mg.fragment;

import com.baidu.frontia.api.ShareCallback;
import com.zenvonix.mg.R;
import com.zenvonix.mg.view.ToastUtils;

/**
 * Tells the user how sharing a result went: shared, or the medium's error. A cancel says nothing.
 */
class SkinTouchShareCallback implements ShareCallback {
    final SkinTouchFragment fragment;

    SkinTouchShareCallback(SkinTouchFragment aSkinTouchFragment) {
        fragment = aSkinTouchFragment;
    }

    @Override
    public void onSuccess() {
        fragment.toast(fragment.activity.getString(R.string.skintouch_test_result_share));
    }

    @Override
    public void onFailure(int errCode, String errMessage) {
        ToastUtils.showTypedToast(fragment.activity, ToastUtils.ToastType.TOAST_TYPE_ALARM, errMessage);
    }

    @Override
    public void onCancel() {
    }
}
