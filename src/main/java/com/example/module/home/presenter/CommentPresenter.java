/*
 * Loads a paged list of discussion comments with their nested replies, and posts new comments,
 * reporting results through CommentCallBack or toasts. Unlike the other presenters it builds its
 * HTTP requests directly with OkHttpUtil instead of going through a data source. Both requests
 * carry the current User's sign as an ASPXAUTH header. getCommentList lets the caller pick between
 * replacing the list and appending to it. addDiscuss reports a successful post back with the
 * caller's row position so that the new comment can be inserted locally.
 */
package com.example.module.home.presenter;

import android.content.Context;

import com.example.module.common.bean.HttpResult;
import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.common.utils.ToastUtils;
import com.example.module.home.data.bean.MessageInfoBean;
import com.example.module.home.interfaces.CommentCallBack;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentPresenter {

    private CommentCallBack commentCallBack;
    private Context mContext;

    public CommentPresenter(Context mContext,CommentCallBack commentCallBack) {
        this.commentCallBack = commentCallBack;
        this.mContext=mContext;
    }


    /**
     * The page number is sent as text, and the page size and order are fixed at 10 rows, newest
     * first.
     */
    public void getCommentList(int currentPage, final boolean isRefresh) {
        String url = "https://www.learning-portal.example/api/apptraining/DiscussList?";
        Map<String, String> headers = new HashMap<>();
        headers.put("ASPXAUTH", User.getInstance().getSign() + "");
        Map<String, String> params = new HashMap<>();
        params.put("Page", currentPage + "");
        params.put("Rows", "10");
        params.put("Order", "desc");
        OkHttpUtil.Builder().build(this).
                doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(headers)
                .addParams(params).build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws Exception {
                        String result = info.getRetDetail();
                        JSONArray jsonArray = new JSONObject(result).getJSONObject("Data").
                                getJSONArray("List");
                        // Top-level comments are parsed first, and their reply lists are attached
                        // one by one in the loop below.
                        List<MessageInfoBean> messageInfos = JsonUitl.stringToList(jsonArray.toString(), MessageInfoBean.class);
                        // Bean i is matched to JSON item i, so this relies on the parsed list
                        // keeping the array's order and length. Every item must have its own List
                        // array, or getJSONArray throws. For example, three comments with 2, 0 and
                        // 1 replies give beans with child lists of sizes 2, 0 and 1.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONArray jsonArrayChild = jsonArray.getJSONObject(i).getJSONArray("List");
                            List<MessageInfoBean> messageInfosChild = JsonUitl.stringToList(jsonArrayChild.toString(), MessageInfoBean.class);
                            messageInfos.get(i).setGetChildMsgList(messageInfosChild);
                        }
                        // isRefresh picks whether the callback replaces the shown list or appends
                        // the page to it.
                        if (isRefresh) {
                            commentCallBack.refresh(messageInfos);
                        } else {
                            commentCallBack.load(messageInfos);
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Transport failures reach the callback as the raw detail text only.
                        commentCallBack.getDataError(info.getRetDetail());
                    }
                });
    }


    /**
     * mainId is sent as both mainId and ParentId, so the new comment is attached to that main
     * item. position is not sent; it only comes back in addItemComment.
     */
    public void addDiscuss(int mainId,final String content, final int position) {
        String url = "https://www.learning-portal.example/api/apptraining/AddDiscuss?";
        Map<String, String> params = new HashMap<>();
        params.put("mainId", mainId + "");
        params.put("ParentId", mainId + "");
        params.put("Content", content);
        Map<String, String> headers = new HashMap<>();
        headers.put("ASPXAUTH", User.getInstance().getSign() + "");
        OkHttpUtil.getDefault(this).
                doPostAsync(HttpInfo.Builder().addParams(params).
                        addHeads(headers).setUrl(url).setRequestType(1).build(), new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A failed post only shows a toast; CommentCallBack is not told.
                        String result = info.getRetDetail();
                        ToastUtils.showShortToast(result);
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String result = info.getRetDetail();
                        HttpResult httpResult = JsonUitl.stringToObject(result, HttpResult.class);
                        // 401 is checked before the success code, so an expired session opens the
                        // logout dialog and nothing else happens.
                        if (401 == httpResult.getType()) {
                            commentCallBack.show401LoginOutDlg();
                            return;
                        }
                        if (httpResult.getType() == 1) {
                            // The comment is added locally from the text that was sent; the
                            // response body is not read for it.
                            commentCallBack.addItemComment(position, content);
                        } else {
                            ToastUtils.showShortToast(httpResult.getMessage());
                        }
                    }
                });
    }
}
