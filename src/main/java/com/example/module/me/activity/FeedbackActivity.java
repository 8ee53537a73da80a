/*
 * Collects a feedback message with a title, a body and a type chosen from a grid. On create,
 * CommentType posts to the CommentType endpoint, reads Data.List into CommentTypeBean objects and
 * shows them through FeedAdapter. Tapping a cell stores that bean in selectedType. The publish
 * button checks the title, the content and the type, then AddMessage posts them with a signed
 * token and closes the screen when the reply's type is 1. The swipe layout serves only as a
 * loading indicator and is disabled once the type request finishes.
 */
package com.example.module.me.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module.common.Constants;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.bean.HttpResult;
import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.common.utils.EncryptionUtils;
import com.example.module.me.R;
import com.example.module.me.adapter.FeedAdapter;
import com.example.module.me.bean.CommentTypeBean;
import com.example.module.me.widget.BottomDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 建议反馈
 */
@Route(path = "/me/FeedbackActivity")
public class FeedbackActivity extends BaseActivity {
    private Button publish;
    private RelativeLayout backRv;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EditText title;
    private EditText content;
    GridView gridView;
    LinearLayout parent;
    View view;
    /**
     * Stays null until a grid cell is tapped. Publish refuses to send while it is null.
     */
    CommentTypeBean selectedType = null;
    FeedAdapter feedAdapter;
    /**
     * Built in initview from the feedback_class layout.
     */
    BottomDialog bottomDialog = null;
    /**
     * Gathers the types from each successful CommentType call, while the grid shows the list
     * passed to setFeedAdapter.
     */
    List<CommentTypeBean> commentTypeBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initview();
        initData();
    }


    private void initview() {
        backRv = findViewById(R.id.backRv);
        gridView = findViewById(R.id.gv);
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        publish = findViewById(R.id.publish);
        swipeRefreshLayout = findViewById(R.id.feedback_swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(Color.RED);
        // The indicator starts off. CommentType turns it off again and disables the gesture in
        // both of its callbacks.
        swipeRefreshLayout.setRefreshing(false);
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run title first, then content, then type, so only the toast for the
                // first failing check shows. TextUtils.isEmpty counts only an empty string as
                // missing, so a title made of spaces passes.
                String contentText = content.getText().toString();
                String titleText = title.getText().toString();
                if (TextUtils.isEmpty(titleText)) {
                    showToast("请输入标题");
                    return;
                }

                if (TextUtils.isEmpty(contentText)) {
                    showToast("请输入反馈内容");
                    return;
                }
                if (selectedType == null) {
                    showToast("请选择反馈类型");
                    return;
                }

                // getClassCode of the chosen type is sent as ClassCode.
                AddMessage(titleText, contentText, selectedType.getClassCode());
            }
        });
        backRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent, so the layout parameters on the root of feedback_class are not
        // applied.
        view = inflater.inflate(R.layout.feedback_class, null);

        bottomDialog = new BottomDialog(R.style.MenuAnimationFade, view, parent);
    }

    private void initData() {
        CommentType();
    }


    public void AddMessage(String Title, String Content, String ClassCode
    ) {
        // HMAC-SHA1 over private key, appid, current date-time, version and user id, joined by "&"
        // in that order. Changing the order or the separator changes the signature.
        // The sign and the token carry the same date-time.
        String dateTime = EncryptionUtils.getSystemDateTime();
        String sign = EncryptionUtils.encodeHmacSHA1(
                Constants.SignInfo.privateKey + "&" + Constants.SignInfo.appid + "&" +
                        dateTime + "&" + Constants.SignInfo.version + "&"
                        + User.getInstance().getUserId());
        // The token repeats the signed fields with the sign in front, joined by "&". str2HexStr
        // turns the joined string into the jytoken parameter.
        String token = EncryptionUtils.str2HexStr(
                sign + "&" + Constants.SignInfo.appid + "&" +
                        dateTime + "&" + Constants.SignInfo.version + "&"
                        + User.getInstance().getUserId());
        final String url = "https://www.training.example/api//apptraining/AddMessage?";
        Map<String, String> headMap = new HashMap<>();

        // The request carries both the ASPXAUTH header and the jytoken parameter.
        headMap.put("ASPXAUTH", "" + User.getInstance().getSign());
        Map<String, String> params = new HashMap<>();
        params.put("Title", Title);
        params.put("Content", Content);
        params.put("ClassCode", ClassCode);
        params.put("jytoken", token);
        OkHttpUtil.Builder().build(this).doPostAsync(
                HttpInfo.Builder().setUrl(url).addHeads(headMap).addParams(params).build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        info.getRetDetail();
                        HttpResult result = JsonUitl.stringToObject(info.getRetDetail(), HttpResult.class);
                        // Type 1 means the message was accepted: a toast shows and finish closes
                        // the form. Any other type shows the server's message, if there is one.
                        if (result.getType() == 1) {
                            showToast("提交成功");
                            finish();
                        } else {
                            if (result.getMessage() != null) {
                                String message = result.getMessage();
                                Toast.makeText(FeedbackActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {

                    }
                });
    }


    public void CommentType(
    ) {
        final String url = "https://www.training.example/api//apptraining/CommentType?";
        Map<String, String> headMap = new HashMap<>();

        headMap.put("ASPXAUTH", "" + User.getInstance().getSign());
        OkHttpUtil.Builder().build(this).doPostAsync(
                HttpInfo.Builder().setUrl(url).addHeads(headMap).build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        // Refresh is stopped and the gesture disabled on success and on failure
                        // alike. Nothing here enables it again, so the layout cannot be pulled to
                        // refresh on this screen.
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(false);

                        String result = info.getRetDetail();
                        JSONObject jsonObject = new JSONObject(result);
                        // getJSONObject and getJSONArray throw JSONException if Data or List is
                        // absent. That ends onSuccess before the grid is set.
                        JSONObject Data = jsonObject.getJSONObject("Data");
                        JSONArray Lists = Data.getJSONArray("List");
                        List<CommentTypeBean> list = JsonUitl.stringToList(Lists.toString(), CommentTypeBean.class);
                        // An empty list is not added to commentTypeBeanList, but it is still
                        // handed to setFeedAdapter.
                        if (list.size() > 0) {
                            commentTypeBeanList.addAll(list);
                        }
                        setFeedAdapter(list);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setEnabled(false);
                    }
                });
    }


    public void setFeedAdapter(final List<CommentTypeBean> commentTypeBeen) {
        // The first call creates and attaches the adapter. Later calls hand the new list to the
        // existing adapter.
        if (feedAdapter == null) {
            feedAdapter = new FeedAdapter(commentTypeBeen, this);
            gridView.setAdapter(feedAdapter);
        } else {
            feedAdapter.chageFeedAdapte(commentTypeBeen);
        }
        // The listener is set again on each call and captures that call's list, so a tapped
        // position indexes the latest list given to the grid.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter marks the tapped cell, and the bean at that position becomes the
                // type sent on publish.
                feedAdapter.changeSelected(position);
                selectedType = commentTypeBeen.get(position);
            }
        });

    }


    @Override
    protected void onStart() {
        super.onStart();

    }
}
