/*
 * Sends the four course-evaluation requests to the training web API over asynchronous POST and
 * turns each JSON reply into a call on the caller's callback. Every request carries the user's
 * sign in an ASPXAUTH header; the two reads send form parameters, the two writes send a JSON body
 * built from the answer list. A reply whose Type is 1 counts as success, other replies are
 * reported as failures with their Type as the code, and HTTP failures go to the error method.
 */
package com.example.module.trainclass.data;

import android.util.Log;

import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.trainclass.bean.AssessResultBean;
import com.example.module.trainclass.bean.QuestionsItemsBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <br>
 * 类描述： 评论数据网络处理类<br>
 */
public class RemoteCommentSubmitSource implements CommentSubmitSource {

    /**
     * Reads the standard questions for one training and schedule; the courseId argument is sent
     * under the name ScheduleId.
     */
    @Override
    public void getCommentStandardList(String TrainId, String courseId, final CommentStandardCallBack callBack) {
        // The trailing "?" is part of the URL string. The request is a POST with the training and
        // course ids as form parameters.
        String url = "https://www.elearning.example/api/apptraining/GetAppraiseQuestion?";

        Map<String, String> params = new HashMap<>();
        params.put("TrainingId", TrainId);
        params.put("ScheduleId", courseId);
        Map<String, String> headers = new HashMap<>();
        // Prefixing "" converts the sign to a String whatever its type, since the header map holds
        // only strings.
        headers.put("ASPXAUTH", "" + User.getInstance().getSign());
        HttpInfo info = HttpInfo.Builder().setUrl(url).addHeads(headers).addParams(params).build();
        // The outcome reaches the caller only through callBack, from inside this anonymous
        // Callback.
        OkHttpUtil.Builder().build(this).doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                String Type = jsonObject.optString("Type");
                // optString turns a numeric or string Type into text, so Type 401 in either form
                // takes the first branch and Type 1 the second; any other value is reported as a
                // failure with that text as the code.
                if("401".equals(Type)){
                    callBack.onCommentStandardFailure("401",jsonObject.optString("Message"));
                }else if ("1".equals(Type)) {
                    // getJSONArray throws if Data is missing or not an array, unlike the optString
                    // reads above.
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    // The array is turned back into text so JsonUitl.stringToList can map each
                    // element to a QuestionsItemsBean.
                    List<QuestionsItemsBean> questionsItemsBeans = JsonUitl.stringToList(jsonArray.toString(), QuestionsItemsBean.class);
                    callBack.onGetCommentStandardSuccess(questionsItemsBeans);
                }else {
                    callBack.onCommentStandardFailure(Type,jsonObject.optString("Message"));
                }
            }

