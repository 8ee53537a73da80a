/*
 * Sends the module's five POST requests and turns each JSON reply into a typed list for a
 * callback. Each method fills a parameter map where it has inputs, adds a header with the current
 * user's sign, and posts through OkHttpUtil. The reply's Type field picks the path, with 1 meaning
 * success. Book lists, book notes and notices arrive as an array under Data.List, while channels
 * and notice types are an array directly under Data. Transport failures skip parsing and report
 * FAILURE_TYPE and FAILURE_MESSAGE.
 */
package com.example.module_article.source;

import android.text.TextUtils;

import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.common.notice.bean.NoticeInfo;
import com.example.module.common.notice.bean.NoticeTypeInfo;
import com.example.module_article.bean.BookChannelInfo;
import com.example.module_article.bean.BookInfoList;
import com.example.module_article.bean.BookNoteInfoList;
import com.example.module_article.interfaces.ArticleDataCallBack;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleDataSource {

    /**
     * This fixed message is reported on every transport failure, since no server text is available
     * then.
     */
    private String FAILURE_MESSAGE = "请检查网络";
    /**
     * Error type reported on transport failure; server replies pass their own Type value instead.
     */
    private int FAILURE_TYPE = -1;

    /**
     * Pages and filters the book list. All four values go into the map as given, with none of the
     * empty checks that requestNoticeList applies.
     */
    public void requestBookList(String Keyword, String BookTypeId, String Page, String Rows, final ArticleDataCallBack.GetBookListCallBack callBack){
        String url = "https://www.training-portal.example/api/apptraining/GetBookInfoList";

        Map<String,String> parms = new HashMap<>();
        parms.put("Keyword",Keyword);
        parms.put("BookTypeId",BookTypeId);
        parms.put("Page",Page);
        parms.put("Rows",Rows);

        Map<String,String> header = new HashMap<>();
        // Concatenating with an empty string turns the sign into text, so a null sign is sent as
        // the letters null. The sign is read on every call, so a change of user applies from the
        // next request on.
        header.put("ASPXAUTH",""+User.getInstance().getSign());

        // doPostAsync takes the callback instead of returning a result, so the caller learns the
        // outcome only through callBack.
        OkHttpUtil.Builder()
                .build(ArticleDataSource.this)
                .doPostAsync(
                        HttpInfo.Builder()
                        .setUrl(url)
                        .addParams(parms)
                        .addHeads(header)
                        .build(),
                new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                String result = info.getRetDetail();
                JSONObject jsonObject = new JSONObject(result);
                // optInt gives 0 for a missing Type, so a reply without one takes the error path
                // with type 0; optString likewise gives an empty message.
                int type = jsonObject.optInt("Type");
                String message = jsonObject.optString("Message");
                // Only Type 1 counts as success; for example, a reply with Type 0 and a Message
                // becomes onBookListError(0, message).
                if(type == 1){
                    JSONObject dataObject = jsonObject.optJSONObject("Data");
                    // The list sits one level down under Data.List, not directly under Data as in
                    // the channel reply.
                    JSONArray jsonArray = dataObject.optJSONArray("List");
                    // The array is turned back into text so that JsonUitl can map each element
                    // onto a BookInfoList.
                    List<BookInfoList> bookInfoLists = JsonUitl.stringToList(jsonArray.toString(), BookInfoList.class);
                    callBack.onBookListSuccess(bookInfoLists);
                }else{
                    callBack.onBookListError(type,message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // No reply body is read here; the caller gets -1 and the fixed message whatever
                // the cause.
                callBack.onBookListError(FAILURE_TYPE,FAILURE_MESSAGE);
            }
        });

    }

    /**
     * Fetches the book channels; it sends no parameters, only the auth header.
     */
    public void requestBookChannel(final ArticleDataCallBack.GetBookChannelCallBack callBack){
        String url = "https://www.training-portal.example/api/apptraining/GetBookSort";

        Map<String,String> header = new HashMap<>();
        header.put("ASPXAUTH",""+User.getInstance().getSign());

        OkHttpUtil.Builder()
                .build(ArticleDataSource.this)
                .doPostAsync(
                        HttpInfo.Builder()
                                .setUrl(url)
                                .addHeads(header)
                                .build(),
                        new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws IOException, Exception {
                                String result = info.getRetDetail();
                                JSONObject jsonObject = new JSONObject(result);
                                int type = jsonObject.optInt("Type");
                                String message = jsonObject.optString("Message");
                                if(type == 1){
                                    // Here Data itself is the array, so there is no List level to
                                    // step through.
                                    JSONArray jsonArray = jsonObject.optJSONArray("Data");
                                    List<BookChannelInfo> channelInfos = JsonUitl.stringToList(jsonArray.toString(), BookChannelInfo.class);
                                    callBack.onBookChannelSuccess(channelInfos);
                                }else{
                                    callBack.onBookChannelError(type,message);
                                }
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                callBack.onBookChannelError(FAILURE_TYPE,FAILURE_MESSAGE);
                            }
                        });

    }

    /**
     * Pages the notes of one book; BookId, Page and Rows go into the map unchecked.
     */
    public void requestBookNoteList(String BookId,String Page,String Rows, final ArticleDataCallBack.GetBookNoteListCallBack callBack){
        String url = "https://www.training-portal.example/api/apptraining/GetBookChapterInfoList";

        Map<String,String> parms = new HashMap<>();
        parms.put("BookId",BookId);
        parms.put("Page",Page);
        parms.put("Rows",Rows);

        Map<String,String> header = new HashMap<>();
        header.put("ASPXAUTH",""+User.getInstance().getSign());

        OkHttpUtil.Builder()
                .build(ArticleDataSource.this)
                .doPostAsync(
                        HttpInfo.Builder()
                                .setUrl(url)
                                .addParams(parms)
                                .addHeads(header)
                                .build(),
                        new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws IOException, Exception {
                                String result = info.getRetDetail();
                                JSONObject jsonObject = new JSONObject(result);
                                int type = jsonObject.optInt("Type");
                                String message = jsonObject.optString("Message");
                                if(type == 1){
                                    // Same Data.List shape as the book list reply.
                                    JSONObject dataObject = jsonObject.optJSONObject("Data");
                                    JSONArray jsonArray = dataObject.optJSONArray("List");
                                    List<BookNoteInfoList> bookNoteInfoLists = JsonUitl.stringToList(jsonArray.toString(), BookNoteInfoList.class);
                                    callBack.onBookNoteListSuccess(bookNoteInfoLists);
                                }else{
                                    callBack.onBookNoteListError(type,message);
                                }
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                // Transport failure maps to the same -1 and fixed message as the
                                // other requests.
                                callBack.onBookNoteListError(FAILURE_TYPE,FAILURE_MESSAGE);
                            }
                        });

    }

    /**
     * Builds optional filters: a null or empty Keyword or noticeType leaves its key out entirely.
     * For example, an empty keyword with type 2 and page 1 sends only Type, Page and Rows. The
     * server key for noticeType is Type.
     */
    public void requestNoticeList(String Keyword,String noticeType,String Page,String Rows, final ArticleDataCallBack.GetNoticeListCallBack callBack){
        String url = "https://www.training-portal.example/api/apptraining/GetUserNotice";

        Map<String,String> parms = new HashMap<>();
        if(!TextUtils.isEmpty(Keyword)){
            parms.put("Keyword",Keyword);
        }
        if(!TextUtils.isEmpty(noticeType)){
            parms.put("Type",noticeType);
        }
        // The paging keys are always present, whatever their value.
        parms.put("Page",Page);
        parms.put("Rows",Rows);

        Map<String,String> header = new HashMap<>();
        header.put("ASPXAUTH",""+User.getInstance().getSign());

        OkHttpUtil.Builder()
                .build(ArticleDataSource.this)
                .doPostAsync(
                        HttpInfo.Builder()
                                .setUrl(url)
                                .addParams(parms)
                                .addHeads(header)
                                .build(),
                        new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws IOException, Exception {
                                String result = info.getRetDetail();
                                JSONObject jsonObject = new JSONObject(result);
                                int type = jsonObject.optInt("Type");
                                String message = jsonObject.optString("Message");
                                if(type == 1){
                                    JSONObject dataObject = jsonObject.optJSONObject("Data");
                                    // Notices are read from Data.List into the shared NoticeInfo
                                    // bean from the common module.
                                    JSONArray jsonArray = dataObject.optJSONArray("List");
                                    List<NoticeInfo> noticeInfos = JsonUitl.stringToList(jsonArray.toString(), NoticeInfo.class);
                                    callBack.onNoticeListSuccess(noticeInfos);
                                }else{
                                    callBack.onNoticeListError(type,message);
                                }
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                callBack.onNoticeListError(FAILURE_TYPE,FAILURE_MESSAGE);
                            }
                        });

    }

    /**
     * Like requestBookChannel, this sends only the header and reads Data as a plain array.
     */
    public void requestNoticeTypeList(final ArticleDataCallBack.GetNoticeTypeListCallBack callBack){
        String url = "https://www.training-portal.example/api/apptraining/GetNoticeType";

        Map<String,String> header = new HashMap<>();
        header.put("ASPXAUTH",""+User.getInstance().getSign());

        OkHttpUtil.Builder()
                .build(ArticleDataSource.this)
                .doPostAsync(
                        HttpInfo.Builder()
                                .setUrl(url)
                                .addHeads(header)
                                .build(),
                        new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws IOException, Exception {
                                String result = info.getRetDetail();
                                JSONObject jsonObject = new JSONObject(result);
                                int type = jsonObject.optInt("Type");
                                String message = jsonObject.optString("Message");
                                if(type == 1){
                                    // Data is the array itself here, unlike the notice list reply.
                                    JSONArray jsonArray = jsonObject.optJSONArray("Data");
                                    List<NoticeTypeInfo> noticeTypeInfos = JsonUitl.stringToList(jsonArray.toString(), NoticeTypeInfo.class);
                                    callBack.onNoticeTypeListSuccess(noticeTypeInfos);
                                }else{
                                    callBack.onNoticeTypeListError(type,message);
                                }
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                // Transport failure reports -1 and the fixed message, as in every
                                // other request here.
                                callBack.onNoticeTypeListError(FAILURE_TYPE,FAILURE_MESSAGE);
                            }
                        });
    }
}
