/*
 * Reports the two avatar steps, uploading the image and setting it as the avatar. Each step has
 * success and failure callbacks, and setting has an extra error callback.
 */
package com.example.module.me.contract;

/** 更换头像：上传图片与设置头像的回调 */
public interface ChangeAvatarCallback {
    void onUploadUserPhotoSuc(String photoUrl);

    void onUploadUserPhotoFail(int type, String message);

    void onSetUserPhotoSuc(String photoUrl);

    void onSetUserPhotoFail(int type, String message);

    void onSetUserPhotoError(String message);
}
