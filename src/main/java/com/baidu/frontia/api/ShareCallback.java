package com.baidu.frontia.api;

/**
 * ShareCallback 返回百度分享的结果状态
 *
 */
public interface ShareCallback {

    /**
     * 分享完成时，回调该接口函数
     */
    void onSuccess();

    /**
     * 分享出错时，回调该接口函数
     *
     *
     * @param errCode
     * 错误代码
     * @param errMessage
     * 错误消息
     */
    void onFailure(int errCode, String errMessage);

    /**
     * 当发生用户取消操作时，回调该接口函数
     *
     */
    void onCancel();
}
