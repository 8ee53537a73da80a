/*
 * Talks to the training web service for exams and surveys: each method posts an asynchronous
 * request with the user's sign in an auth header, then parses the JSON reply in the callback.
 * Replies share one envelope: an integer Type, where 1 means success, a Message, and a Data
 * payload. Any other Type goes to the failure callback with Type and Message, while a transport
 * failure goes to the error callback with the raw detail. Loading flattens nested question and
 * option arrays into the answer models the callbacks expect, and returns the ticket that the
 * submit methods echo back with the sorted answer selections.
 */
package com.example.module_examdetail.model;

import android.util.Log;

import com.example.module.common.Constants;
import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.common.utils.EncryptionUtils;
import com.example.module_examdetail.bean.AnSurveySwerInfo;
import com.example.module_examdetail.bean.AnSwerInfo;
import com.example.module_examdetail.bean.AnswerItem;
import com.example.module_examdetail.bean.ItemInfo;
import com.example.module_examdetail.bean.SaveQuestionInfo;
import com.example.module_examdetail.bean.SurveyQuestionsItems;
import com.example.module_examdetail.bean.ThemeInfo;
import com.example.module_examdetail.bean.TypeAllQuestionsInfo;
import com.example.module_examdetail.bean.examresult.ExamResultBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamDetailDataSource implements ExamDataSource {

    @Override
    public void requestExam(String ExamID, final ExamCallback callback) {
        String url = "https://www.cadre-learning.example/api/apptraining/GetExam?";
        Map<String, String> headMap = new HashMap<>();
        // The sign is concatenated with an empty string, so a null sign is sent as the text "null"
        // rather than omitted.
        headMap.put("ASPXAUTH", User.getInstance().getSign() + "");
        Map<String, String> map = new HashMap<>();
        map.put("Id", ExamID);
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(headMap).addParams(map).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                String result = info.getRetDetail();
                JSONObject json = new JSONObject(result);
                // getInt and getString throw JSONException if Type or Message is absent, so a
                // reply missing either never reaches a callback from this handler.
                int typeInt = json.getInt("Type");
                String message = json.getString("Message");
                if (1 != typeInt) {
                    callback.onGetExamFailure(typeInt, message);
                } else {
                    // Ticket, ThemeInfoList and every theme field read below are required; each
                    // getter throws on a missing key, so one malformed theme aborts the whole
                    // load.
                    JSONObject dataJson = json.getJSONObject("Data");
                    String Ticket = dataJson.getString("Ticket");
                    JSONArray themeInfoListArray = dataJson.getJSONArray("ThemeInfoList");
                    List<ThemeInfo> themeInfos = new ArrayList<>();
                    List<AnSwerInfo> dataItems = new ArrayList<>();
                    // First pass: each JSON theme becomes a ThemeInfo with its options kept in
                    // reply order, e.g. a theme whose ItemInfo holds options A then B yields a
                    // two-item list A, B.
                    for (int i = 0; i < themeInfoListArray.length(); i++) {
                        JSONObject itemJsonObject = themeInfoListArray.getJSONObject(i);
                        ThemeInfo themeInfo = new ThemeInfo(itemJsonObject.getInt("ThemeId"), itemJsonObject.getString("ThemeTitle"), itemJsonObject.getString("ThemeType"), itemJsonObject.getDouble("ThemeScore"));
                        JSONArray itemInfoArray = itemJsonObject.getJSONArray("ItemInfo");
                        List<ItemInfo> infoList = new ArrayList<>();
                        for (int j = 0; j < itemInfoArray.length(); j++) {
                            JSONObject childJson = itemInfoArray.getJSONObject(j);
                            ItemInfo childInfo = new ItemInfo(childJson.getString("ThemeItemFlag"), childJson.getString("ThemeItemTitle"));
                            infoList.add(childInfo);
                        }
                        themeInfo.setItemInfoList(infoList);
                        themeInfos.add(themeInfo);
                    }

                    // Second pass copies each ThemeInfo into an AnSwerInfo, turning the numeric
                    // ThemeId into a string id; with an empty ThemeInfoList this block is skipped
                    // and success still fires with an empty list.
                    if (themeInfos.size() > 0) {
                        for (ThemeInfo theme : themeInfos) {
                            AnSwerInfo answerInfo = new AnSwerInfo();
                            answerInfo.setQuestionId(String.valueOf(theme.getThemeId()));
                            answerInfo.setQuestionName(theme.getThemeTitle());
                            answerInfo.setQuestionType(theme.getThemeType());
                            List<AnswerItem> items = new ArrayList<>();
                            List<ItemInfo> itemInfos = theme.getItemInfoList();
                            for (ItemInfo itemInfo : itemInfos) {
                                AnswerItem item = new AnswerItem();
                                item.setThemeItemFlag(itemInfo.getThemeItemFlag());
                                item.setThemeItemTitle(itemInfo.getThemeItemTitle());
                                items.add(item);
                            }
                            answerInfo.setAnswerItemList(items);
                            dataItems.add(answerInfo);
                        }
                    }
                    callback.onGetExamSuccess(dataItems,Ticket);
                }
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // The raw detail goes to the callback first, then is logged.
                callback.onGetExamError(info.getRetDetail());
                Log.e("info", info.getRetDetail());
            }
        });

    }

    @Override
    public void requestSurvey(String ExamID, final SurveyCallback callback) {
        String url = "https://www.cadre-learning.example/api/apptraining/GetSurvey?";
        Map<String, String> headMap = new HashMap<>();
        headMap.put("ASPXAUTH", User.getInstance().getSign() + "");
        Map<String, String> map = new HashMap<>();
        map.put("Id", ExamID);
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(headMap).addParams(map).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                String result = info.getRetDetail();
                JSONObject json = new JSONObject(result);
                int typeInt = json.getInt("Type");
                String message = json.getString("Message");
                if (1 != typeInt) {
                    callback.onGetSurveyFailure(typeInt, message);
                } else {
                    // The survey payload sits one level deeper than the exam one, under
                    // Data.Value.
                    JSONObject dataJson = json.getJSONObject("Data").getJSONObject("Value");
                    String Ticket = dataJson.getString("Ticket");
                    JSONArray typeAllQuestionsArray = dataJson.getJSONArray("TypeAllQuestions");
                    List<TypeAllQuestionsInfo> themeInfos = new ArrayList<>();
                    List<AnSurveySwerInfo> dataItems = new ArrayList<>();
                    for (int i = 0; i < typeAllQuestionsArray.length(); i++) {
                        JSONObject itemJsonObject = typeAllQuestionsArray.getJSONObject(i);
                        // Every listed field, including CreatedDate, ModifiedDate, Creator and
                        // SurveyId, must be present with the expected type, or parsing stops with
                        // JSONException.
                        TypeAllQuestionsInfo questionInfo = new TypeAllQuestionsInfo(itemJsonObject.getInt("Id"), itemJsonObject.getString("Name"), itemJsonObject.getString("Type"), itemJsonObject.getString("CreatedDate"), itemJsonObject.getString("ModifiedDate"), itemJsonObject.getInt("Creator"), itemJsonObject.getInt("SurveyId"));
                        JSONArray surveyAarray = itemJsonObject.getJSONArray("SurveyQuestionsItems");
                        List<SurveyQuestionsItems> infoList = new ArrayList<>();
                        for (int j = 0; j < surveyAarray.length(); j++) {
                            JSONObject childJson = surveyAarray.getJSONObject(j);
                            // Options are kept in reply order; Sort is read but not used here to
                            // reorder them.
                            SurveyQuestionsItems childInfo = new SurveyQuestionsItems(childJson.getInt("Id"), childJson.getInt("SurveyQuestionId"), childJson.getString("Name"), childJson.getInt("Sort"), childJson.getString("ItemFlag"));
                            infoList.add(childInfo);
                        }
                        questionInfo.setSurveyQuestionsItems(infoList);
                        themeInfos.add(questionInfo);
                    }

                    if (themeInfos.size() > 0) {
                        for (TypeAllQuestionsInfo theme : themeInfos) {
                            AnSurveySwerInfo answerInfo = new AnSurveySwerInfo();
                            answerInfo.setQuestionId(String.valueOf(theme.getId()));
                            answerInfo.setQuestionName(theme.getName());
                            answerInfo.setQuestionType(theme.getType());
                            List<SurveyQuestionsItems> items = new ArrayList<>();
                            List<SurveyQuestionsItems> questionItems = theme.getSurveyQuestionsItems();
                            for (SurveyQuestionsItems itemInfo : questionItems) {
                                // The copy handed on carries only ItemFlag and Name; its Id,
                                // SurveyQuestionId and Sort stay at 0, and the option strings stay
                                // null until set.
                                SurveyQuestionsItems item = new SurveyQuestionsItems();
                                item.setItemFlag(itemInfo.getItemFlag());
                                item.setName(itemInfo.getName());
                                items.add(item);
                            }
                            answerInfo.setAnswerItemList(items);
                            dataItems.add(answerInfo);
                        }
                    }
                    callback.onGetSurveySuccess(dataItems,Ticket);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.onGetSurveyError(info.getRetDetail());
                Log.e("info", info.getRetDetail());
            }
        });
    }

    @Override
    public void submitSurvey(List<SaveQuestionInfo> saveQuestionInfoList, String SurveyId, String ticket, SubmitSurveyCallback callback) throws JSONException {
        //PrivateKey & AppId & Timerandom & Version & ChapterId & UserId
        String sign = EncryptionUtils.encodeHmacSHA1(Constants.SignInfo.privateKey + "&" + Constants.SignInfo.appid + "&" + EncryptionUtils
                .getSystemDateTime() + "&" + Constants.SignInfo.version + "&" + SurveyId + "&" + User.getInstance().getUserId() + "");
        // 转为16进制
        EncryptionUtils.str2HexStr(sign + "&" + Constants.SignInfo.appid + "&" + EncryptionUtils
                .getSystemDateTime() + "&" + Constants.SignInfo.version + "&" + SurveyId + "&" + User.getInstance().getUserId() + "");

        String url = "https://www.cadre-learning.example/api/apptraining/UpdateUserSurvey?";
        Map<String, String> headMap = new HashMap<>();
        headMap.put("ASPXAUTH", User.getInstance().getSign() + "");
        JSONObject jsonObject = new JSONObject();
        // Body shape: SurveyId and Ticket at the top level, plus a Data array with one object per
        // answer.
        jsonObject.put("SurveyId", SurveyId);
        jsonObject.put("Ticket", ticket);
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < saveQuestionInfoList.size(); i++) {
            JSONObject answerJson = new JSONObject();
            SaveQuestionInfo info = saveQuestionInfoList.get(i);
            answerJson.put("QuestionId", info.getQuestionId());
            answerJson.put("Content", info.getQuestionContent());
            // Selected option letters are sorted by character code so the same choice is always
            // sent in one form, e.g. a selection of "CA" becomes "AC"; getQuestionSelect must not
            // return null or toCharArray throws.
            char[] cs = info.getQuestionSelect().toCharArray();
            Arrays.sort(cs);
            String answer = new String(cs);
            answerJson.put("Answer", answer);
            // Writing at index i keeps the array in the same order as saveQuestionInfoList; an
            // empty list sends an empty Data array.
            jsonArray.put(i, answerJson);
        }
        jsonObject.put("Data", jsonArray);
        OkHttpUtil.Builder().build(this)
                .doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(headMap).addParamJson(jsonObject.toString()).build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        Log.e("info", info.getRetDetail());
                        String result = info.getRetDetail();
                        JSONObject json = new JSONObject(result);
                        int typeInt = json.getInt("Type");
                        String message = json.getString("Message");
                        if (1 != typeInt) {
                            callback.onSubmitSurveyFailure(typeInt, message);
                        } else {
                            // The reply text is parsed a second time only to reach Data; Data must
                            // exist on a success reply or getJSONObject throws.
                            JSONObject childJson = new JSONObject(info.getRetDetail()).getJSONObject("Data");
                            // optInt yields 0 when DetailId is missing or not numeric, so such
                            // replies report success with a null result instead of a parsed
                            // ExamResultBean.
                            int detailId = childJson.optInt("DetailId");
                            if (detailId != 0) {
                                // The whole Data object, not just DetailId, is mapped onto
                                // ExamResultBean.
                                ExamResultBean resultInfo = JsonUitl.stringToObject(childJson.toString(), ExamResultBean.class);
                                callback.onSubmitSurveySuccess(resultInfo);
                            } else {
                                callback.onSubmitSurveySuccess(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Unlike the load calls, transport errors here are passed on without being
                        // logged.
                        callback.onSubmitSurveyError(info.getRetDetail());
                    }
                });
    }

    @Override
    public void submitExam(List<SaveQuestionInfo> saveQuestionInfoList, String ExamID, String ticket, final SubmitExamCallback callback) throws JSONException {
        //PrivateKey & AppId & Timerandom & Version & ChapterId & UserId
        String sign = EncryptionUtils.encodeHmacSHA1(Constants.SignInfo.privateKey + "&" + Constants.SignInfo.appid + "&" + EncryptionUtils
                .getSystemDateTime() + "&" + Constants.SignInfo.version + "&" + ExamID + "&" + User.getInstance().getUserId() + "");
        // 转为16进制
        EncryptionUtils.str2HexStr(sign + "&" + Constants.SignInfo.appid + "&" + EncryptionUtils
                .getSystemDateTime() + "&" + Constants.SignInfo.version + "&" + ExamID + "&" + User.getInstance().getUserId() + "");

        String url = "https://www.cadre-learning.example/api/apptraining/UpdateUserExam?";
        Map<String, String> headMap = new HashMap<>();
        headMap.put("ASPXAUTH", User.getInstance().getSign() + "");
        JSONObject jsonObject = new JSONObject();
        // Same body layout as submitSurvey, with the id under ExamId instead of SurveyId.
        jsonObject.put("ExamId", ExamID);
        jsonObject.put("Ticket", ticket);
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < saveQuestionInfoList.size(); i++) {
            JSONObject answerJson = new JSONObject();
            SaveQuestionInfo info = saveQuestionInfoList.get(i);
            answerJson.put("QuestionId", info.getQuestionId());
            answerJson.put("Content", info.getQuestionContent());
            // Same canonical ordering of the selection as for surveys, e.g. "DBA" is sent as
            // "ABD"; a null selection throws here before any request is made.
            char[] cs = info.getQuestionSelect().toCharArray();
            Arrays.sort(cs);
            String answer = new String(cs);
            answerJson.put("Answer", answer);
            jsonArray.put(i, answerJson);
        }
        jsonObject.put("Data", jsonArray);
        OkHttpUtil.Builder().build(this)
                .doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(headMap).addParamJson(jsonObject.toString()).build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        Log.e("info", info.getRetDetail());
                        String result = info.getRetDetail();
                        JSONObject json = new JSONObject(result);
                        int typeInt = json.getInt("Type");
                        String message = json.getString("Message");
                        if (1 != typeInt) {
                            callback.onSubmitFailure(typeInt, message);
                        } else {
                            JSONObject childJson = new JSONObject(info.getRetDetail()).getJSONObject("Data");
                            // Same DetailId rule as for surveys: 0 or missing gives
                            // onSubmitExamSuccess(null); otherwise the whole Data object is mapped
                            // onto ExamResultBean.
                            int detailId = childJson.optInt("DetailId");
                            if (detailId != 0) {
                                ExamResultBean resultInfo = JsonUitl.stringToObject(childJson.toString(), ExamResultBean.class);
                                callback.onSubmitExamSuccess(resultInfo);
                            } else {
                                callback.onSubmitExamSuccess(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        callback.onSubmitError(info.getRetDetail());
                    }
                });
    }

}
