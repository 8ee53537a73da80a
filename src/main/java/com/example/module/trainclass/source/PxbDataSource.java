/*
 * Sends authenticated training-class requests through an asynchronous POST helper and turns each
 * JSON reply into a callback: class detail, sign list, student up and down, a sign-in with
 * position, course list and paper list. Every method builds a form-parameter map and an ASPXAUTH
 * header taken from the current User's sign, posts them, and in onSuccess reads an envelope whose
 * Type 1 means success. On success, Data holds either a single object or an object with a List
 * array. Any other Type goes to the error callback with the server Message, and a transport
 * failure reports -1 with a fixed network message. No state is kept between calls, and results
 * arrive later through the callback passed in.
 */
package com.example.module.trainclass.source;

import android.util.Log;

import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.common.training.bean.PaperInfo;
import com.example.module.trainclass.Constants;
import com.example.module.trainclass.bean.PxbInfo;
import com.example.module.trainclass.bean.SignUser;
import com.example.module.trainclass.listener.PxbInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so one instance can serve any number of overlapping requests, and each reply
 * reaches only the callback passed with its own request.
 */
public class PxbDataSource implements PxbInterface {
    /**
     * Loads one training class by id; Data is a single object, turned back into text and mapped to
     * PxbInfo before it reaches the success callback.
     */
    @Override
    public void getPxbDetailInfo(int pxbId, LoadPxbDetailCallBack callBack) {
        String url = Constants.GET_TRAINING_DETAIL;
        Map<String, String> params = new HashMap<>();
        // The int id is sent as its decimal text, so 42 becomes "42".
        params.put("Id", pxbId + "");
        Map<String, String> map = new HashMap<>();
        // Appending "" means a null sign is sent as the text "null" instead of throwing.
        map.put("ASPXAUTH", User.getInstance().getSign() + "");
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addParams(params).addHeads(map).build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) {
                Log.e("getPxbDetailInfo", info.getRetDetail());
                // -1 marks a transport failure and keeps it apart from any Type the server
                // returns.
                callBack.loadDetailsInfoError(-1, "请检查网络");
            }

