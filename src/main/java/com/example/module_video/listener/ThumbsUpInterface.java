/*
 * Declares the like and cancel-like requests, which answer through a callback. Each takes course
 * id, kind id and kind type strings, and reports back with onSuccess or onError(code, message).
 */
package com.example.module_video.listener;

/**
 * Desc :点赞相关接口
 */
public interface ThumbsUpInterface {
    /**
     * 创建点赞
     */
    void getThumbsUpCreat(String courseId, String kindId, String kindType, ThumbsUpCreatBack thumbsUpCreatBack);

    /**
     * 取消点赞
     */
    void getThumbsUpCancle(String courseId, String kindId, String kindType, ThumbsUpCancleBack thumbsUpCancleBack);

    /**
     * Has the same methods as ThumbsUpCancleBack, yet the two types are not interchangeable.
     */
    interface ThumbsUpCreatBack {
        /**
         * 请求成功
         */
        void onSuccess();

        /**
         * 请求失败
         */
        void onError(int ErrorCode, String msg);
    }

    interface ThumbsUpCancleBack {
        /**
         * 请求成功
         */
        void onSuccess();

        /**
         * 请求失败
         */
        void onError(int ErrorCode, String msg);
    }
}
