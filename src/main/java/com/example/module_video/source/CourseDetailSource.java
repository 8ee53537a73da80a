/*
 * Sends a course player's requests to the course platform's web API and turns each JSON reply into
 * calls on the matching listener callback. Every method builds its parameters, adds the current
 * user's sign from User under the ASPXAUTH header, and posts asynchronously through OkHttpUtil.
 * The reply's "Type" field picks the branch: 1 means success in most methods, and 401 gets its own
 * handling in several. postUserStudyData also builds an HMAC-SHA1-based token and checks
 * connectivity before sending, handing the prepared node data back on failure. The only state kept
 * is the Context used for that connectivity check.
 */
package com.example.module_video.source;

import android.content.Context;
import android.util.Log;

import com.example.module.common.Constants;
import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.bean.NodeBean;
import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.common.utils.EncryptionUtils;
import com.example.module.common.utils.NetworkStatus;
import com.example.module_video.bean.CourseEvaInfo;
import com.example.module_video.bean.CourseEvaluateBean;
import com.example.module_video.bean.SimpleResult;
import com.example.module_video.bean.UpLoadCallInfo;
import com.example.module_video.listener.VideoDetailInterface;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailSource implements VideoDetailInterface{
    /**
     * Read only by the NetworkStatus check in postUserStudyData; no other method uses it.
     */
    Context context;
    public CourseDetailSource(Context context) {
         this.context =context;
    }

    /**
     * Reports one node's watched time. ms becomes whole seconds by integer division, so 65999 is
     * sent as 65. The node's status is forwarded only when it is "C" in any case, otherwise "S".
     * With no network, a transport failure or a Type other than 1 or 401, onUploadedFailure gets
     * the course id, the node and the JSON array string, so the caller keeps what was not stored.
     * A 401 reply returns with no callback.
     */
    public void postUserStudyData(final String courseId, final NodeBean node, final int ms,
                                  final UploadTimeNodeCallback callback) {
        // The HMAC input joins the private key, appid, current system date-time, version, user id
        // and course id with "&" in this order.
        String sign = EncryptionUtils.encodeHmacSHA1(Constants.SignInfo.privateKey +"&"+ Constants.SignInfo.appid
                +"&"+ EncryptionUtils.getSystemDateTime()+"&"+ Constants.SignInfo.version
                +"&"+ User.getInstance().getUserId() +"&"+courseId);
        // The token puts the sign in front of the same fields minus the private key and
        // hex-encodes the whole string. It is sent in the body as jytoken.
        final String token = EncryptionUtils.str2HexStr(sign +"&"+ Constants.SignInfo.appid
                +"&"+ EncryptionUtils.getSystemDateTime()+"&"+ Constants.SignInfo.version
                +"&"+ User.getInstance().getUserId()+"&"+courseId);

        // Stays empty if the JSON building below throws, and that empty string is what the failure
        // callback then receives.
        String nodeData = "";
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonnode = new JSONObject();
            jsonnode.put("NodeId", node.getNodeId());
            jsonnode.put("Time", ms/1000);
            if("C".equalsIgnoreCase(node.getStatus())){
                jsonnode.put("Status", node.getStatus());
            }else{
                jsonnode.put("Status","S");
            }

            JSONArray jsonArray = new JSONArray();
            // Data is a one-element array. nodeData keeps only this array, not the courseId or
            // token around it.
            jsonArray.put(0,jsonnode);
            jsonObject.put("courseId", courseId);
            jsonObject.put("Data",jsonArray);
            jsonObject.put("jytoken",token);
            nodeData = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only a positive status counts as connected. Zero or less skips the request and reports
        // failure at once.
        if(NetworkStatus.getNetWorkStatus(context) > 0){
        String url =  "https://www.course-platform.example/api/mobile/SyncUserStudyData";
        Map<String,String> map = new HashMap<>();
        map.put("ASPXAUTH",  ""+ User.getInstance().getSign());
        // The anonymous Callback can capture only effectively final locals, and nodeData is
        // reassigned inside the try, so a final copy is needed.
        final String finalNodeData = nodeData;
        OkHttpUtil.getDefault(this).doPostAsync(
                HttpInfo.Builder().setUrl(url)
                .addParamJson(jsonObject.toString())
                .addHeads(map)
                .setRequestType(1)
                .build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) {
                    callback.onUploadedFailure(courseId,node, finalNodeData);
            }

            @Override
            public void onSuccess(HttpInfo info) throws JSONException {
                String result = info.getRetDetail();
                JSONObject jsonObject = new JSONObject(result);
                String type = jsonObject.optString("Type");
                // A 401 ends here with neither onUploaded nor onUploadedFailure being called.
                if("401".equals(type)) {
                    return;
                }

                // optString turns a numeric Type into its text form, so a JSON number 1 also
                // matches "1".
                if("1".equals(type)){
                    callback.onUploaded(null);
                } else {
                    callback.onUploadedFailure(courseId, node, finalNodeData);
                }
            }
        });
        }else{
            callback.onUploadedFailure(courseId, node, nodeData);
        }
    }

    /**
     * Posts the time node and course id as form fields. A timeNode of "000000" returns before any
     * request or callback. Type 1 calls onUploaded(null). Type 401 calls onUploadedFailure with ms
     * as text in the data slot, for example 30000 becomes "30000". Other Types call nothing.
     */
    @Override
    public void upLoadTimeNode(final String timeNode, final String courseId,
                               final int ms, final UploadTimeNodeCallback callback) {
        if(timeNode.equals("000000")){
            return;
        }
        String url =  "https://www.course-platform.example/api/mobile/UploadTimeNode";
        Map<String,String> params = new HashMap<>();
        params.put("TimeNode", timeNode);
        params.put("CourseId", courseId);
        Map<String,String> map = new HashMap<>();
        map.put("ASPXAUTH",  ""+User.getInstance().getSign());
        OkHttpUtil.getDefault(this).doPostAsync(HttpInfo.Builder().setUrl(url).addParams(params).
                addHeads(map).setRequestType(1).build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) {
                String result = info.getRetDetail();
                Log.e("uploadTimeNode",result);
                // A transport failure reports a null node and empty data, unlike the 401 branch,
                // which passes ms.
                callback.onUploadedFailure(courseId, null, "");
            }

            @Override
            public void onSuccess(HttpInfo info) throws JSONException {
                String result = info.getRetDetail();
                JSONObject jsonObject = new JSONObject(result);
                String type = jsonObject.optString("Type");
                if("1".equals(type)){
                    callback.onUploaded(null);
                }else if("401".equals(type)){
                    callback.onUploadedFailure(courseId, null, String.valueOf(ms));
                    Log.e("abcd","uploadTimeNodeError---"+result);
                }


            }
        });
    }


    /**
     * Uses the same endpoint as getCourseDetail. Type 1 is read as the course's Data; every other
     * Type reaches onCourseLoadError as its code (0 when missing).
     */
    @Override
    public void getCourseList(int id, final LoadCoursesCallback callback) {
        String url = "https://www.course-platform.example/api/mobile/GetCourseDetail?";
        Map<String,String> params = new HashMap<>();
        params.put("Id",String.valueOf(id));
        Map<String,String> map = new HashMap<>();
        map.put("ASPXAUTH",  ""+User.getInstance().getSign());

        // The client comes from OkHttpUtil.Builder().build(this) with no request type set, while
        // the getDefault calls in this class pass type 1.
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addParams(params).addHeads(map).build(),new Callback() {
            @Override
            public void onFailure(HttpInfo info) {
                // The HttpInfo return code goes to the same callback as server Type codes, so both
                // reach the caller through one method.
                callback.onCourseLoadError(info.getRetCode());
            }

            @Override
            public void onSuccess(HttpInfo info) throws JSONException {
                String result = info.getRetDetail();
                JSONObject jsonObject = new JSONObject(result);
                String Type = jsonObject.optString("Type");
                if(!"1".equals(Type)){
                    // An error Type is passed on as it is, e.g. 401 for an expired session.
                    callback.onCourseLoadError(jsonObject.optInt("Type"));
                }else{
                    // getJSONObject throws JSONException when Data is absent. onSuccess declares
                    // it, so the exception leaves this callback before onCourseLoaded.
                    JSONObject object = jsonObject.getJSONObject("Data");
                    CourseInfoBean CourseInfo  = JsonUitl.stringToObject(object.toString(),CourseInfoBean.class);
                    callback.onCourseLoaded(CourseInfo);
                }
                Log.e("GetCourseDetail",result);
            }
        });
    }

    /**
     * Sends the same request as getCourseList, but Type is read with optInt, so a missing or
     * non-numeric Type becomes 0 and goes to onGetCoursesDetailFail with the reply's Message.
     * String.valueOf on a null CourseId sends the text "null".
     */
    @Override
    public void getCourseDetail(String CourseId, final GetCoursesDetailCallback coursesDetailCallback) {
        String url = "https://www.course-platform.example/api/mobile/GetCourseDetail?";
        Map<String,String> params = new HashMap<>();
        params.put("Id",String.valueOf(CourseId));
        Map<String,String> map = new HashMap<>();
        map.put("ASPXAUTH",  ""+User.getInstance().getSign());

        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addParams(params).addHeads(map).build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) {
                // A transport failure is logged, and the error callback gets no code or message.
                Log.e("getCourseDetail",info.getRetDetail());
                coursesDetailCallback.onGetCoursesDetailError();
            }

            @Override
            public void onSuccess(HttpInfo info) throws JSONException {
                Log.e("getCourseDetail",info.getRetDetail());
                String result = info.getRetDetail();
                JSONObject jsonObject = new JSONObject(result);
                int Type = jsonObject.optInt("Type");
                if(Type ==1){
                    JSONObject object = jsonObject.getJSONObject("Data");
                    CourseInfoBean CourseInfo  = JsonUitl.stringToObject(object.toString(),CourseInfoBean.class);
                    coursesDetailCallback.onGetCoursesDetailSuccess(CourseInfo);
                }else{
                    coursesDetailCallback.onGetCoursesDetailFail
                            (Type,jsonObject.optString("Message"));
                }

            }
        });
    }

    /**
     * Posts the caller's ready-made JSON body unchanged. Type 1 calls onUploadedSuccess. Any other
     * Type, including 0 when it is missing, goes to onUploadedFailure with the reply's Message. A
     * transport failure calls onUploadedError.
     */
    @Override
    public void commonUploadProgress(String json,final CommonUploadProgressCallback callback) {
        String url = "https://www.course-platform.example/api/appplay/UploadCourseProcess";
        Map<String,String> map = new HashMap<>();
        map.put("ASPXAUTH",  ""+ User.getInstance().getSign());
        OkHttpUtil.getDefault(this).doPostAsync(HttpInfo.Builder().setUrl(url).addParamJson(json).
                addHeads(map).setRequestType(1).build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) {
                callback.onUploadedError();
            }

            @Override
            public void onSuccess(HttpInfo info) throws JSONException {
                String result = info.getRetDetail();
                JSONObject jsonObject = new JSONObject(result);
                int type = jsonObject.optInt("Type");
                if(type ==1){
                    callback.onUploadedSuccess();
                }else{
                    callback.onUploadedFailure(type,jsonObject.optString("Message"));
                }
            }
        });
    }

    /**
     * Requests one page of comments, with page and rows sent as text. A transport failure reports
     * code 0 and a 401 reply reports 401, so callers can tell the two apart.
     */
    @Override
    public void getEvaluateList(int courseId, String keyword, int page, int rows,
                                final LoadEvaluateCallback callback) {
        String url = "https://www.course-platform.example/api/mobile/getCourseCommentList";
        Map<String,String> params = new HashMap<>();
        params.put("courseId",String.valueOf(courseId));
        params.put("Keyword", keyword);
        params.put("Page", String.valueOf(page));
        params.put("Rows", String.valueOf(rows));
        Map<String,String> map = new HashMap<>();
        map.put("ASPXAUTH",  ""+User.getInstance().getSign());
        OkHttpUtil.getDefault(this).doPostAsync(HttpInfo.Builder().setUrl(url).addParams(params).addHeads(map).setRequestType(1).build(),
                new Callback() {
            @Override
            public void onFailure(HttpInfo info) {
                String result = info.getRetDetail();
                Log.e("getCourseDetailList",result);
                callback.onGetEvaluateListFailure(0);
            }

            @Override
            public void onSuccess(HttpInfo info) throws JSONException {
                String result = info.getRetDetail();
                JSONObject jsonObject = new JSONObject(result);
                String type = jsonObject.optString("Type");
                if("401".equals(type)) {
                    callback.onGetEvaluateListFailure(401);
                }else{
                    // Type 1 is not checked: every reply other than 401 is parsed as a comment
                    // list taken from Data.List.
                    JSONArray jsonArray = jsonObject.getJSONObject("Data").optJSONArray("List");
                    List<CourseEvaluateBean> list = JsonUitl.stringToList(jsonArray.toString(),CourseEvaluateBean.class);
                    callback.onGetEvaluateList(list);
                }
            }
        });
    }



    /**
     * score is already a String, so String.valueOf leaves it unchanged. The reply is mapped with
     * Gson into SimpleResult. Type 0 calls onAddcommentFailure with the message, Type 1 calls
     * onAddCommentSuccess, and other Types call nothing. A transport failure passes the HttpInfo
     * return code.
     */
    @Override
    public void addCourseComment(String courseId, String content, String score
            , final AddCourseCommentCallback callback) {
        String url =  "https://www.course-platform.example/api/mobile/AddCourseComment";
        Map<String,String> params = new HashMap<>();
        params.put("courseId", courseId);
        params.put("content", content);
        params.put("score", String.valueOf(score));
        Map<String,String> map = new HashMap<>();
        map.put("ASPXAUTH", ""+User.getInstance().getSign());
        OkHttpUtil.getDefault(this).doPostAsync(HttpInfo.Builder().setUrl(url).addParams(params).addHeads(map).setRequestType(1).build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) {
                callback.onAddcommentError(info.getRetCode());
            }

            @Override
            public void onSuccess(HttpInfo info) throws JSONException {
                String result = info.getRetDetail();
                JSONObject jsonObject = new JSONObject(result);
                // Parsing into JSONObject first means a body that is not JSON throws JSONException
                // before Gson sees it.
                Gson gson = new Gson();
                SimpleResult simpleResult= gson.fromJson(jsonObject.toString(), SimpleResult.class);
                if(simpleResult.getType() == 0){
                    callback.onAddcommentFailure(simpleResult.getMessage());
                }else if(simpleResult.getType() == 1){
                    callback.onAddCommentSuccess();
                }
            }
        });
    }

    /**
     * position is not sent to the server. It is handed back unchanged to onDeleteCommentSuccess.
     * getInt throws when Type is missing. Any Type other than 1 reports a fixed message. A
     * transport failure is only logged.
     */
    @Override
    public void deleteCourseComment(String commentId, final int position,
                                    final VideoDetailInterface.DeleteCourseCommentCallback callback){
        String url = "https://www.course-platform.example/api/mobile/DelCourseComment";
        Map<String,String> params = new HashMap<>();
        params.put("CommentId", commentId);
        Map<String,String> map = new HashMap<>();
        map.put("ASPXAUTH",  ""+User.getInstance().getSign());
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addParams(params).addHeads(map).build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) {
                Log.e("deleteCommentIdRequest", info.getRetDetail());
            }
            @Override
            public void onSuccess(HttpInfo info) throws JSONException {
                Log.e("deleteCommentIdRequest", info.getRetDetail());
                int type = new JSONObject(info.getRetDetail()).getInt("Type");
                if(type == 1){
                    callback.onDeleteCommentSuccess(position);
                }else{
                    callback.onDeletecommentFailure("删除失败");
                }
            }
        });
    }
    /**
     * Sends the device's Mac value. Only a Type 1 reply is examined: its Data is turned back into
     * text and parsed again, so it must print as a JSON object. onLoginOut fires only when
     * OnlineFlag equals "false" in any case; every other outcome calls nothing.
     */
    @Override
    public void CheckLoginStatus(final String mac, final CheckLoginStatusCallback callback) {
        String url = "https://www.course-platform.example/api/mobile/CheckLoginStatus?";
        Map<String,String> params = new HashMap<>();
        params.put("Mac",mac);
        Map<String,String> map = new HashMap<>();
        map.put("ASPXAUTH",  ""+User.getInstance().getSign());
        OkHttpUtil.getDefault(this).doPostAsync(HttpInfo.Builder().setUrl(url).addParams(params).addHeads(map).setRequestType(1).build(), new Callback() {

            @Override
            public void onFailure(HttpInfo info) {

            }

            @Override
            public void onSuccess(HttpInfo info) throws JSONException {
                String result = info.getRetDetail();
                JSONObject jsonObject = new JSONObject(result);
                Gson gson = new Gson();
                SimpleResult simpleResult= gson.fromJson(jsonObject.toString(), SimpleResult.class);
                if(simpleResult.getType() == 1) {
                    JSONObject object = new JSONObject(simpleResult.getData().toString());
                    if ("false".equalsIgnoreCase(object.getString("OnlineFlag"))) {
                        callback.onLoginOut();
                    }
                }
            }
        });

    }
    /**
     * 新的时间节点上传
     */
    @Override
    public void upNewPlayTime(String json, final UploadTimeNodeCallback callback) {
        // Uses the same endpoint as commonUploadProgress but reports through
        // UploadTimeNodeCallback. Type 1 maps Data into UpLoadCallInfo for onUploaded. A 401 reply
        // and a transport failure both pass empty strings and a null node. Other Types call
        // nothing.
        String url = "https://www.course-platform.example/api/appplay/UploadCourseProcess";
        Map<String,String> map = new HashMap<>();
        map.put("ASPXAUTH", ""+ User.getInstance().getSign());
        OkHttpUtil.getDefault(this).doPostAsync(HttpInfo.Builder().setUrl(url).addParamJson(json).
                addHeads(map).setRequestType(1).build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) {
                info.getRetDetail();
                callback.onUploadedFailure("",null, "");
            }
            @Override
            public void onSuccess(HttpInfo info) throws JSONException {
                String result = info.getRetDetail();
                JSONObject jsonObject = new JSONObject(result);
                String type = jsonObject.optString("Type");
                if("1".equals(type)){
                    JSONObject jsonObject1 = jsonObject.getJSONObject("Data");
                    UpLoadCallInfo upLoadCallInfo  = JsonUitl.stringToObject(jsonObject1.toString(),UpLoadCallInfo.class);
                    callback.onUploaded(upLoadCallInfo);
                }else if("401".equals(type)){
                    callback.onUploadedFailure("",null,"");
                }
            }
        });
    }

    /**
     * Sends the same request as getEvaluateList, but the whole Data object is mapped into
     * CourseEvaInfo rather than only its List array. The failure codes are the same: 0 for a
     * transport failure and 401 for the server's 401.
     */
    @Override
    public void getEvaluateInfoList(int courseId, String keyword, int page, int rows,
                                final LoadEvaluateInfoCallback callback) {
        String url = "https://www.course-platform.example/api/mobile/getCourseCommentList";
        Map<String,String> params = new HashMap<>();
        params.put("courseId",String.valueOf(courseId));
        params.put("Keyword", keyword);
        params.put("Page", String.valueOf(page));
        params.put("Rows", String.valueOf(rows));
        Map<String,String> map = new HashMap<>();
        map.put("ASPXAUTH",  ""+User.getInstance().getSign());
        OkHttpUtil.getDefault(this).doPostAsync(HttpInfo.Builder().setUrl(url).addParams(params).addHeads(map).setRequestType(1).build(),
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) {
                        String result = info.getRetDetail();
                        Log.e("getCourseDetailList",result);
                        callback.onGetEvaluateListFailure(0);
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws JSONException {
                        String result = info.getRetDetail();
                        JSONObject jsonObject = new JSONObject(result);
                        String type = jsonObject.optString("Type");
                        if("401".equals(type)) {
                            callback.onGetEvaluateListFailure(401);
                        }else{
                            JSONObject object = jsonObject.getJSONObject("Data");
                            CourseEvaInfo courseEvaInfo = JsonUitl.stringToObject(object.toString(),CourseEvaInfo.class);
                            callback.onGetEvaluateList(courseEvaInfo);
                        }
                    }
                });
    }
}