            @Override
            public void onSuccess(HttpInfo info) throws JSONException {
                String result = info.getRetDetail();
                Log.e("getPxbDetailInfo", info.getRetDetail());
                JSONObject jsonObject = new JSONObject(result);
                // optInt yields 0 when Type is missing or not numeric, so such a reply falls to
                // the error branch with code 0.
                int Type = jsonObject.optInt("Type");
                String message = jsonObject.optString("Message", "");
                if (Type == 1) {
                    // getJSONObject throws JSONException when Data is absent or not an object,
                    // leaving onSuccess before either callback method runs.
                    JSONObject object = jsonObject.getJSONObject("Data");

                    PxbInfo pxbInfo = JsonUitl.stringToObject(object.toString(), PxbInfo.class);
                    callBack.loadDetailsInfoSuccess(pxbInfo);
                } else {
                    // Passes the server's own Type and Message through, so callers can tell a
                    // server refusal from the -1 network case.
                    callBack.loadDetailsInfoError(Type, message);
                }
            }
        });

    }

    /**
     * Pages through the sign list for a class; type, page and rows go out as text, and only
     * Data.List is mapped, so any other fields beside it are not read.
     */
    @Override
    public void getSignListInfo(int pxbId, int type, int page, int rows, LoadSignInfoCallBack callBack) {
        String url = Constants.GET_PX_SIGN_LIST;
        Map<String, String> params = new HashMap<>();
        params.put("Id", pxbId + "");
        params.put("Type", type + "");
        params.put("Page", page + "");
        params.put("Rows", rows + "");
        Map<String, String> map = new HashMap<>();
        map.put("ASPXAUTH", User.getInstance().getSign() + "");
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addParams(params).addHeads(map).build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) {
                Log.e("getSignListInfo", info.getRetDetail());
                callBack.loadSignInfoError(-1, "请检查网络");
            }

            @Override
            public void onSuccess(HttpInfo info) throws JSONException {
                Log.e("getSignListInfo", info.getRetDetail());
                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                // This local type shadows the method's type parameter, so inside this callback it
                // is the reply status, not the filter that was sent.
                int type = jsonObject.optInt("Type");
                String message = jsonObject.optString("Message", "");
                if (type == 1) {
                    // Needs Data to be an object holding a List array; if either is missing,
                    // JSONException leaves onSuccess before any callback runs.
                    JSONArray jsonArray = jsonObject.getJSONObject("Data").getJSONArray("List");
                    List<SignUser> signUserList = JsonUitl.stringToList(jsonArray.toString(), SignUser.class);
                    callBack.loadSignInfoSuccess(signUserList);
                } else {
                    callBack.loadSignInfoError(type, message);
                }
            }
        });
    }

    /**
     * Sends the student-up request for a class id; on success the server Message is handed to the
     * caller rather than any Data.
     */
    @Override
    public void onStudentUp(int pxbId, OnStudentUpCallBack callBack) {
        String url = Constants.UPDATE_TRAINING_STUDENTUP;
        Map<String, String> params = new HashMap<>();
        params.put("Id", pxbId + "");
        Map<String, String> map = new HashMap<>();
        map.put("ASPXAUTH", User.getInstance().getSign() + "");

        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addParams(params).addHeads(map).build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) {
                // Unlike the detail and sign-list requests, a transport failure here is not logged
                // before the error callback.
                callBack.onStudentUpError(-1, "请检查网络");
            }

            @Override
            public void onSuccess(HttpInfo info) throws JSONException {
                String result = info.getRetDetail();
                Log.e("onStudentUp", info.getRetDetail());

                JSONObject jsonObject = new JSONObject(result);
                int Type = jsonObject.optInt("Type");
                String message = jsonObject.optString("Message", "");
                if (Type == 1) {
                    callBack.onStudentUpSuccess(message);
                } else {
                    callBack.onStudentUpError(Type, message);
                }
            }
        });

    }

    /**
     * Follows the same steps as onStudentUp against the down endpoint, but success carries no
     * message and the reply is not logged.
     */
    @Override
    public void onStudentDown(int pxbId, OnStudentDownCallBack callBack) {
        String url = Constants.UPDATE_TRAINING_STUDENTDOWN;
        Map<String, String> params = new HashMap<>();
        params.put("Id", pxbId + "");
        Map<String, String> map = new HashMap<>();
        map.put("ASPXAUTH", User.getInstance().getSign() + "");

        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addParams(params).addHeads(map).build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) {
                callBack.onStudentDownError(-1, "请检查网络");
            }

            @Override
            public void onSuccess(HttpInfo info) throws JSONException {
                String result = info.getRetDetail();
                JSONObject jsonObject = new JSONObject(result);
                int Type = jsonObject.optInt("Type");
                String message = jsonObject.optString("Message", "");
                if (Type == 1) {
                    callBack.onStudentDownSuccess();
                } else {
                    callBack.onStudentDownError(Type, message);
                }
            }
        });

    }

    /**
     * Posts a sign-in with position; the class id goes under TrainingId here, not Id as in the
     * detail and up/down requests.
     */
    @Override
    public void onSign(int pxbId, String signType, double longitude, double latitude, String address, OnSignCallBack callBack) {
        String url = Constants.TRAIN_SIGN_IN;
        Map<String, String> params = new HashMap<>();
        params.put("TrainingId", pxbId + "");
        params.put("SignType", signType);
        // Doubles are sent via Double.toString, so 116.4 becomes "116.4" and 0.0001 becomes
        // "1.0E-4".
        params.put("Longitude", longitude + "");
        params.put("Latitude", latitude + "");
        // signType and address go in as given, and a null value is stored in the map unchanged.
        params.put("Position", address);
        Map<String, String> map = new HashMap<>();
        map.put("ASPXAUTH", User.getInstance().getSign() + "");

        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addParams(params).addHeads(map).build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) {
                callBack.onSignError(-1, "请检查网络");
            }

            @Override
            public void onSuccess(HttpInfo info) throws JSONException {
                String result = info.getRetDetail();
                Log.e("onSign", info.getRetDetail());

                JSONObject jsonObject = new JSONObject(result);
                int Type = jsonObject.optInt("Type");
                String message = jsonObject.optString("Message", "");
                // On success only Type is used; Data and Message are not read.
                if (Type == 1) {
                    callBack.onSignSuccess();
                } else {
                    callBack.onSignError(Type, message);
                }

            }
        });

    }

    /**
     * Pages through the courses of a class by TrainingId and maps each element of Data.List to a
     * CourseInfoBean.
     */
    @Override
    public void getPxbCourseList(int trainingId, int page, int rows, GetPxbCourseListCallBack callBack) {
        String url = Constants.GET_CLASS_COURSE;
        Map<String, String> params = new HashMap<>();
        params.put("TrainingId", trainingId + "");
        params.put("Page", page + "");
        params.put("Rows", rows + "");
        Map<String, String> map = new HashMap<>();
        map.put("ASPXAUTH", User.getInstance().getSign() + "");

        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addParams(params).addHeads(map).build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) {
                callBack.loadCourseListError(-1, "请检查网络");
            }

            @Override
            public void onSuccess(HttpInfo info) throws JSONException {
                String result = info.getRetDetail();
                Log.e("getPxbCourseList", result);
                JSONObject jsonObject = new JSONObject(result);
                int Type = jsonObject.optInt("Type");
                String message = jsonObject.optString("Message", "");
                if (Type == 1) {
                    // Requires Data to hold a List array; the array is turned back into text so
                    // JsonUitl can map every element.
                    JSONArray jsonArray = jsonObject.getJSONObject("Data").getJSONArray("List");
                    List<CourseInfoBean> courseInfoList = JsonUitl.stringToList(jsonArray.toString(), CourseInfoBean.class);
                    callBack.loadCourseListSuccess(courseInfoList);

                } else {
                    callBack.loadCourseListError(Type, message);
                }
            }
        });
    }

    /**
     * Pages through exam papers; here the same training id is sent under Id rather than
     * TrainingId, and Data.List is mapped to PaperInfo.
     */
    @Override
    public void getpaperList(int trainingId, int page, int rows, GetTrainingPaperListCallBack callBack) {
        String url = Constants.GET_TRAINING_Paper;
        Map<String, String> params = new HashMap<>();
        params.put("Id", trainingId + "");
        params.put("Page", page + "");
        params.put("Rows", rows + "");
        Map<String, String> map = new HashMap<>();
        map.put("ASPXAUTH", User.getInstance().getSign() + "");

        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addParams(params).addHeads(map).build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) {
                callBack.loadPaperListError(-1, "请检查网络");
            }

            @Override
            public void onSuccess(HttpInfo info) throws JSONException {
                String result = info.getRetDetail();
                Log.e("getPxbCourseList", result);
                JSONObject jsonObject = new JSONObject(result);
                int Type = jsonObject.optInt("Type");
                String message = jsonObject.optString("Message", "");
                if (Type == 1) {
                    // Same Data.List shape as the course list, so a missing Data or List throws
                    // JSONException out of onSuccess.
                    JSONArray jsonArray = jsonObject.getJSONObject("Data").getJSONArray("List");
                    List<PaperInfo> paperInfos = JsonUitl.stringToList(jsonArray.toString(), PaperInfo.class);
                    callBack.loadPaperListSuccess(paperInfos);

                } else {
                    callBack.loadPaperListError(Type, message);
                }
            }
        });
    }


}
