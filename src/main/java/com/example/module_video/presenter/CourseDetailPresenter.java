/*
 * Drives the video player screen. Each request goes to one CourseDetailSource built in the
 * constructor, and anonymous callbacks pass results on to the View. Success data passes straight
 * through, but error paths are narrower: a failed course load reaches the view only for code 401,
 * and a failed evaluate-list load is only logged. Failed progress uploads, single or multiple, go
 * to saveJYAiccProgress.
 */
package com.example.module_video.presenter;

import android.content.Context;
import android.util.Log;

import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.bean.NodeBean;
import com.example.module_video.bean.CourseEvaluateBean;
import com.example.module_video.bean.UpLoadCallInfo;
import com.example.module_video.listener.VideoDetailInterface;
import com.example.module_video.listener.VideoPlayerContract;
import com.example.module_video.source.CourseDetailSource;

import java.util.List;

public class CourseDetailPresenter implements VideoPlayerContract.Presenter {
    private CourseDetailSource courseDetailSource;
    private VideoPlayerContract.View mView;

    /**
     * setPresenter runs before courseDetailSource is assigned. A view must therefore not issue
     * requests from inside setPresenter, since they would reach a null source.
     */
    public CourseDetailPresenter(VideoPlayerContract.View mView, Context context) {
        this.mView = mView;
        mView.setPresenter(this);
        courseDetailSource = new CourseDetailSource(context);
    }

    @Override
    public void getCouseDetailRequest(int courseId) {

        courseDetailSource.getCourseList(courseId, new VideoDetailInterface.LoadCoursesCallback() {
            @Override
            public void onCourseLoaded(CourseInfoBean courseInfoBeans) {
                CourseDetailPresenter.this.mView.loadCourseDetail(courseInfoBeans);

            }

            @Override
            public void onCourseLoadError(int ErrorCode) {
                // Only code 401 is forwarded. Any other error code, such as 500, ends here without
                // a view call.
                if (ErrorCode == 401) {
                    CourseDetailPresenter.this.mView.onLoginStatusError();
                }
            }
        });

    }

    @Override
    public void uploadSingleNode(String upTime, String courseId, int ms) {
        // Success is ignored. On failure, the request's upTime and ms, turned to a string, go to
        // saveJYAiccProgress together with the node the source returns, and the last flag is
        // "true".
        courseDetailSource.upLoadTimeNode(upTime, courseId, ms, new VideoDetailInterface.UploadTimeNodeCallback() {
            @Override
            public void onUploaded(UpLoadCallInfo upLoadCallInfo) {
            }

            @Override
            public void onUploadedFailure(String failedCourseId, NodeBean nodeBean, String nodeData) {
                saveJYAiccProgress(failedCourseId, nodeBean, upTime, String.valueOf(ms), "", "true");

            }
        });
    }

    /**
     * Posts progress for one node through postUserStudyData. Success notifies onUploadNodeSuccess,
     * and failure goes to saveJYAiccProgress with the last flag "false".
     */
    public void uploadMultipleNode(String courseId, NodeBean nodeBean, int ms) {
        courseDetailSource.postUserStudyData(courseId, nodeBean, ms, new VideoDetailInterface.UploadTimeNodeCallback() {
            @Override
            public void onUploaded(UpLoadCallInfo upLoadCallInfo) {
                mView.onUploadNodeSuccess();
                Log.i("uploadMultipleNode", "上传多视频进度成功" + nodeBean.getNodeName());
            }

            @Override
            public void onUploadedFailure(String failedCourseId, NodeBean nodeBean, String nodeData) {
                Log.i("uploadMultipleNode", "上传多视频进度失败 保存本地" + nodeBean.getNodeName());
                saveJYAiccProgress(failedCourseId, nodeBean, String.valueOf(ms), "", nodeData, "false");

            }
        });
    }

    private void saveJYAiccProgress(String courseId, NodeBean nodeBean, String upTime, String s, String nodeData, String jy_ai_cc) {
        Log.i("saveJYAiccProgress", "上传失败，保存数据库 courseId = " + courseId + " upTime = " + upTime);
        
    }

    public void findAllDBcourse() {
        
    }

    public void uploadOfflineNode() {

    }


    @Override
    public void getEvaluateList(int courseId, String keyword, int page, int rows) {

        // keyword fills the source's courseType parameter. A failure is only logged with its code,
        // so the view hears nothing.
        courseDetailSource.getEvaluateList(courseId, keyword, page, rows, new VideoDetailInterface.LoadEvaluateCallback() {
            @Override
            public void onGetEvaluateList(List<CourseEvaluateBean> data) {
                CourseDetailPresenter.this.mView.loadEvaluateList(data);
            }

            @Override
            public void onGetEvaluateListFailure(int ErrorCode) {
                Log.i("abcd", "onGetEvaluateListFailure" + ErrorCode);
            }
        });

    }

    @Override
    public void sendCourseEva(String comment, String courseId, String score) {
        // The source takes courseId before comment, and score fills its third parameter, which
        // VideoDetailInterface declares as courseType.
        courseDetailSource.addCourseComment(courseId, comment, score, new VideoDetailInterface.AddCourseCommentCallback() {

            @Override
            public void onAddCommentSuccess() {
                mView.onSendCourseEvaSuccess();
            }

            @Override
            public void onAddcommentError(int rrorCode) {

            }

            @Override
            public void onAddcommentFailure(String msg) {
                CourseDetailPresenter.this.mView.onEvaFalide(msg);
            }
        });
    }

    @Override
    public void checkLoginStatus(String mac) {
        courseDetailSource.CheckLoginStatus(mac, () -> mView.onLoginOut());
    }

    @Override
    public void start() {

    }


}