            // Called when the HTTP request fails; no code or message is passed on.
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callBack.onCommentStandardError();
            }
        });

    }

    @Override
    public void GetServiceQuestion(String TrainId, String courseId, final GetServiceQuestionCallBack callBack) {
        // The question endpoint uses the same header, parameters and response handling as
        // getCommentStandardList.
        String url = "https://www.elearning.example/api/apptraining/GetServiceQuestion?";

        Map<String, String> params = new HashMap<>();
        params.put("TrainingId", TrainId);
        params.put("ScheduleId", courseId);
        Map<String, String> headers = new HashMap<>();
        headers.put("ASPXAUTH", "" + User.getInstance().getSign());
        HttpInfo info = HttpInfo.Builder().setUrl(url).addHeads(headers).addParams(params).build();
        OkHttpUtil.Builder().build(this).doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                String Type = jsonObject.optString("Type");
                if("401".equals(Type)){
                    callBack.onGetServiceQuestionFailure("401",jsonObject.optString("Message"));
                }else if ("1".equals(Type)) {
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    List<QuestionsItemsBean> questionsItemsBeans = JsonUitl.stringToList(jsonArray.toString(), QuestionsItemsBean.class);
                    callBack.oGetServiceQuestionSuccess(questionsItemsBeans);
                }else {
                    callBack.onGetServiceQuestionFailure(Type,jsonObject.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callBack.onGetServiceQuestionError();
            }
        });
    }

    /**
     * Submits one evaluation: the title and ids go at the top level of a JSON body and each answer
     * becomes one entry of its Answer array.
     */
    @Override
    public void commentSubmitRequest(String Title, String TrainingId, String ScheduleId, List<AssessResultBean> item, final CommentSubmitCallBack callBack) {
        String url = "https://www.elearning.example/api/apptraining/UpdateUserAppraise?";
        Map<String, String> headers = new HashMap<>();
        // The sign is turned into text by appending "" here, giving the same header as the read
        // requests.
        headers.put("ASPXAUTH", User.getInstance().getSign() + "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Title", Title);
            jsonObject.put("TrainingId", TrainingId);
            jsonObject.put("ScheduleId", ScheduleId);
            JSONArray jsonArray= new JSONArray();
            // Walks the answers by index and writes each at the same index, so Answer keeps the
            // list's order; with two answers the body holds Answer[0] and Answer[1] in that order,
            // an empty list gives an empty array, and a null list throws NullPointerException at
            // item.size().
            for (int i = 0; i <item.size() ; i++) {
                JSONObject answerObject = new JSONObject();
                AssessResultBean saveQuestionInfo = item.get(i);
                answerObject.put("Id", saveQuestionInfo.getQuestionId());
                // The bean's answer is sent as Score and its content as Message.
                answerObject.put("Score", saveQuestionInfo.getAnswer());
                answerObject.put("Message", saveQuestionInfo.getContent());
                jsonArray.put(i, answerObject);
            }
            jsonObject.put("Answer", jsonArray);
        } catch (JSONException e) {
            // The failure uses code "0" with a fixed message, since no server reply exists at this
            // point.
            callBack.onCommentSubmitFailure("0","提交失败");
            e.printStackTrace();
        }
        // Unlike the read requests, the parameters here are one serialized JSON string passed to
        // addParamJson.
        HttpInfo info=HttpInfo.Builder().setUrl(url).addHeads(headers).addParamJson(jsonObject.toString()).build();
        OkHttpUtil.Builder().build(this).doPostAsync(info, new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        // Logs the raw reply body at error level under the tag "info" on every
                        // reply.
                        Log.e("info",info.getRetDetail() );
                        String result = info.getRetDetail();
                        JSONObject jsonObject = new JSONObject(result);
                        // Here Type is read with getInt and Message with getString, which throw
                        // when either is missing, unlike the optString reads; a Type sent as the
                        // string "1" is still parsed to 1 by org.json.
                        int type = jsonObject.getInt("Type");
                        String message = jsonObject.getString("Message");
                        // Only Type 1 is success; any other value, say 0, is passed on as the code
                        // "0" with the server's message.
                        if (type == 1) {
                            callBack.onCommentSubmitSuccess();
                        } else {
                            callBack.onCommentSubmitFailure(type+"", message);
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        callBack.onCommentSubmitError();
                    }
                }

        );
    }

    /**
     * Same body, reply handling and header as commentSubmitRequest, sent to the service-appraisal
     * endpoint and reported through the service-appraisal callback.
     */
    @Override
    public void UpdateUserServiceAppraiseRequest(String Title, String TrainingId, String ScheduleId, List<AssessResultBean> item, final UpdateUserServiceAppraiseCallBack callBack) {
        String url = "https://www.elearning.example/api/apptraining/UpdateUserServiceAppraise?";
        Map<String, String> headers = new HashMap<>();
        headers.put("ASPXAUTH", User.getInstance().getSign() + "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Title", Title);
            jsonObject.put("TrainingId", TrainingId);
            jsonObject.put("ScheduleId", ScheduleId);
            JSONArray jsonArray= new JSONArray();
            // Each answer keeps its list index in Answer, as in commentSubmitRequest.
            for (int i = 0; i < item.size() ; i++) {
                JSONObject answerObject = new JSONObject();
                AssessResultBean saveQuestionInfo = item.get(i);
                answerObject.put("Id", saveQuestionInfo.getQuestionId());
                answerObject.put("Score", saveQuestionInfo.getAnswer());
                answerObject.put("Message", saveQuestionInfo.getContent());
                jsonArray.put(i, answerObject);
            }
            jsonObject.put("Answer", jsonArray);
        } catch (JSONException e) {
            // Code "0" with fixed text, as in commentSubmitRequest.
            callBack.onUpdateUserServiceAppraiseFailure("0", "提交失败");
            e.printStackTrace();
        }
        HttpInfo info = HttpInfo.Builder().setUrl(url).addHeads(headers).addParamJson(jsonObject.toString()).build();
        OkHttpUtil.Builder().build(this).doPostAsync(info, new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        Log.e("info", info.getRetDetail());
                        String result = info.getRetDetail();
                        JSONObject jsonObject = new JSONObject(result);
                        int type = jsonObject.getInt("Type");
                        String message = jsonObject.getString("Message");
                        // Type 1 is success; other types become the failure code as text, so 3
                        // becomes "3".
                        if (type == 1) {
                            callBack.onUpdateUserServiceAppraiseSuccess();
                        } else {
                            callBack.onUpdateUserServiceAppraiseFailure(type + "", message);
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A failed HTTP request reaches the caller as the argument-free error
                        // method.
                        callBack.onUpdateUserServiceAppraiseError();
                    }
                }

        );
    }

}
