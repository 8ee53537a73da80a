/*
 * One success callback per course part type (video, audio, text, PPT, exam and comment), so a
 * listener can react to each part separately.
 */
package com.example.module_video.callback;

/**
 * 富媒体课程各部分进度上传成功的回调（按课程部分类型分别通知）
 */
public interface RichMeidaCourseCallBack {
    void VideoUploadSuccess();

    void AudioUploadSuccess();

    void TextUploadSuccess();

    void PPTUploadSuccess();

    void ExamUploadSuccess();

    void CommentUploadSuccess();
}
