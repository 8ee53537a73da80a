/*
 * Binds message entries into rows of a recycler list and turns a row tap into navigation. Each row
 * shows the title, shows the video icon only for type "Course", and rewrites the server timestamp
 * from "yyyy-MM-dd HH:mm:ss" to "yyyy.MM.dd". Tapping a "Notice" row opens a web page built from
 * that notice's id. Tapping a "Course" row posts the id to the course-detail endpoint, and on a
 * good reply toplayVideo picks a player route from the course type. The adapter keeps the context
 * it was built with so that it can start activities.
 */
package com.example.module.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module.common.activity.WebActivity;
import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.bean.User;
import com.example.module.common.easyrecycleview.adapter.BaseViewHolder;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.common.utils.ToastUtils;
import com.example.module.home.R;
import com.example.module.home.data.bean.MessageContentBean;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListAdapter extends RecyclerArrayAdapter<MessageContentBean> {

    /**
     * The same context passed to the base adapter, kept so the click handler can start the web
     * activity.
     */
    Context mContext;

    public MessageListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder, so the list has a single row layout.
        return new MessageListAdapter.MessageListHolder(parent);
    }

    private class MessageListHolder extends BaseViewHolder<MessageContentBean> {

        TextView message_titleTv;
        TextView message_dateTv;
        ImageView message_videoIv;

        public MessageListHolder(ViewGroup parent) {
            // Inflates the row layout; the three view lookups below depend on ids inside it.
            super(parent, R.layout.item_message_list);
            message_titleTv = $(R.id.message_title);
            message_dateTv = $(R.id.message_date);
            message_videoIv = $(R.id.message_video);
        }

        @Override
        public void setData(MessageContentBean data) {
            super.setData(data);
            message_titleTv.setText(data.getTitle());
            // Comparing from the literal side means a null type just hides the icon instead of
            // throwing.
            if ("Course".equals(data.getType())){
                message_videoIv.setVisibility(View.VISIBLE);
            }else {
                message_videoIv.setVisibility(View.GONE);
            }
            // Output pattern only; reading the server string uses the separate pattern in
            // getDateWithDateString. A value with dashes and a time part comes out as dotted year,
            // month and day, with the time dropped.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

            try {
                Date date = getDateWithDateString(data.getCreatedate());
                message_dateTv.setText(sdf.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // A View holds a single click listener, so each bind replaces the listener from the
            // row's previous item and the tap acts on the current data.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The two type checks are separate ifs; a type other than these two makes the
                    // tap do nothing.
                    if (data.getType().equals("Notice")){
                        Intent intent = new Intent(mContext, WebActivity.class);
                        // The notice id is appended as the query parameter of the page the web
                        // activity loads.
                        intent.putExtra("URL", "http://www.training-portal.example/api/apptraining/GetNoticeInfoContent?id="+data.getId());
                        intent.putExtra("Title", "消息详情");
                        mContext.startActivity(intent);
                    }
                    if (data.getType().equals("Course")){
                        // The id is turned into a string for the request parameter; the reply is
                        // handled asynchronously inside GetCourseDetail.
                        GetCourseDetail(data.getId() + "");
                    }
                }
            });
        }
    }

//将服务器返回的时间(String)转Date
    Date getDateWithDateString(String dateString) throws ParseException {
        // A new formatter is made on each call. parse throws ParseException when the start of the
        // string does not match, and setData catches it.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.parse(dateString);
    }


    /**
     * Routes by course type. JYScorm, JYAicc, Mp4, Scorm and Mp3 share the video player. H5,
     * H5RichCourse and VR also pass the online URL. Office opens the PDF route, and
     * NativeRichCourse passes the id as an int. Any other type navigates nowhere.
     */
    private void toplayVideo(CourseInfoBean data) {
        if (data.getCourseType().equals("JYScorm") || data.getCourseType().equals("JYAicc") || data.getCourseType().equals("Mp4") || data.getCourseType().equals("Scorm") || data.getCourseType().equals("Mp3")) {
            ARouter.getInstance().build("/video/PlayVideoActivity")
                    .withCharSequence("COURSE_ID", data.getCourseId()).navigation();
        } else if (data.getCourseType().equals("H5")) {
            ARouter.getInstance().build("/video/H5CourseActivity")
                    .withCharSequence("COURSE_ID", data.getCourseId())
                    .withCharSequence("COURSE_URL", data.getOnlineUrl())
                    .navigation();
        } else if ("H5RichCourse".equals(data.getCourseType()) || "VR".equals(data.getCourseType())) {
            ARouter.getInstance().build("/video/RichMediaActivity")
                    .withCharSequence("COURSE_ID", data.getCourseId())
                    .withCharSequence("COURSE_URL", data.getOnlineUrl())
                    .navigation();
        } else if ("Office".equals(data.getCourseType())) {
            ARouter.getInstance().build("/video/PlayPdfActivity")
                    .withCharSequence("COURSE_ID", data.getCourseId())
                    .navigation();
        } else if ("NativeRichCourse".equals(data.getCourseType())) {
            // Only this route takes the id as an int, so the string id is converted with
            // Integer.valueOf.
            ARouter.getInstance().build("/video/NewPlayCourseActivity")
                    .withInt("COURSE_ID", Integer.valueOf(data.getCourseId()))
                    .navigation();
        }
    }

    /**
     * Posts the course id with the user's sign as a header. The callback either shows a failure
     * toast, or decodes the Data object into a CourseInfoBean and hands it to toplayVideo.
     */
    public void GetCourseDetail(String courseid) {
        String url = "https://www.training-portal.example/api/mobile/GetCourseDetail?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("Id", courseid);
        Map<String, String> headers = new HashMap<String, String>();
        // Concatenating with an empty string turns a null sign into the text "null" instead of
        // failing.
        headers.put("ASPXAUTH", "" + User.getInstance().getSign());

        // The request runs asynchronously; nothing after this call waits for the reply.
        OkHttpUtil.getDefault(this).doPostAsync(
                HttpInfo.Builder().setUrl(url).addParams(params)
                        .addHeads(headers)
                        .setRequestType(1).build(),
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        info.getRetDetail();
                        ToastUtils.showShortToast("获取课程信息失败");
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, JSONException {
                        String result = info.getRetDetail();
                        JSONObject jsonObject = new JSONObject(result);
                        String Type = jsonObject.optString("Type");
                        // A Type of "0" in the reply means failure. Any other value, including an
                        // absent field, goes on to read Data.
                        if ("0".equals(Type)) {
                            ToastUtils.showShortToast("获取课程信息失败");
                        } else {
                            // getJSONObject throws JSONException if Data is absent or not an
                            // object; onSuccess declares that exception.
                            JSONObject object = jsonObject.getJSONObject("Data");
                            CourseInfoBean CourseInfo = JsonUitl.stringToObject(object.toString(), CourseInfoBean.class);
                            toplayVideo(CourseInfo);
                        }

                    }

                });
    }
}
