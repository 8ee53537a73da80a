/*
 * Presenter for the newer play-detail screen, backed by one CourseDetailSource. It forwards almost
 * every outcome to the View, including the course-load error code. Two outcomes are turned into
 * fixed texts: comment-add errors become short messages chosen by error code. Both kinds of delete
 * failure collapse into one call, deleteCommentFail.
 */
package com.example.module_video.presenter;

import android.content.Context;

import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.bean.NodeBean;
import com.example.module_video.bean.CourseEvaInfo;
import com.example.module_video.bean.UpLoadCallInfo;
import com.example.module_video.listener.NewPlayContract;
import com.example.module_video.listener.VideoDetailInterface;
import com.example.module_video.source.CourseDetailSource;

/**
 * desc   : 新播放详情功能实现P层
 */
public class NewPlayDetailPresenter implements NewPlayContract.Presenter {

    private NewPlayContract.View mView;
    private CourseDetailSource courseDetailSource;

    /**
     * The source exists before setPresenter runs, so requests made from inside setPresenter find
     * it ready.
     */
    public NewPlayDetailPresenter(NewPlayContract.View mView, Context context) {
        this.mView = mView;
        this.courseDetailSource = new CourseDetailSource(context);
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getCouseDetailRequest(int courseId) {
        courseDetailSource.getCourseList(courseId, new VideoDetailInterface.LoadCoursesCallback() {

            @Override
            public void onCourseLoaded(CourseInfoBean courseInfoBeans) {
                mView.loadCourseDetail(courseInfoBeans);
            }

            @Override
            public void onCourseLoadError(int ErrorCode) {
                mView.loadCourseError(ErrorCode);
            }
        });
    }

    @Override
    public void uploadSingleNode(String json, String courseType) {
        // The second argument is never sent to the source. It is only echoed back to the view as
        // the courseId argument, on success and on failure alike, and the callback's own
        // failedCourseId is ignored.
        courseDetailSource.upNewPlayTime(json, new VideoDetailInterface.UploadTimeNodeCallback() {
            @Override
            public void onUploaded(UpLoadCallInfo upLoadCallInfo) {
                mView.onUploadNodeSuccess(courseType, upLoadCallInfo);
            }

            @Override
            public void onUploadedFailure(String failedCourseId, NodeBean nodeBean, String nodeData) {
                mView.onUploadNodeFail(courseType);
            }
        });
    }

    @Override
    public void getEvaluateList(int courseId, String keyword, int page, int rows) {
        // Uses getEvaluateInfoList, so the view receives a CourseEvaInfo rather than a bare list.
        // keyword fills the source's courseType slot.
        courseDetailSource.getEvaluateInfoList(courseId, keyword, page, rows, new VideoDetailInterface.LoadEvaluateInfoCallback() {

            @Override
            public void onGetEvaluateList(CourseEvaInfo courseInfoBeans) {
                mView.loadEvaluateList(courseInfoBeans);
            }

            @Override
            public void onGetEvaluateListFailure(int ErrorCode) {
                mView.loadEvaluateListError(ErrorCode);
            }
        });
    }

    @Override
    public void sendCourseEva(String comment, String courseId, String score) {
        // Same argument reordering as CourseDetailPresenter: score fills the parameter declared
        // courseType.
        courseDetailSource.addCourseComment(courseId, comment, score, new VideoDetailInterface.AddCourseCommentCallback() {
            @Override
            public void onAddCommentSuccess() {
                mView.onSendCourseEvaSuccess();
            }

            @Override
            public void onAddcommentError(int rrorCode) {
                // 401 becomes "登录失效", and any other code, for example 500, becomes "评论失败".
                if(rrorCode == 401){
                    mView.onEvaError("登录失效");
                }else {
                    mView.onEvaError("评论失败");
                }
            }

            @Override
            public void onAddcommentFailure(String msg) {
                mView.onEvaFalide(msg);
            }
        });
    }

    @Override
    public void deleteCommentIdRequest(String commentId, int position) {
        // position goes through the source and comes back in the success callback, so the view
        // gets the position the source reports. Both failure kinds drop their code or message.
        courseDetailSource.deleteCourseComment(commentId, position, new VideoDetailInterface.DeleteCourseCommentCallback() {

            @Override
            public void onDeleteCommentSuccess(int position) {
                mView.deleteCommentSuccess(position);
            }

            @Override
            public void onDeletecommentError(int rrorCode) {
                mView.deleteCommentFail();
            }

            @Override
            public void onDeletecommentFailure(String msg) {
                mView.deleteCommentFail();

            }
        });
    }
}
