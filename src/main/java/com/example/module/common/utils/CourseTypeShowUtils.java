/*
 * Maps a course's type strings to labels, icons, duration text and the screen that plays it. The
 * three display methods each compute the duration text through durationText and then walk the same
 * chain of type names: showType fills the label and icon, its overload fills only the label, and
 * showDuration decides whether the duration view is visible. showTypeGoto uses a different field,
 * the course type, to choose a route, and it sends users who are not logged in to the login screen
 * instead.
 */
package com.example.module.common.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module.common.R;
import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.bean.User;

public class CourseTypeShowUtils {

    /**
     * Makes the duration view visible for every type, including unlisted ones, before choosing the
     * label and icon.
     */
    public static void showType(TextView myCourseTypeTv, TextView myCourseDurationTv, ImageView myCourseTypeIv, CourseInfoBean data) {
        myCourseDurationTv.setVisibility(View.VISIBLE);
        // Duration is parsed as an int, except for OfficeCourse, whose raw duration text is shown.
        // A non-numeric or null duration of any other type throws NumberFormatException.
        // Types not listed below keep their previous label and icon.
        myCourseDurationTv.setText(durationText(data));
        // Type strings are compared case-sensitively; a null type throws NullPointerException
        // here, after the duration text has already been set.
        if (data.getType().equals("MicroCourse")) {
            myCourseTypeTv.setText("微课");
            myCourseTypeIv.setImageResource(R.mipmap.course_type_micro);
        } else if (data.getType().equals("SingleCourse")) {
            myCourseTypeTv.setText("单视频");
            myCourseTypeIv.setImageResource(R.mipmap.course_type_mp4);
        } else if (data.getType().equals("RichCourse")) {
            myCourseTypeTv.setText("富媒体");
            myCourseTypeIv.setImageResource(R.mipmap.course_type_richcourse);
        } else if (data.getType().equals("AudioCourse")) {
            myCourseTypeTv.setText("音频");
            myCourseTypeIv.setImageResource(R.mipmap.course_type_mp3);
        } else if (data.getType().equals("VRCourse")) {
            myCourseTypeTv.setText("实景");
            myCourseTypeIv.setImageResource(R.mipmap.course_type_vr);
        }  else if (data.getType().equals("OfficeCourse")) {
            myCourseTypeTv.setText("电子书");
            myCourseTypeIv.setImageResource(R.mipmap.course_type_office);
            myCourseDurationTv.setText(data.getDuration());
        } else if (data.getType().equals("H5Course")) {
            myCourseTypeTv.setText("图文");
            myCourseTypeIv.setImageResource(R.mipmap.course_type_img);
        } else if (data.getType().equals("ThreeScreenCourse")) {
            myCourseTypeTv.setText("三分屏");
            myCourseTypeIv.setImageResource(R.mipmap.course_type_sfp);
        } else if (data.getType().equals("LinkCourse")) {
            myCourseTypeTv.setText("实时");
            myCourseTypeIv.setImageResource(R.mipmap.course_type_link);
        }
    }

    /**
     * Uses the same label mapping as the overload above but leaves any icon alone.
     */
    public static void showType( TextView myCourseTypeTv, TextView myCourseDurationTv,CourseInfoBean data) {
        myCourseDurationTv.setVisibility(View.VISIBLE);
        myCourseDurationTv.setText(durationText(data));
        if (data.getType().equals("MicroCourse")) {
            myCourseTypeTv.setText("微课");
        } else if (data.getType().equals("SingleCourse")) {
            myCourseTypeTv.setText("单视频");
        } else if (data.getType().equals("RichCourse")) {
            myCourseTypeTv.setText("富媒体");
        } else if (data.getType().equals("AudioCourse")) {
            myCourseTypeTv.setText("音频");
        } else if (data.getType().equals("VRCourse")) {
            myCourseTypeTv.setText("实景");
        }  else if (data.getType().equals("OfficeCourse")) {
            myCourseTypeTv.setText("电子书");
            myCourseDurationTv.setText(data.getDuration());
        } else if (data.getType().equals("H5Course")) {
            myCourseTypeTv.setText("图文");
        } else if (data.getType().equals("ThreeScreenCourse")) {
            myCourseTypeTv.setText("三分屏");
        } else if (data.getType().equals("LinkCourse")) {
            myCourseTypeTv.setText("实时");
        }
    }

