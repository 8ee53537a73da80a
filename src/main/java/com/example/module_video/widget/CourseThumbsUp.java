/*
 * Couples a like icon and count label with a presenter. toggle picks a like or unlike request from
 * the cached state, and the success callbacks redraw both views from the cached count moved by
 * one. A failure only shows a toast and leaves the state and views as they were.
 */
package com.example.module_video.widget;

import android.widget.ImageView;
import android.widget.TextView;

import com.example.module.common.utils.ToastUtils;
import com.example.module_video.R;
import com.example.module_video.contract.ThumbsUpContract;
import com.example.module_video.presenter.ThumbsUpPresenter;

/**
 * 课程的点赞：显示是否已赞和点赞数，点一下点赞，再点一下取消
 */
public class CourseThumbsUp implements ThumbsUpContract.View {
    private final ImageView thumbsImg;
    private final TextView thumbsTV;
    private final ThumbsUpPresenter presenter = new ThumbsUpPresenter(this);
    private boolean isThumbs;
    private int thumbsUpCount;

    public CourseThumbsUp(ImageView thumbsImg, TextView thumbsTV) {
        this.thumbsImg = thumbsImg;
        this.thumbsTV = thumbsTV;
    }

    /** 显示服务器给的点赞状态和数目 */
    public void show(boolean thumbs, int count) {
        isThumbs = thumbs;
        thumbsUpCount = count;
        thumbsImg.setBackgroundResource(isThumbs ? R.mipmap.thumbs_up_chick : R.mipmap.thumbs_up);
        thumbsTV.setText("点赞" + thumbsUpCount);
    }

    /** 点赞或取消点赞 */
    public void toggle(String courseId) {
        if (isThumbs) {
            presenter.getThumbsUpCancle(courseId, "Course", "", "取消点赞");
        } else {
            presenter.getThumbsUpCreat(courseId, "Course", "", "点赞");
        }
    }

    @Override
    public void onSuccessCreat(String gson) {
        // The count is moved locally, not read from the reply; e.g. a count of 5 shows 点赞6.
        show(true, thumbsUpCount + 1);
    }

    @Override
    public void onSuccessCancle(String gson) {
        // Likewise a count of 6 goes back to 5.
        show(false, thumbsUpCount - 1);
    }

    @Override
    public void onError(int type, String message) {
        ToastUtils.showShortToast(message);
    }

    @Override
    public void setPresenter(ThumbsUpContract.Presenter presenter) {
    }
}
