/*
 * Wraps the training portal's HTTP endpoints used by the home module in one method per request,
 * each handing its result to a HomeCallBack listener. Every method follows the same path: it
 * builds a parameter map, usually adds an ASPXAUTH header taken from the current User's sign,
 * posts asynchronously through OkHttpUtil, and parses the reply in the anonymous Callback. A reply
 * counts as a success only when its "Type" field is 1. The payload under "Data" is then turned
 * into beans with JsonUitl or Gson. Any other Type goes to the listener's error method with the
 * server's Type and Message, while a transport failure reports the class's fixed failure pair.
 */
package com.example.module.home.source;

import android.text.TextUtils;
import android.util.Log;

import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.common.training.bean.TrainingInfo;
import com.example.module.home.data.bean.ArticleInfo;
import com.example.module.home.data.bean.BeautifulChannelInfo;
import com.example.module.home.data.bean.GetNoticeInfo;
import com.example.module.home.data.bean.LinkBean;
import com.example.module.home.data.bean.LiveListBean;
import com.example.module.home.data.bean.MessageContentBean;
import com.example.module.home.data.bean.SpecialListBean;
import com.example.module.home.interfaces.HomeCallBack;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-request state, so one instance can issue any number of requests, in any order. Each
 * call is independent and finishes only through its own callback. The instance passes itself to
 * OkHttpUtil on every call.
 */
public class HomeModuleDataSource {
    /**
     * Shared message for transport failures. It is reported by the onFailure branch of every
     * method except getNoticeInfoList, whose failure callback takes only a code.
     */
    private String FAILURE_MESSAGE = "请检查网络";
    /**
     * Code reported with FAILURE_MESSAGE on transport failure. It is kept apart from server codes:
     * a reply with no numeric Type reaches the error branch as 0 through optInt, never as -1.
     */
    private int FAILURE_TYPE = -1;

