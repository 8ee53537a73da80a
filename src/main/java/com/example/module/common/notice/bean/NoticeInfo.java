/*
 * Plain holder for one notice, with a getter and setter for each field and no logic.
 * NoticeListAdapter reads the title, creation date, type name and image from it.
 */
package com.example.module.common.notice.bean;

/***
 * @Description: 公告
 */
public class NoticeInfo {
    private int Id;
    private String Title;
    private String Message;
    private boolean ReadFlag;
    /**
     * Kept as text and shown verbatim by NoticeListAdapter, so no date parsing happens for this
     * value.
     */
    private String CreateDate;
    private int UserIdOrGroupId;
    private String Type;
    /**
     * The readable label shown in the list row; Type itself is not read by the adapter.
     */
    private String TypeName;
    /**
     * May hold a full address containing "http" or a relative path; NoticeListAdapter adds the
     * site root only to the relative form.
     */
    private String Img;

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public boolean isReadFlag() {
        return ReadFlag;
    }

    public void setReadFlag(boolean readFlag) {
        ReadFlag = readFlag;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public int getUserIdOrGroupId() {
        return UserIdOrGroupId;
    }

    public void setUserIdOrGroupId(int userIdOrGroupId) {
        UserIdOrGroupId = userIdOrGroupId;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
