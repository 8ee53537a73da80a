/*
 * Declares the course-data operations used by the video presenters. Every request method is void
 * and reports its outcome only through a callback interface declared here. Presenters call the
 * matching methods on CourseDetailSource, passing anonymous implementations of these callbacks.
 * Each callback splits the outcome into a success method and one or more failure methods, which
 * carry an int code, a message string, both, or nothing. UploadTimeNodeCallback is shared by
 * upLoadTimeNode and upNewPlayTime, and its failure hands back a course id, a NodeBean and the
 * node data. CheckLoginStatusCallback has a single method, so a lambda can implement it.
 */
package com.example.module_video.listener;

import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.bean.NodeBean;
import com.example.module_video.bean.CourseEvaInfo;
import com.example.module_video.bean.CourseEvaluateBean;
import com.example.module_video.bean.UpLoadCallInfo;

import java.util.List;

/**
 * Desc :新版详情契约结构
 */
public interface VideoDetailInterface {

    /**
     * 获取课程层级目录
     */
    void getCourseList(int courseId, LoadCoursesCallback loadCourseCallback);


    /**
     * 获取课程详情
     */
    void getCourseDetail(String courseId, GetCoursesDetailCallback getCoursesDetailCallback);

    /**
     * 上传单帧数据
     */

    void upLoadTimeNode(String upTime, String courseId, int ms, UploadTimeNodeCallback uploadTimeNodeCallback);

    /**
     * 获取评论列表
     */
    void getEvaluateList(int courseId, String courseType, int page, int rows, LoadEvaluateCallback loadEvaluateCallback);

    /**
     * 获取课程评论列表 带appraiseScore，及评星
     */
    void getEvaluateInfoList(int courseId, String courseType, int page, int rows, LoadEvaluateInfoCallback courseEvaInfo);

    /**
     * 删除评论
     */
    void deleteCourseComment(String commentId, int position, DeleteCourseCommentCallback deleteCourseCommentCallback);

    /**
     * 发表评论
     */
    void addCourseComment(String courseId, String comment, String courseType, AddCourseCommentCallback addCourseCommentCallback);

    /**
     * 判断当前登录状态
     */
    void CheckLoginStatus(String mac, CheckLoginStatusCallback checkLoginStatusCallback);

    /**
     * 新播放详情上传帧进度
     */
    void upNewPlayTime(String json, UploadTimeNodeCallback uploadTimeNodeCallback);

    /**
     * 批量上传帧进度列表
     */
    void commonUploadProgress(String json, CommonUploadProgressCallback commonUploadProgressCallback);

    /**
     * 检测当前用户是否失效，失效则退回到登录界面
     */
    interface CheckLoginStatusCallback {
        /**
         * 登陆失效
         */
        void onLoginOut();
    }


    /**
     * 获取课程层级目录
     */
    interface LoadCoursesCallback {
        /**
         * 加载成功
         */
        void onCourseLoaded(CourseInfoBean courseInfoBeans);

        /**
         * 加载失败
         */
        void onCourseLoadError(int errCode);
    }

    /**
     * 获取课程详情
     */
    interface GetCoursesDetailCallback {
        /**
         * 加载成功
         */
        void onGetCoursesDetailSuccess(CourseInfoBean courseInfoBeans);

        /**
         * 加载失败
         */
        void onGetCoursesDetailFail(int code, String msg);

        /**
         * Takes no arguments, unlike onGetCoursesDetailFail, which carries code and message.
         * PDFCoursePresenter forwards it to getCourseDetailError.
         */
        void onGetCoursesDetailError();
    }

    /**
     * 上传单帧数据
     */
    interface UploadTimeNodeCallback {
        /**
         * 上传数据
         */
        void onUploaded(UpLoadCallInfo upLoadCallInfo);

        /**
         * 上传失败
         */
        void onUploadedFailure(String courseId, NodeBean nodeBean, String nodeData);
    }

    /**
     * 获取评论列表
     */
    interface LoadEvaluateCallback {
        /**
         * 加载成功
         */
        void onGetEvaluateList(List<CourseEvaluateBean> data);

        /**
         * 加载失败
         */
        void onGetEvaluateListFailure(int ErrorCode);
    }

    /**
     * 获取评论信息
     */
    interface LoadEvaluateInfoCallback {
        /**
         * 加载成功
         */
        void onGetEvaluateList(CourseEvaInfo courseInfoBeans);

        /**
         * 加载失败
         */
        void onGetEvaluateListFailure(int ErrorCode);
    }

    /**
     * 删除评论
     */
    interface DeleteCourseCommentCallback {
        /**
         * 删除
         */
        void onDeleteCommentSuccess(int position);

        /**
         * 删除失败
         */
        void onDeletecommentError(int ErrorCode);

        /**
         * 删除失败
         */
        void onDeletecommentFailure(String msg);
    }

    /**
     * 添加评论
     */
    interface AddCourseCommentCallback {
        /**
         * 添加成功
         */
        void onAddCommentSuccess();


        /**
         * 添加失败
         */
        void onAddcommentError(int ErrorCode);

        /**
         * 添加失败
         */
        void onAddcommentFailure(String msg);
    }

    /**
     * 批量上传帧进度
     */
    interface CommonUploadProgressCallback {
        /**
         * Carries no payload, unlike UploadTimeNodeCallback.onUploaded. PDFCoursePresenter maps it
         * to onUploadCourseProgressSuccess.
         */
        void onUploadedSuccess();

        /**
         * PDFCoursePresenter passes code and message unchanged to onUploadCourseProgressFail.
         */
        void onUploadedFailure(int code, String msg);

        /**
         * A separate failure outcome with no arguments. PDFCoursePresenter maps it to
         * onUploadCourseProgressError.
         */
        void onUploadedError();
    }

}
