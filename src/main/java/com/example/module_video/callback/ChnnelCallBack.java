/*
 * Groups listener interfaces as nested types of one holder interface, so implementers refer to
 * them as ChnnelCallBack.CourseCallBack and so on. They cover a tree node click, channel and
 * course list responses, and a course detail result, which has an error variant carrying an
 * integer code and a message. There are also a user info response and a video completion event
 * carrying two integer ids. The outer interface declares no methods of its own.
 */
package com.example.module_video.callback;

import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.treeview.TreeNode;
import com.example.module_video.bean.CourseChannelBean;
import com.tencent.bugly.crashreport.biz.UserInfoBean;

import java.util.List;

public interface ChnnelCallBack {


    interface TreeViewCallBack {
        void onChannelClick(TreeNode treeNode);
    }

    interface CourseCallBack {
        /**
         * 频道子频道列表
         * @param courseCategoryList
         */
        void responseCourseChannelList(List<CourseChannelBean> courseCategoryList);

        /**
         * 频道的课程列表
         * @param courseCategoryList
         */
        void responseCourseInfoList(List<CourseInfoBean> courseCategoryList);

        /**
         * 课程详情
         */
        void onCourseDetail(CourseInfoBean courseInfoTips);
    }



    interface UserInfoInterface {
        void responseUserInfo(UserInfoBean userInfoBean);
    }



    interface CourseDetailCallBack{
        void onCourseDetail(CourseInfoBean courseInfoBean);
        void onCourseError(int code,String message);
    }

    interface VideoCompelteInterface{
        void VideoCompelteListener(int current_ccid,int courseId);
    }
}