    public static void showDuration(TextView myCourseDurationTv,CourseInfoBean data) {
        // Starts hidden and turns visible only for MicroCourse, SingleCourse, AudioCourse,
        // OfficeCourse, ThreeScreenCourse and LinkCourse; RichCourse, VRCourse, H5Course and any
        // other type stay GONE.
        myCourseDurationTv.setVisibility(View.GONE);
        // The text is computed even when the view stays hidden, so a VRCourse with a non-numeric
        // duration such as "abc" still throws NumberFormatException.
        myCourseDurationTv.setText(durationText(data));
        if (data.getType().equals("MicroCourse")) {
            myCourseDurationTv.setVisibility(View.VISIBLE);
        } else if (data.getType().equals("SingleCourse")) {
            myCourseDurationTv.setVisibility(View.VISIBLE);
        } else if (data.getType().equals("RichCourse")) {
        } else if (data.getType().equals("AudioCourse")) {
            myCourseDurationTv.setVisibility(View.VISIBLE);
        } else if (data.getType().equals("VRCourse")) {
        }  else if (data.getType().equals("OfficeCourse")) {
            myCourseDurationTv.setVisibility(View.VISIBLE);
            myCourseDurationTv.setText(data.getDuration());
        } else if (data.getType().equals("H5Course")) {
        } else if (data.getType().equals("ThreeScreenCourse")) {
            myCourseDurationTv.setVisibility(View.VISIBLE);
        } else if (data.getType().equals("LinkCourse")) {
            myCourseDurationTv.setVisibility(View.VISIBLE);
        }
    }

    /** The duration's minutes as hours and minutes; an OfficeCourse's duration text as it is */
    private static String durationText(CourseInfoBean data) {
        // For a MicroCourse with duration "90", parseInt gives 90 and m2HM formats those 90
        // minutes; for an OfficeCourse, "120" is returned unchanged. Because the constant is on
        // the left of equals, a null type falls through to parseInt instead of throwing here.
        return "OfficeCourse".equals(data.getType()) ? data.getDuration() : TimeUtil.m2HM(Integer.parseInt(data.getDuration()));
    }

    /*根据类型跳转*/
    public static void showTypeGoto(CourseInfoBean data){
        // The login check comes first, so no course screen opens for a logged-out user, whatever
        // the course type.
        if (!User.getInstance().isLogin()) {
            ARouter.getInstance().build("/main/LoginActivity").navigation();
            return;
        }
        // Routes by getCourseType, not getType; the five SCORM, AICC, MP4 and MP3 kinds share the
        // video player. Comparisons are case-sensitive, a null course type throws here, and a
        // course type that matches no branch opens nothing.
        if (data.getCourseType().equals("JYScorm") || data.getCourseType().equals("JYAicc") || data.getCourseType().equals("Mp4") || data.getCourseType().equals("Scorm") || data.getCourseType().equals("Mp3")) {
            //SCORM视频类、音频
            ARouter.getInstance().build("/video/PlayVideoActivity").withCharSequence("COURSE_ID", data.getCourseId()).navigation();
        } else if (data.getCourseType().equals("H5")) {//H5
            // The H5, H5RichCourse and VR routes also pass the online URL; the NativeRichCourse
            // route parses the id with Integer.valueOf, so a non-numeric id throws
            // NumberFormatException.
            ARouter.getInstance().build("/video/H5CourseActivity").withCharSequence("COURSE_ID", data.getCourseId())
                    .withCharSequence("COURSE_URL", data.getOnlineUrl()).navigation();
        } else if ("H5RichCourse".equals(data.getCourseType())||"VR".equals(data.getCourseType())) {
            //富媒体、VR
            ARouter.getInstance().build("/video/RichMediaActivity").withCharSequence("COURSE_ID", data.getCourseId())
                    .withCharSequence("COURSE_URL", data.getOnlineUrl()).navigation();
        } else if ("Office".equals(data.getCourseType())) {
            //office文档类
            ARouter.getInstance().build("/video/PlayPdfActivity").withCharSequence("COURSE_ID", data.getCourseId()).navigation();
        } else if ("NativeRichCourse".equals(data.getCourseType())) {
            //native 富媒体
            ARouter.getInstance().build("/video/NewPlayCourseActivity").withInt("COURSE_ID", Integer.valueOf(data.getCourseId())).navigation();
        }
    }
}
