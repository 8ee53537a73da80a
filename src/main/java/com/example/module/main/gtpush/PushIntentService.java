/*
 * Receives callbacks from the push SDK's GTIntentService and turns a pass-through message payload
 * into in-app navigation. onReceiveMessageData shows the payload text as a toast and parses it as
 * JSON into a PushMsg. If the shared User singleton reports a login, a "Notice" opens a web page
 * and a "Course" goes through toplayVideo to an ARouter route; without a login the user is sent to
 * LoginActivity instead. The pid, client id and online-state callbacks log their values. Command
 * results are dispatched by action code to setTagResult or feedbackResult.
 */
package com.example.module.main.gtpush;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module.common.activity.WebActivity;
import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.bean.User;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.main.Login.view.LoginActivity;
import com.example.module.main.bean.PushMsg;
import com.example.module_video.utils.ToastUtil;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;

public class PushIntentService extends GTIntentService {

    private static int cnt;


    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d("GTIntentService", "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.d("GTIntentService", "onReceiveClientId -> " + clientid);
        sendMessage(clientid, 1);
    }


    /**
     * Starts LoginActivity from the service; FLAG_ACTIVITY_NEW_TASK is needed because a Service
     * has no task of its own to launch an activity into. The passed context only builds the
     * Intent, while startActivity is called on the service itself.
     */
    public void goToLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // The payload bytes are decoded with the platform default charset, here and again for the
        // toast and the JSON parse.
        Log.e("mag",new String(msg.getPayload()));
        ToastUtil.showToast(new String(msg.getPayload()));
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        // The JSON is parsed before the login check, so it is read even when the user is only sent
        // to login.
        PushMsg pushMsg = JsonUitl.stringToObject(new String(msg.getPayload()),PushMsg.class);
        // Without a login the message's own target is not opened; only the login screen is shown.
        if (User.getInstance().isLogin()){
            // The type string picks the target: while logged in, "Notice" and "Course" are handled
            // and any other type opens nothing.
            if (pushMsg.getType().equals("Notice")){
                Intent intentInfo = new Intent(context, WebActivity.class);
                // The notice id is appended after "id=", so id 42 ends the address with id=42. The
                // page and its title are passed to WebActivity as extras under the keys "URL" and
                // "Title".
                intentInfo.putExtra("URL", "http://www.training-portal.example/api/GetNoticeInfoContent?id=" + pushMsg.getId());
                intentInfo.putExtra("Title",pushMsg.getTitle());
                intentInfo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentInfo);
            }else if(pushMsg.getType().equals("Course")){
                // The push carries only an id, so a CourseInfoBean is built with its type fixed to
                // "Mp4", which sends toplayVideo down the PlayVideoActivity route. The id becomes
                // a string by concatenation with "".
                CourseInfoBean courseInfo = new CourseInfoBean();
                courseInfo.setCourseId(""+pushMsg.getId());
                courseInfo.setCourseType("Mp4");
                toplayVideo(courseInfo,context);
            }
        }else {
            goToLogin(context);
        }

        Log.d("GTIntentService", "----------------------------------------------------------------------------------------------");
    }



    /**
     * Chooses an ARouter path by course type. "Mp4" and "JYAicc" open /video/PlayVideoActivity
     * with COURSE_ID, and "H5" opens /video/H5CourseActivity with COURSE_ID and COURSE_URL. Any
     * other type, including null, opens nothing, because the equals calls are made on the
     * constants.
     */
    private void toplayVideo(CourseInfoBean courseInfo, Context mContext) {
        String courseType = courseInfo.getCourseType();
        if ("Mp4".equals(courseType) || "JYAicc".equals(courseType)) {
            ARouter.getInstance().build("/video/PlayVideoActivity")
                    .withCharSequence("COURSE_ID", courseInfo.getCourseId())
                    .navigation();
        }
        if ("H5".equals(courseType)) {
            ARouter.getInstance().build("/video/H5CourseActivity")
                    .withCharSequence("COURSE_ID", courseInfo.getCourseId())
                    .withCharSequence("COURSE_URL", courseInfo.getOnlineUrl())
                    .navigation();
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d("GTIntentService", "onReceiveOnlineState ->" + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.e("GTIntentService", "onReceiveCommandResult -> " + cmdMessage);
        int action = cmdMessage.getAction();

        // 10009: set-tag result, 10006: third-party feedback
        if (action == 10009) {
            // The cast relies on the SDK delivering a SetTagCmdMessage for this action, as it does
            // a FeedbackCmdMessage for the other.
            setTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10006) {
            feedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();
    }

    /**
     * Gathers the feedback fields and writes them as one error-log entry, each field on its own
     * line.
     */
    private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        Log.e("GTIntentService", "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result
                + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }


    private void sendMessage(String data, int what) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = data;
    }

}
