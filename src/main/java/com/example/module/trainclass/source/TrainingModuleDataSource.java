/*
 * Fetches training data for the current user through an asynchronous POST helper: the training
 * types, the full and the personal training lists with optional filters, and a yearly training
 * archive. Each request carries the ASPXAUTH header from the User's sign and reads a JSON reply
 * whose Type 1 means success, with Data holding a TrainClassList array, a List array or a single
 * object. Other Type values go to the error callback with the server Message, while transport
 * failures use the shared -1 code and network message fields. Nothing carries over from one call
 * to the next.
 */
package com.example.module.trainclass.source;

import android.text.TextUtils;
import android.util.Log;

import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.common.training.bean.TrainingInfo;
import com.example.module.common.training.bean.TrainingTypeInfo;
import com.example.module.trainclass.Constants;
import com.example.module.trainclass.bean.TrainArchivesInfo;
import com.example.module.trainclass.listener.TrainingInterface;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrainingModuleDataSource  implements TrainingInterface{
    /**
     * Sent on every transport failure, so the caller sees the same text whatever went wrong on the
     * wire.
     */
    private String FAILURE_MESSAGE="请检查网络";
    /**
     * -1 keeps transport failures apart from server Type codes, where 1 is success.
     */
    private int FAILURE_TYPE=-1;

    /**
     * Asks for the training types with no body parameters, only the auth header;
     * Data.TrainClassList is mapped to TrainingTypeInfo items.
     */
    @Override
    public void requestTrainingType(GetTrainingTypeCallBack callback) {
        String url= Constants.GET_TRAINING_TYPE;
        Map<String,String> map=new HashMap<>();
        // Appending "" sends a null sign as the text "null" instead of throwing.
        map.put("ASPXAUTH",User.getInstance().getSign()+"");
        OkHttpUtil.Builder().build(TrainingModuleDataSource.this).doPostAsync(HttpInfo.Builder().addHeads(map).setUrl(url).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws Exception {
                String result=info.getRetDetail();
                JSONObject jsonObject=new JSONObject(result);
                // optInt gives 0 when Type is missing, so such a reply takes the error branch with
                // code 0.
                int type=jsonObject.optInt("Type");
                // Without a default, Android's optString still returns "" when Message is missing.
                String message=jsonObject.optString("Message");
                if(type==1){
                    // The array is read from TrainClassList, not List; if Data or that key is
                    // absent, an exception leaves onSuccess before any callback runs.
                    JSONArray jsonArray=jsonObject.getJSONObject("Data").getJSONArray("TrainClassList");
                    List<TrainingTypeInfo> trainingTypeInfos=JsonUitl.stringToList(jsonArray.toString(),TrainingTypeInfo.class);
                    callback.onTrainingTypeSuccess(trainingTypeInfos);
                }else{
                    callback.onTrainingTypeError(type,message);
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.onTrainingTypeError(FAILURE_TYPE,FAILURE_MESSAGE);
            }
        });
    }

    /**
     * Lists trainings a page at a time; page and rows are sent as given, while the name, type and
     * join-status filters are added only when non-empty.
     */
    @Override
    public void requestTrainingList(String page, String rows,String Keyword, String Type,String JoinStatus, GetTrainingListCallBack callback) {
        String url= Constants.GET_TRAINING_LIST;
        Map<String,String> stringMap=new HashMap<>();
        stringMap.put("Page",page);
        stringMap.put("Rows",rows);
        // TextUtils.isEmpty is true for both null and "", so a Keyword of "" sends no TrainName
        // key at all.
        if(!TextUtils.isEmpty(Keyword)) {
            stringMap.put("TrainName", Keyword);
        }
        if(!TextUtils.isEmpty(Type)) {
            stringMap.put("TypeId", Type);
        }
        if(!TextUtils.isEmpty(JoinStatus)) {
            stringMap.put("JoinStatus", JoinStatus);
        }
        Map<String,String> map=new HashMap<>();
        map.put("ASPXAUTH", User.getInstance().getSign()+"");
        OkHttpUtil.getDefault(TrainingModuleDataSource.this).doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(map).addParams(stringMap).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                Log.e("requestTrainingList",info.getRetDetail());
                JSONObject jsonObject=new JSONObject(info.getRetDetail());
                int type=jsonObject.optInt("Type");
                String message=jsonObject.optString("Message");
                if(type==1){
                    // Same envelope as the type request, but here the items sit under Data.List
                    // and map to TrainingInfo.
                    JSONArray jsonArray=jsonObject.getJSONObject("Data").getJSONArray("List");
                    List<TrainingInfo> trainingInfos= JsonUitl.stringToList(jsonArray.toString(),TrainingInfo.class);
                    callback.onTrainingListSuccess(trainingInfos);
                }else{
                    callback.onTrainingListError(type,message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                Log.e("requestTrainingList",info.getRetDetail());
                callback.onTrainingListError(FAILURE_TYPE,FAILURE_MESSAGE);
            }
        });
    }

    /**
     * Sends the same filters as requestTrainingList to the user's own trainings endpoint, with
     * TypeId handled differently.
     */
    @Override
    public void requestMyTrainingList(String page, String rows,String Keyword, String Type,String JoinStatus, GetMyTrainingListCallBack callback) {
        String url= Constants.GET_MyTRAINING_CLASS;
        Map<String,String> stringMap=new HashMap<>();
        stringMap.put("Page",page);
        stringMap.put("Rows",rows);
        if(!TextUtils.isEmpty(Keyword)) {
            stringMap.put("TrainName", Keyword);
        }
        // TypeId is added without the emptiness check used for the other filters, so an empty Type
        // is sent as an empty value and a null one is stored as null.
        stringMap.put("TypeId", Type);
        if(!TextUtils.isEmpty(JoinStatus)) {
            stringMap.put("JoinStatus", JoinStatus);
        }
        Map<String,String> map=new HashMap<>();
        map.put("ASPXAUTH", User.getInstance().getSign()+"");
        OkHttpUtil.getDefault(TrainingModuleDataSource.this).doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(map).addParams(stringMap).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject jsonObject=new JSONObject(info.getRetDetail());
                int type=jsonObject.optInt("Type");
                String message=jsonObject.optString("Message");
                Log.e("requestMyTrainingList",info.getRetDetail());
                if(type==1){
                    JSONArray jsonArray=jsonObject.getJSONObject("Data").getJSONArray("List");
                    List<TrainingInfo> trainingInfos= JsonUitl.stringToList(jsonArray.toString(),TrainingInfo.class);
                    callback.onMyTrainingListSuccess(trainingInfos);
                }else{
                    callback.onMyTrainingListError(type,message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                Log.e("requestMyTrainingList",info.getRetDetail());
                callback.onMyTrainingListError(FAILURE_TYPE,FAILURE_MESSAGE);
            }
        });
    }

    /**
     * Fetches the archive for one year; year is sent as the text given, and Data is mapped as a
     * whole to TrainArchivesInfo.
     */
    @Override
    public void requestTrainArchives(String year, GetTrainArchivesCallBack callback) {


        String url= Constants.GET_USER_TRAINING_INFO;
        Map<String,String > stringMap=new HashMap<>();
        stringMap.put("Year",year);
        Map<String,String> map=new HashMap<>();
        map.put("ASPXAUTH", User.getInstance().getSign()+"");
        OkHttpUtil.getDefault(TrainingModuleDataSource.this).doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(map).addParams(stringMap).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject jsonObject=new JSONObject(info.getRetDetail());
                int type=jsonObject.optInt("Type");
                String message=jsonObject.optString("Message");
                if(type==1){
                    // Data must be a single object here, not an array, or getJSONObject throws and
                    // no callback runs.
                    JSONObject object=jsonObject.getJSONObject("Data");
                    TrainArchivesInfo trainArchivesInfo= JsonUitl.stringToObject(object.toString(),TrainArchivesInfo.class);
                    callback.onTrainArchivesSuccess(trainArchivesInfo);
                }else{
                    callback.onTrainArchivesError(type,message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // Unlike the two list requests, this failure path does not log the reply before
                // reporting the shared -1 error.
                callback.onTrainArchivesError(FAILURE_TYPE,FAILURE_MESSAGE);
            }
        });
    }
}