    //首页-轮播图
    public void requestBannerList(final HomeCallBack.GetBannerCallBack callback) {

        // The banner request sends no ASPXAUTH header, unlike most requests here. It identifies
        // the list only by the fixed LinkType parameter.
        final String url = "https://www.training-portal.example/api/apptraining/GetLink";
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("LinkType", "IndexBannerList");
        OkHttpUtil.Builder()
                .build(this)
                .doPostAsync(HttpInfo.Builder()
                        .setUrl(url)
                        .addParams(stringMap)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        String result = info.getRetDetail();
                        JSONObject object = new JSONObject(result);
                        // optInt yields 0 when Type is absent or not a number, so such a reply
                        // takes the error branch with type 0 and whatever Message holds (empty
                        // text if none).
                        int type = object.optInt("Type");
                        String message = object.optString("Message");
                        if (type == 1) {
                            // Here Data itself is the array of links. The list endpoints below
                            // nest their rows under Data.List instead.
                            JSONArray jsonArray = object.optJSONArray("Data");
                            // The array is serialized back to text so JsonUitl can map each
                            // element onto LinkBean.
                            List<LinkBean> list = JsonUitl.stringToList(jsonArray.toString(), LinkBean.class);
                            callback.onBannerSuccess(list);
                        } else {
                            callback.onBannerError(type, message);
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Network or HTTP failure: the server's reply, if any, is not inspected,
                        // and the listener gets FAILURE_TYPE and FAILURE_MESSAGE.
                        callback.onBannerError(FAILURE_TYPE, FAILURE_MESSAGE);
                    }
                });
    }

    /**
     * Requests channels under the fixed parent code "Special", paged by page and rows. Like the
     * banner request, it sends no auth header. isAppHome is passed through as given.
     */
    public void requestSpecialList(String page, String rows, String isAppHome, final HomeCallBack.GetSpecialListCallBack callback) {
        String url = "https://www.training-portal.example/api/appcourseinfo/GetSpecialCourseChannelList";
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("ParentCode", "Special");
        stringMap.put("IsAppHome", isAppHome);
        stringMap.put("Page", page);
        stringMap.put("Rows", rows);

        OkHttpUtil.getDefault(this)
                .doPostAsync(HttpInfo.Builder()
                        .setUrl(url)
                        .addParams(stringMap)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                        int type = jsonObject.optInt("Type");
                        String message = jsonObject.optString("Message");
                        if (type == 1) {
                            // The rows sit under Data.CourseCategoryResult. getJSONObject and
                            // getJSONArray throw JSONException when either key is missing, which
                            // escapes onSuccess instead of reaching onSpecialListError.
                            JSONArray jsonArray = jsonObject.getJSONObject("Data").getJSONArray("CourseCategoryResult");
                            List<SpecialListBean> list = JsonUitl.stringToList(jsonArray.toString(), SpecialListBean.class);
                            callback.onSpecialListSuccess(list);
                        } else {
                            callback.onSpecialListError(type, message);
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        callback.onSpecialListError(FAILURE_TYPE, FAILURE_MESSAGE);
                    }
                });


    }

    //获取推荐课程
    public void requestRecommendCourse(String page, String rows, final HomeCallBack.GetRecommendListCallback callback) {

        // Recommended courses are paged only. The user is identified by the ASPXAUTH header, not
        // by a parameter.
        String url = "https://www.training-portal.example/api/appguid/RecommendCourse";
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("Page", page);
        stringMap.put("Rows", rows);
        Map<String, String> map = new HashMap<>();
        // The sign is read when the request is built, so a later sign change does not affect a
        // request already in flight. Concatenating with "" makes it a String, and a null sign
        // would be sent as the text "null".
        map.put("ASPXAUTH", User.getInstance().getSign() + "");
        OkHttpUtil.getDefault(this)
                .doPostAsync(HttpInfo.Builder()
                        .setUrl(url)
                        .addHeads(map)
                        .addParams(stringMap)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                        int type = jsonObject.optInt("Type");
                        String message = jsonObject.optString("Message");
                        if (type == 1) {
                            // Course lists are nested as Data.List; each element becomes a
                            // CourseInfoBean.
                            JSONArray jsonArray = jsonObject.getJSONObject("Data").getJSONArray("List");
                            List<CourseInfoBean> courseInfoList = JsonUitl.stringToList(jsonArray.toString(), CourseInfoBean.class);
                            callback.onRecommendListSuccess(courseInfoList);
                        } else {
                            callback.onRecommendListError(type, message);
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Only this method logs the failed reply's detail before reporting the
                        // fixed failure pair.
                        Log.e("requestRecommendCourse", info.getRetDetail());
                        callback.onRecommendListError(FAILURE_TYPE, FAILURE_MESSAGE);
                    }
                });
    }

    //获取课程列表
    public void requestCourseList(String page, String rows, String channelId, final HomeCallBack.GetCourseListCallback callback) {
        // Fetches one page of courses within the channel given by channelId, with the same auth
        // header and parsing as the recommended list.
        String url = "https://www.training-portal.example/api/mobile/GetCourseInfoList";
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("Page", page);
        stringMap.put("Rows", rows);
        stringMap.put("ChannelId", channelId);
//        要加的头部信息
        Map<String, String> map = new HashMap<>();
        map.put("ASPXAUTH", User.getInstance().getSign() + "");
        OkHttpUtil.getDefault(this)
                .doPostAsync(HttpInfo.Builder()
                        .setUrl(url)
                        .addHeads(map)
                        .addParams(stringMap)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                        int type = jsonObject.optInt("Type");
                        String message = jsonObject.optString("Message");
                        if (type == 1) {
                            JSONArray jsonArray = jsonObject.getJSONObject("Data").getJSONArray("List");
                            List<CourseInfoBean> courseInfoList = JsonUitl.stringToList(jsonArray.toString(), CourseInfoBean.class);
                            // Success and error go to GetCourseListCallback, the same listener
                            // type that requestMyCourseList uses, so one handler can serve both
                            // requests.
                            callback.onCourseListSuccess(courseInfoList);
                        } else {
                            callback.onCourseListError(type, message);
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        callback.onCourseListError(FAILURE_TYPE, FAILURE_MESSAGE);
                    }
                });
    }

    //获取消息列表
    public void requestMessageList(String Keyword, final int currentPage, String Rows, final HomeCallBack.GetMessageListCallBack callBack) {
        // The message list is paged by the caller's currentPage. It is filtered by Keyword and
        // ordered through the Sort and Order parameters below.
        String url = "https://www.training-portal.example/api/apptraining/GetMessageCenter?";
        final Map<String, String> map = new HashMap<>();
        map.put("ASPXAUTH", User.getInstance().getSign() + "");
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("Keyword", Keyword);
        // currentPage arrives as an int and is sent as text; for example, 3 becomes "3".
        stringMap.put("Page", currentPage + "");
        stringMap.put("Rows", Rows);
        // Asks the server to order by CreateDate, descending, so page 1 should hold the most
        // recently created messages.
        stringMap.put("Sort", "CreateDate");
        stringMap.put("Order", "desc");

        OkHttpUtil.Builder()
                .build(this)
                .doPostAsync(HttpInfo.Builder()
                                .setUrl(url)
                                .addHeads(map)
                                .addParams(stringMap)
                                .build(),
                        new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws Exception {
                                String result = info.getRetDetail();
                                JSONObject jsonObject = new JSONObject(result);
                                int type = jsonObject.optInt("Type");
                                String message = jsonObject.optString("Message");

                                if (type == 1) {
                                    // Messages are read from Data.List into MessageContentBean
                                    // objects; an empty array yields an empty list passed to
                                    // onMessageListSuccess.
                                    JSONArray jsonArray = jsonObject.getJSONObject("Data").getJSONArray("List");
                                    List<MessageContentBean> messageContentBeanList = JsonUitl.stringToList(jsonArray.toString(), MessageContentBean.class);
                                    callBack.onMessageListSuccess(messageContentBeanList);
                                } else {
                                    callBack.onMessageListError(type,message);
                                }
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                callBack.onMessageListError(FAILURE_TYPE,FAILURE_MESSAGE);
                            }
                        });
    }

    //获取指定Id课程详细信息
    public void requestCourseDetail(String courseId, final HomeCallBack.GetCourseDetailCallBack callBack) {
        // Looks up a single course by its id, sent as the "Id" parameter along with the auth
        // header.
        String url = "https://www.training-portal.example/api/apptraining/GetCourseDetail?";
        final Map<String, String> params = new HashMap<>();
        params.put("Id", courseId);

        final Map<String, String> map = new HashMap<>();
        map.put("ASPXAUTH", User.getInstance().getSign() + "");

        OkHttpUtil.getDefault(this).
                doPostAsync(HttpInfo.Builder().setUrl(url).
                        addParams(params).
                        addHeads(map).
                        build(), new Callback() {
                    // Callback method order has no effect: OkHttpUtil picks onFailure or onSuccess
                    // by outcome.
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        callBack.onCourseDetailError(FAILURE_TYPE, FAILURE_MESSAGE);
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, JSONException {
                        String result = info.getRetDetail();
                        JSONObject jsonObject = new JSONObject(result);
                        int type = jsonObject.optInt("Type");
                        String message = jsonObject.optString("Message");
                        if (type == 1) {
                            JSONObject object = jsonObject.getJSONObject("Data");
                            // Here Data is a single object rather than a list.
                            CourseInfoBean courseInfo = JsonUitl.stringToObject(object.toString(), CourseInfoBean.class);
                            // The listener receives the single parsed bean, unlike the list
                            // requests that deliver a List.
                            callBack.onCourseDetailSuccess(courseInfo);
                        } else {
                            callBack.onCourseDetailError(type, message);
                        }
                    }
                });
    }

    //请求我的课程
    public void requestMyCourseList(String page, String rows, String finish, final HomeCallBack.GetCourseListCallback callback) {
        // Lists the signed-in user's own courses, identified by the auth header. The caller's
        // finish value is passed as the "Finish" filter.
        String url = "https://www.training-portal.example/api/mobile/GetUserCourseInfoList";
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("Page", page);
        stringMap.put("Rows", rows);
        stringMap.put("Finish", finish);
//        要加的头部信息
        Map<String, String> map = new HashMap<>();
        map.put("ASPXAUTH", User.getInstance().getSign() + "");
        OkHttpUtil.getDefault(this)
                .doPostAsync(HttpInfo.Builder()
                        .setUrl(url)
                        .addHeads(map)
                        .addParams(stringMap)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                        int type = jsonObject.optInt("Type");
                        String message = jsonObject.optString("Message");
                        if (type == 1) {
                            JSONArray jsonArray = jsonObject.getJSONObject("Data").getJSONArray("List");
                            List<CourseInfoBean> courseInfoList = JsonUitl.stringToList(jsonArray.toString(), CourseInfoBean.class);
                            // Reuses the onCourseListSuccess and onCourseListError pair from
                            // requestCourseList, with identical parsing of Data.List.
                            callback.onCourseListSuccess(courseInfoList);
                        } else {
                            callback.onCourseListError(type, message);
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        callback.onCourseListError(FAILURE_TYPE, FAILURE_MESSAGE);
                    }
                });
    }

    /**
     * Fetches notices by keyword and page. Its listener differs from the others: failures carry
     * only an int code, and no message text.
     */
    public void getNoticeInfoList(String keyword, String page, String rows, final HomeCallBack.GetNoticeListCallBack callBack) {
        String url = "https://www.training-portal.example/api/apptraining/GetNoticeInfoList?";
        Map<String, String> params = new HashMap<>();
        params.put("Keyword", keyword);
        params.put("Page", page);
        params.put("Rows", rows);
        Map<String, String> map = new HashMap<>();
        map.put("ASPXAUTH", User.getInstance().getSign() + "");
        OkHttpUtil.Builder()
                .build(this)
                .doPostAsync(HttpInfo.Builder().setUrl(url).addParams(params).addHeads(map).build(), new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) {

                        // Unlike the other methods, the failure code comes from the HttpInfo's
                        // retCode rather than FAILURE_TYPE, so the listener sees whatever code
                        // OkHttpUtil recorded.
                        callBack.onLoadFailed(info.getRetCode());
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws JSONException {
                        String result = info.getRetDetail();
                        // Notices are collected here as they are parsed, and the list stays empty
                        // unless Type is "1".
                        ArrayList<GetNoticeInfo> getNoticeInfos = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(result);
                        String Type = jsonObject.optString("Type");
                        // Type is read as text here. Any Type but "1" goes to onLoadFailed, passed on
                        // as its number (0 when it is not one). Only Type 1 is parsed as a notice
                        // list.
                        if (!"1".equals(Type)) {
                            // The server's Message is not passed on here; only the numeric Type
                            // reaches onLoadFailed.
                            callBack.onLoadFailed(jsonObject.optInt("Type"));
                        } else {
                            // Each array element is deserialized on its own by Gson from its JSON
                            // text, in array order. The resulting list keeps the server's order.
                            Gson gson = new Gson();
                            JSONArray array = jsonObject.getJSONObject("Data").getJSONArray("List");
                            for (int i = 0; i < array.length(); i++) {
                                GetNoticeInfo getNoticeInfo = gson.fromJson(array.get(i).toString(), GetNoticeInfo.class);
                                getNoticeInfos.add(getNoticeInfo);
                            }
                            callBack.onLoadSuccess(getNoticeInfos);

                        }
                        // The raw reply is logged after either branch. A JSONException thrown
                        // while parsing Data.List skips this log.
                        Log.e("GetNoticeInfo", result);
                    }
                });

    }

    //获取频道列表
    public void requestBeautifulChannel(String ChannelType, final HomeCallBack.GetBeautifulChannelCallBack callback) {

        // Fetches channels of the type given by ChannelType, with the auth header.
        String url = "https://www.training-portal.example/api/apptraining/Beautifulshunde";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ChannelType", ChannelType);
//        要加的头部信息
        Map<String, String> map = new HashMap<>();
        map.put("ASPXAUTH", User.getInstance().getSign() + "");
        OkHttpUtil.getDefault(this)
                .doPostAsync(HttpInfo.Builder()
                        .setUrl(url)
                        .addHeads(map)
                        .addParams(paramsMap)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                        int type = jsonObject.optInt("Type");
                        String message = jsonObject.optString("Message");
                        if (type == 1) {
                            // Data is read as a top-level array here, as in the banner request. A
                            // Data that is an object makes getJSONArray throw JSONException.
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            List<BeautifulChannelInfo> channelInfos = JsonUitl.stringToList(jsonArray.toString(), BeautifulChannelInfo.class);

                            callback.onBeautifulChannelSuccess(channelInfos);
                        } else {
                            callback.onBeautifulChannelError(type, message);
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        callback.onBeautifulChannelError(FAILURE_TYPE, FAILURE_MESSAGE);
                    }
                });
    }

    public void requestArticleList(String page, String rows, String channelId, final HomeCallBack.GetArticleListCallback callback) {
        // The caller's channelId is sent as "CategoryId". "CategoryCode" is always sent empty, so
        // only the id selects articles.
        String url = "https://www.training-portal.example/api/apptraining/GetArticleInfoList?";
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("Page", page);
        stringMap.put("Rows", rows);
        stringMap.put("CategoryId", channelId);

        stringMap.put("CategoryCode", "");
        //        要加的头部信息
        Map<String, String> map = new HashMap<>();
        map.put("ASPXAUTH", User.getInstance().getSign() + "");
        OkHttpUtil.getDefault(this)
                .doPostAsync(HttpInfo.Builder()
                        .setUrl(url)
                        .addHeads(map)
                        .addParams(stringMap)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                        int type = jsonObject.optInt("Type");
                        String message = jsonObject.optString("Message");
                        if (type == 1) {
                            JSONArray jsonArray = jsonObject.getJSONObject("Data").getJSONArray("List");
                            // Articles come from Data.List and are mapped to ArticleInfo.
                            List<ArticleInfo> articleInfos = JsonUitl.stringToList(jsonArray.toString(), ArticleInfo.class);
                            callback.onArticleListSuccess(articleInfos);
                        } else {
                            callback.onArticleListError(type, message);
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        callback.onArticleListError(FAILURE_TYPE, FAILURE_MESSAGE);
                    }
                });
    }

    /**
     * Page and rows are always sent. Keyword, Type and JoinStatus are optional filters, mapped to
     * the server names TrainName, TypeId and JoinStatus.
     */
    public void requestTrainingList(String page, String rows, String Keyword, String Type, String JoinStatus, final HomeCallBack.GetTrainingListCallback callback) {
        String url = "https://www.training-portal.example/api/apptraining/GetTrainingClass";
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("Page", page);
        stringMap.put("Rows", rows);
        // TextUtils.isEmpty is true for both null and "", so such filters are left out of the map
        // entirely. For example, Keyword "" with Type "3" sends only Page, Rows and TypeId.
        if (!TextUtils.isEmpty(Keyword)) {
            stringMap.put("TrainName", Keyword);
        }
        if (!TextUtils.isEmpty(Type)) {
            stringMap.put("TypeId", Type);
        }
        if (!TextUtils.isEmpty(JoinStatus)) {
            stringMap.put("JoinStatus", JoinStatus);
        }
//        要加的头部信息
        Map<String, String> map = new HashMap<>();
        map.put("ASPXAUTH", User.getInstance().getSign() + "");
        OkHttpUtil.getDefault(this)
                .doPostAsync(HttpInfo.Builder()
                        .setUrl(url)
                        .addHeads(map)
                        .addParams(stringMap)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                        int type = jsonObject.optInt("Type");
                        String message = jsonObject.optString("Message");
                        if (type == 1) {
                            JSONArray jsonArray = jsonObject.getJSONObject("Data").getJSONArray("List");
                            // Trainings are read from Data.List into TrainingInfo beans from the
                            // common training package.
                            List<TrainingInfo> trainingInfos = JsonUitl.stringToList(jsonArray.toString(), TrainingInfo.class);
                            callback.onTrainingListSuccess(trainingInfos);
                        } else {
                            callback.onTrainingListError(type, message);
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        callback.onTrainingListError(FAILURE_TYPE, FAILURE_MESSAGE);
                    }
                });
    }

    /**
     * Lists live sessions by status. Unlike the other requests, the parameter names here are
     * lowercase and page and rows arrive as ints.
     */
    public void getLiveList(String status, int page, int rows, final HomeCallBack.LoadLiveListCallBack callBack) {
        String url = "https://www.training-portal.example/api/AppLiveTelecast/GetWebInarList";
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        params.put("page", page + "");
        params.put("rows", rows + "");
        Map<String, String> map = new HashMap<>();
        map.put("ASPXAUTH", User.getInstance().getSign() + "");
        OkHttpUtil.Builder().build(this)
                .doPostAsync(HttpInfo.Builder().setUrl(url).addParams(params).addHeads(map).build(), new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) {
                        callBack.loadLiveListError(FAILURE_TYPE, FAILURE_MESSAGE);
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws JSONException {
                        String result = info.getRetDetail();
                        JSONObject jsonObject = new JSONObject(result);
                        int Type = jsonObject.optInt("Type");
                        // The explicit "" default gives an empty message when Message is absent.
                        String message = jsonObject.optString("Message", "");
                        if (Type == 1) {
                            JSONObject object = jsonObject.getJSONObject("Data");
                            // Data holds a nested reply with its own lowercase "code". Only code
                            // 200 is parsed. Any other code is reported as a success with an empty
                            // list, so callers see no sessions rather than an error. For example,
                            // Type 1 with code 500 gives loadLiveListSuccess([]).
                            if (object.optInt("code") == 200) {
                                // The sessions sit at Data.data.lists. optJSONObject yields null
                                // when "data" is absent, and calling getJSONArray on that null
                                // throws.
                                JSONArray jsonArray = object.optJSONObject("data").getJSONArray("lists");
                                List<LiveListBean> liveListBeans = JsonUitl.stringToList(jsonArray.toString(), LiveListBean.class);
                                callBack.loadLiveListSuccess(liveListBeans);
                            } else {
                                List<LiveListBean> liveListBeans = new ArrayList<>();
                                callBack.loadLiveListSuccess(liveListBeans);
                            }
                        } else {
                            // An outer Type other than 1 is the only path here that reaches
                            // loadLiveListError with the server's Type and Message.
                            callBack.loadLiveListError(Type, message);
                        }
                    }
                });
    }

    /**
     * Asks whether the given user may watch the given live session, sending both ids as parameters
     * along with the auth header.
     */
    public void getCheckCanSeeLive(String userid, String liveid, final HomeCallBack.LoadCheckCanSeeLiveCallBack callBack) {
        String url = "https://www.training-portal.example/api/AppLiveTelecast/CheckCanWatchByLiveId";
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("liveid", liveid);
        Map<String, String> map = new HashMap<>();
        map.put("ASPXAUTH", User.getInstance().getSign() + "");
        OkHttpUtil.Builder().build(this).doPostAsync(
                HttpInfo.Builder().setUrl(url).addParams(params).addHeads(map).build(), new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) {
                        callBack.loadCheckCanSeeError(FAILURE_TYPE, FAILURE_MESSAGE);
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws JSONException {
                        String result = info.getRetDetail();
                        JSONObject jsonObject = new JSONObject(result);

                        // The permission answer is the integer in Data, with 0 when it is missing
                        // or not a number.
                        int data = jsonObject.optInt("Data");
                        int Type = jsonObject.optInt("Type");
                        String message = jsonObject.optString("Message", "");
                        // Only Type 1 with Data 1 grants access. Type 1 with any other Data, such
                        // as 0, still calls loadCheckCanSeeError, with type 1 and a fixed refusal
                        // message in place of the server's Message.
                        if (Type == 1) {
                            if (data == 1) {
                                callBack.loadCheckCanSeeSuccess();
                            } else {
                                callBack.loadCheckCanSeeError(Type, "对不起，您无权观看此次直播!");
                            }

                        } else {
                            // A Type other than 1 passes the server's own Type and Message through
                            // to the error callback.
                            callBack.loadCheckCanSeeError(Type, message);
                        }

                    }
                }
        );
    }
}
