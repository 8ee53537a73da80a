/*
 * Holds one notice's fields and exposes them as a marquee item. The marquee view asks each item
 * for the text to scroll, and this class answers with the notice title. All other fields pass only
 * through plain getters and setters, with no checks or conversion.
 */
package com.example.module.home.data.bean;

import com.sunfusheng.marqueeview.IMarqueeItem;

public class GetNoticeInfo implements IMarqueeItem{

    private int NoticeId;
    private String NoticeTitle;
    private String NoticeContent;
    private int ContentId;
    /**
     * Kept as raw date text; nothing in this class parses it.
     */
    private String NoticeCreatedate;
    private String NoticeImg;
    private String NoticeAuthor;
    private String Attachment;
    private String Description;

    @Override
    public CharSequence marqueeMessage() {
        return NoticeTitle;
    }

    /**
     * The id is a primitive int, so an unset notice reads as 0 rather than null.
     */
    public int getNoticeId() {
        return NoticeId;
    }

    public void setNoticeId(int NoticeId) {
        this.NoticeId = NoticeId;
    }

    public String getNoticeTitle() {
        return NoticeTitle;
    }

    public void setNoticeTitle(String NoticeTitle) {
        this.NoticeTitle = NoticeTitle;
    }

    public String getNoticeContent() {
        return NoticeContent;
    }

    public void setNoticeContent(String NoticeContent) {
        this.NoticeContent = NoticeContent;
    }

    public int getContentId() {
        return ContentId;
    }

    public void setContentId(int ContentId) {
        this.ContentId = ContentId;
    }

    public String getNoticeCreatedate() {
        return NoticeCreatedate;
    }

    public void setNoticeCreatedate(String NoticeCreatedate) {
        this.NoticeCreatedate = NoticeCreatedate;
    }

    public String getNoticeImg() {
        return NoticeImg;
    }

    public void setNoticeImg(String NoticeImg) {
        this.NoticeImg = NoticeImg;
    }

    public String getNoticeAuthor() {
        return NoticeAuthor;
    }

    public void setNoticeAuthor(String NoticeAuthor) {
        this.NoticeAuthor = NoticeAuthor;
    }

    public String getAttachment() {
        return Attachment;
    }

    public void setAttachment(String Attachment) {
        this.Attachment = Attachment;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }


}
