/*
 * Sends course playback data to the course API and keeps a local copy when it cannot be delivered.
 * Whole-course time progress goes through uploadTimeNode, which signs the request and records
 * progress in NstdcProgressDao with an online or offline status; UploadOfflineTimeNode later
 * resends such a record and marks it online. Per-node study data goes through postUserStudyData,
 * which falls back to NodeSaveDao, and postOfflineUserStudyData resends a stored node row and
 * deletes it once the server accepts it. The class also fetches course details, uploads rich-media
 * progress and checks login status. Every request carries the user's sign in the ASPXAUTH header,
 * and wherever the reply Type is checked, "401" opens the logout dialog.
 */
package com.example.module_video.presenter;

import android.content.Context;
import android.util.Log;

import com.example.module.common.Constants;
import com.example.module.common.base.BaseApplication;
import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.bean.NodeBean;
import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.common.utils.DialogShowUtils;
import com.example.module.common.utils.EncryptionUtils;
import com.example.module.common.utils.NetworkStatus;
import com.example.module_video.callback.ChnnelCallBack;
import com.example.module_video.callback.RichMeidaCourseCallBack;
import com.example.module_video.db.NodeSaveDao;
import com.example.module_video.db.NstdcProgressDao;
import com.example.module_video.utils.ImeiUtils;
import com.example.module_video.utils.ToastUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayVideoPresenter {

    /**
     * Receives the course detail result or error. It stays null when the one-argument constructor
     * is used, so GetCourseDetail needs one of the other constructors.
     */
    private ChnnelCallBack.CourseDetailCallBack callBack;

    private Context mContext;
    /**
     * Course-level progress table keyed by course id. saveMp4Progress writes it, and
     * UploadOfflineTimeNode marks a row online.
     */
    private NstdcProgressDao nstdcProgressDao ;
    /**
     * Per-node study records keyed by course id and node id, written by saveJYAiccProgress.
     */
    private NodeSaveDao nodeSaveDao ;

    public PlayVideoPresenter(Context context ) {
        this(context, null);
    }
    public PlayVideoPresenter(Context context , ChnnelCallBack.CourseDetailCallBack callBack ) {
        // Creates fresh DAO instances. The four-argument constructor below lets a caller supply
        // its own.
        this(context, callBack, new NstdcProgressDao(), new NodeSaveDao());
    }
    public PlayVideoPresenter(Context context , ChnnelCallBack.CourseDetailCallBack callBack , NstdcProgressDao nstdcProgressDao ,NodeSaveDao nodeSaveDao ) {
        this.callBack = callBack;
        mContext = context;
        this.nstdcProgressDao = nstdcProgressDao ;
        this.nodeSaveDao = nodeSaveDao ;
    }
    /**
     * 获取课程详情
     */
    public void  GetCourseDetail( String courseId) {
       String url = "https://www.course-platform.example/api/mobile/GetCourseDetail?" ;

        Map<String, String> params = new HashMap<>();
        // The course id is sent as the Id form parameter of the POST.
        params.put("Id", courseId);

        Map<String, String> map_header = new HashMap<>();
        // Concatenating with "" turns a null sign into the text "null" instead of throwing, and
        // the request is still sent. The same pattern is used for every header in this class.
        map_header.put("ASPXAUTH",""+ User.getInstance().getSign() );

        // Only this request uses a cache-then-network policy, with a cache survival of 10 in
        // whatever unit OkHttpUtil uses. The other calls in this class use OkHttpUtil.getDefault.
        OkHttpUtil.Builder().setCacheSurvivalTime(10)
                .setCacheType(OkHttpUtil.CACHE_THEN_NETWORK).build(this)
                .doPostAsync(
                        HttpInfo.Builder()
                                .setUrl(url)
                                .addParams(params)
                                .addHeads(map_header)
                                .setRequestType( 1 )
                                .build()
                        , new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws IOException, JSONException {
                                String result = info.getRetDetail();
                                Log.e( "GetCourseDetail" , result);
                                JSONObject jsonObject = new JSONObject( result );
                                String Type = jsonObject.optString("Type");
                                String message = jsonObject.optString("Message" , "");
                                // Dispatch on Type. "401" shows the logout dialog, and callBack is
                                // not called. "1" parses Data. Any other value, including a
                                // missing Type, reports error -1 with the server Message, or ""
                                // when Message is absent.
                                if ( "401".equals( Type )) {
                                    DialogShowUtils.showLoginOutDialog( mContext );
                                }else if (  "1".equals( Type ) ) {
                                    // getJSONObject throws JSONException when Data is missing or
                                    // is not an object, so onSuccess exits before callBack is
                                    // reached.
                                    JSONObject object = jsonObject.getJSONObject("Data");
                                    CourseInfoBean courseInfoBean = JsonUitl.stringToObject(object.toString() , CourseInfoBean.class);
                                    callBack.onCourseDetail( courseInfoBean );
                                }else {
                                    callBack.onCourseError( -1 , message );
                                }
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                info.getRetDetail() ;
                                // A transport failure reports the same -1 code as a server-side
                                // error, with a fixed message meaning the course information could
                                // not be fetched.
                                callBack.onCourseError( -1 , "获取课程信息失败");
                            }
                        }
                );
    }
    /**
     * 上传视频进度
     */
    public void  uploadTimeNode(String TimeNode , String CourseId,int ms ){

        Log.e("uploadTimeNode", TimeNode);
        // A TimeNode of exactly "000000" is skipped entirely: no request is sent and no local
        // record is written. Any other value, even an empty string, continues.
        if (TimeNode.equals("000000")){
            return;
        }

        Log.e("uploadTimeNode", TimeNode);

        // The signed string joins privateKey, appid, the current date-time, version, user id,
        // CourseId and TimeNode with "&", and passes the result to EncryptionUtils.encodeHmacSHA1.
        String sign =   EncryptionUtils.encodeHmacSHA1(Constants.SignInfo.privateKey + "&"
                + Constants.SignInfo.appid + "&"
                + EncryptionUtils.getSystemDateTime()+"&"
                + Constants.SignInfo.version + "&"
                + User.getInstance().getUserId() + "&"
                + CourseId + "&"
                + TimeNode );

        // The token text keeps the same field order but puts the signature in place of the private
        // key. It is then hex-encoded by str2HexStr and sent as the jytoken parameter.
        // getSystemDateTime is called again here instead of reusing the value above.
        String str = sign + "&"
                + Constants.SignInfo.appid + "&"
                + EncryptionUtils.getSystemDateTime() + "&"
                + Constants.SignInfo.version + "&"
                + User.getInstance().getUserId() + "&"
                + CourseId + "&"
                + TimeNode ;

        String token  =  EncryptionUtils.str2HexStr( str  );

        // This status is stored with the local record at the end of the method. It becomes
        // "online" only when getNetWorkStatus returns a positive value, which is also the only
        // case in which a request is sent.
        String Nettwork_Status =  "offline";
        if (NetworkStatus.getNetWorkStatus(  mContext) > 0 ){
            Nettwork_Status = "online" ;

            String url = "https://www.course-platform.example/api/mobile/UploadTimeNode" ;
            Map<String, String> params = new HashMap<>();
            params.put("TimeNode", TimeNode);
            params.put("CourseId", CourseId);
            params.put("jytoken", token);

            Map<String, String> map_header = new HashMap<>();
            map_header.put("ASPXAUTH",""+ User.getInstance().getSign() );


            // The reply only corrects the local record. A transport failure or a Type other than
            // "1" rewrites the row with status "offline", and UploadOfflineTimeNode is the method
            // that later marks such a row online.
            OkHttpUtil.getDefault(this)
                    .doPostAsync(
                            HttpInfo.Builder()
                                    .setUrl( url )
                                    .addParams( params )
                                    .addHeads( map_header )
                                    .setRequestType( 1 )
                                    .build()
                            , new Callback() {
                                @Override
                                public void onFailure(HttpInfo info) throws IOException {
                                    Log.e( "uploadTimeNode"  , info.getRetDetail() );
                                    info.getRetDetail( );

                                    // The same ms and TimeNode are stored again, this time as
                                    // offline.
                                    saveMp4Progress( TimeNode , CourseId , ms , "offline");

                                    ToastUtil.showToast("进度提交失败,保存本地");
                                }

                                @Override
                                public void onSuccess(HttpInfo info) throws IOException, JSONException {

                                    String result = info.getRetDetail( );
                                    Log.e("uploadTimeNode" , result );
                                    JSONObject jsonObject = new JSONObject( result );
                                    String type = jsonObject.optString("Type");
                                    // A "401" reply opens the logout dialog and still stores the
                                    // progress as offline. The other methods in this class return
                                    // right after the dialog.
                                    if (!"1".equals(type)){
                                        if ( "401".equals(type)) {
                                            DialogShowUtils.showLoginOutDialog( mContext );
                                        }
                                        saveMp4Progress( TimeNode , CourseId , ms , "offline");
                                        ToastUtil.showToast("进度提交失败");
                                    }
                                }
                            }
                    );
        }

        // This runs whether or not a request was sent. Offline devices save with status offline,
        // and online devices save with status online. A failed reply handled in the callbacks
        // above then overwrites the same row with offline.
        saveMp4Progress( TimeNode , CourseId , ms ,  Nettwork_Status );

    }

    /**
     * Upserts one progress row per course. findProgress returns -1 when no row exists, and then a
     * new row is added under the current username. Otherwise the existing row takes the new ms,
     * TimeNode and status.
     */
    private void saveMp4Progress(  String TimeNode , String CourseId , int ms  , String  Nettwork_Status ){
        if (  nstdcProgressDao.findProgress(CourseId) != -1 ){//主表已经存在进度
            nstdcProgressDao.updateProgress( CourseId , ms , TimeNode , Nettwork_Status );
        }else {//尚无进度记录
            nstdcProgressDao.addNstdcProgress( User.getInstance().getUsername() ,CourseId
                    , ms , TimeNode , Nettwork_Status );
        }
    }
    /**
     * offline 模式  进度上传
     */
    public void  UploadOfflineTimeNode(  String CourseId ,String TimeNode){

        // The parameter order is CourseId then TimeNode, the reverse of uploadTimeNode. The token
        // is built exactly as there, using the current date-time at the moment of resending rather
        // than the time the progress was saved.
        String sign =  EncryptionUtils.encodeHmacSHA1(Constants.SignInfo.privateKey + "&"
                + Constants.SignInfo.appid + "&"
                + EncryptionUtils.getSystemDateTime()+"&"
                + Constants.SignInfo.version + "&"
                + User.getInstance().getUserId() + "&"
                + CourseId + "&"
                + TimeNode );

        String str = sign + "&"
                + Constants.SignInfo.appid + "&"
                + EncryptionUtils.getSystemDateTime() + "&"
                + Constants.SignInfo.version + "&"
                + User.getInstance().getUserId() + "&"
                + CourseId + "&"
                + TimeNode ;

        String token  =  EncryptionUtils.str2HexStr( str );

        String url = "https://www.course-platform.example/api/mobile/UploadTimeNode" ;

        Map<String, String> params = new HashMap<>();
        params.put("CourseId", CourseId );
        params.put("TimeNode", TimeNode );
        params.put("jytoken",  token);

        Map<String, String> map_header = new HashMap<>();
        map_header.put("ASPXAUTH",""+ User.getInstance().getSign() );

        // Nothing is written locally on this path. A failed resend or a rejected reply leaves the
        // stored row as it was.
        OkHttpUtil.getDefault(this)
                .doPostAsync(
                        HttpInfo.Builder()
                                .setUrl( url )
                                .addParams( params )
                                .addHeads( map_header )
                                .setRequestType(   1 )
                                .build()
                        , new Callback() {

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                 info.getRetDetail( );

                                 ToastUtil.showToast("离线进度提交失败");
                            }

                            @Override
                            public void onSuccess(HttpInfo info) throws IOException, JSONException {

                                Log.e( "UploadOfflineTimeNode"  , info.getRetDetail() );
                                String  result = info.getRetDetail( );
                                JSONObject jsonObject = new JSONObject( result );
                                String  type = jsonObject.optString("Type");

                                // On a "401" reply the row keeps its current status, and no toast
                                // is shown.
                                if ("401".equals( type )) {
                                    DialogShowUtils.showLoginOutDialog( mContext );
                                    return;
                                }


                                // Only a Type of "1" updates the course row. The call passes only
                                // the course id and the status "online".
                                if ( "1".equals(type)){
                                   if (nstdcProgressDao != null){
                                       nstdcProgressDao.updateProgress( CourseId  , "online");
                                   }

                                }else {
                                   ToastUtil.showToast("离线进度提交失败");
                                }
                            }
                        }
                );
    }
    /**
     * Shared across calls. It holds the array text from the most recent postUserStudyData call,
     * and the failure callback reads the field when it runs, not when its request was made.
     */
    String nodeData = "";
    /**
     * 上传节点学习数据，无网络时保存到本地
     */
    public void postUserStudyData(  final String courseId ,  final NodeBean node , int ms , final int nodePosition) {

        // Request body: {"courseId": id, "Data": [{"NodeId", "Time", "Status"}]}, where Data is
        // always a one-element array.
        JSONObject jsonObject = new JSONObject();
        try {
                JSONObject jsonnode = new JSONObject();
                jsonnode.put("NodeId", node.getNodeId());
                // Time is in whole seconds, using integer division: ms 95500 gives 95, and ms 999
                // gives 0.
                jsonnode.put("Time" , ms / 1000);

                // A status of "C" in either letter case is sent as given, so "c" stays "c". Every
                // other status, including null, is sent as "S".
                if ("C".equalsIgnoreCase(node.getStatus())//至少用两个字符串的地方将常量对象放在前面
                        ) {
                    jsonnode.put("Status", node.getStatus());
                } else {
                    jsonnode.put("Status", "S");
                }
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(0, jsonnode);


                jsonObject.put("courseId", courseId);
                jsonObject.put("Data", jsonArray);
            // If any put above throws, this assignment is skipped. nodeData then keeps the
            // previous call's value, and the request body may be only partly built.
            nodeData = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Offline devices skip the request and write straight to the local node store.
        if (NetworkStatus.getNetWorkStatus(mContext) > 0 ) {


            String url = "https://www.course-platform.example/api/mobile/SyncUserStudyData" ;

            Map<String, String> map_header = new HashMap<>();
            map_header.put("ASPXAUTH", "" + User.getInstance().getSign());

            OkHttpUtil.getDefault(this)
                    .doPostAsync(
                            HttpInfo.Builder()
                                    .setUrl( url )
                                    .addParamJson(jsonObject.toString())
                                    .addHeads( map_header )
                                    .setRequestType(   1 )
                                    .build()
                            , new Callback() {

                                @Override
                                public void onFailure(HttpInfo info) throws IOException {
                                    // A transport failure stores the node locally as offline. A
                                    // server reply other than "1" only shows a toast and stores
                                    // nothing.
                                    saveJYAiccProgress( courseId ,node , nodePosition , nodeData );
                                }

                                @Override
                                public void onSuccess(HttpInfo info) throws IOException, JSONException {

                                    String result = info.getRetDetail( );
                                    JSONObject jsonObject = new JSONObject( result );
                                    String type = jsonObject.optString("Type");

                                    if ( "401".equals(type)) {
                                        DialogShowUtils.showLoginOutDialog( mContext );
                                        return;
                                    }

                                    // Type is read into result again; a value of "1" needs no
                                    // further action.
                                    result = jsonObject.optString("Type" );
                                    if ( "1".equals(result) ){

                                    }else {
                                        ToastUtil.showToast("进度提交失败");
                                    }
                                }
                            }
                    );
        } else {
            saveJYAiccProgress( courseId , node , nodePosition , nodeData );
        }
    }
    /**
     * Upserts one row per course id and node id, always with status offline. JsonArray is array
     * text in the same form that postOfflineUserStudyData expects for its Data argument.
     */
    private void saveJYAiccProgress(  String courseId ,  NodeBean node , int nodePosition , String JsonArray  ){
        if ( nodeSaveDao.isExite( courseId  , node.getNodeId()) ) { //已经存在节点
            nodeSaveDao.updateVedioProgress(courseId , node.getNodeId() , nodePosition , JsonArray , "offline");
        }else {                     //尚无节点记录
            nodeSaveDao.insertVedioProgress( User.getInstance().getUsername() , courseId  , node.getNodeId() , nodePosition , JsonArray , "offline");
        }
    }
    /**
     * 上传富媒体课程进度
     */
    public void postUploadCourseProgress(  final String json , final String courseType , final RichMeidaCourseCallBack richMeidaCourseCallBack ){

        // The caller supplies the whole JSON body, and it is sent unchanged.
        String url = "https://www.course-platform.example/api/appplay/UploadCourseProcess" ;

        Map<String,String> map_header = new HashMap<>();
        map_header.put("ASPXAUTH" , "" + User.getInstance().getSign());

        OkHttpUtil.getDefault(this)
                .doPostAsync(
                        HttpInfo.Builder()
                                .setUrl( url )
                                .addParamJson(json)
                                .addHeads( map_header )
                                .setRequestType(   1 )
                                .build()
                        , new Callback() {

                            @Override
                            public void onFailure(HttpInfo info) {
                                String result = info.getRetDetail();
                                Log.e("UPLOADCOURSEPROCESS" , result);

                                // The toast puts the course type label in front of the failure
                                // text.
                                ToastUtil.showToast(courseType+"进度提交失败");
                            }

                            @Override
                            public void onSuccess(HttpInfo info) throws JSONException {

                                String result = info.getRetDetail();
                                Log.e("UPLOADCOURSEPROCESS" , result);
                                JSONObject jsonObject = new JSONObject( result );
                                // When Type is "1", at most one success callback fires, chosen by
                                // the label: 视频 (video), 音频 (audio), 文章 (article), PPT, 考试 (exam)
                                // or 评论 (comment). An unmatched label gets neither a callback nor
                                // a toast. There is no 401 check here, so a "401" reply gets the
                                // failure toast.
                                if (jsonObject.optString("Type").equals("1")  ){

                                    if (courseType.equals("视频")) {
                                        richMeidaCourseCallBack.VideoUploadSuccess();
                                    }
                                    if (courseType.equals("音频")) {
                                        richMeidaCourseCallBack.AudioUploadSuccess();
                                    }
                                    if (courseType.equals("文章")) {
                                        richMeidaCourseCallBack.TextUploadSuccess();
                                    }
                                    if (courseType.equals("PPT")) {
                                      richMeidaCourseCallBack.PPTUploadSuccess();
                                    }
                                    if (courseType.equals("考试")) {
                                        richMeidaCourseCallBack.ExamUploadSuccess();
                                    }
                                    if (courseType.equals("评论")) {
                                        richMeidaCourseCallBack.CommentUploadSuccess();
                                    }
                                }else {
                                    ToastUtil.showToast(courseType+"进度提交失败");
                                }

                            }
                        }
                );
    }
    /**
     * 上传本地保存的节点学习数据，成功后删除本地记录
     */
    public void postOfflineUserStudyData(  final String courseId , final String nodeId ,
            String Data , final NodeSaveDao nodeSaveDao ) {
        // The delete goes to the nodeSaveDao parameter, not the field of the same name, so the
        // caller chooses which store is cleaned.
        String url = "https://www.course-platform.example/api/mobile/SyncUserStudyData" ;

        JSONObject jsonObject = new JSONObject();
        try {
             // Data must be JSON array text. If it fails to parse, the exception skips both puts,
             // and the body is sent as an empty object.
             JSONArray jsonArray  =  new JSONArray( Data );
            jsonObject.put("courseId", courseId);
            jsonObject.put("Data", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> map_header = new HashMap<>();
        map_header.put("ASPXAUTH", "" + User.getInstance().getSign());

        OkHttpUtil.getDefault(this)
                .doPostAsync(
                        HttpInfo.Builder()
                                .setUrl( url )
                                .addParamJson(jsonObject.toString())
                                .addHeads( map_header )
                                .setRequestType(   1 )
                                .build()
                        , new Callback() {
                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                // On failure nothing changes, so the stored row stays available
                                // for another attempt.
                                info.getRetDetail();
                            }

                            @Override
                            public void onSuccess(HttpInfo info) throws IOException, JSONException {

                                String result = info.getRetDetail( );
                                JSONObject jsonObject = new JSONObject( result );
                                String type = jsonObject.optString("Type");

                                if ( "401".equals(type)) {
                                    DialogShowUtils.showLoginOutDialog( mContext );
                                    return;
                                }

                                // Only a "1" reply deletes the row for this course and node. A
                                // "401" or any other reply leaves the row in place.
                                if ( "1".equals(type) ){
                                    nodeSaveDao.deleteofflineInfo( courseId  , nodeId );
                                }else {
                                    ToastUtil.showToast("进度提交失败");
                                }


                            }
                        }
                );

    }

    /**
     * 检测登录状态
     */
    public String CheckLoginStatus(){

         String url = "https://www.course-platform.example/api/mobile/CheckLoginStatus?" ;

         Map<String, String> params = new HashMap<>();
        // The device id from ImeiUtils is sent as the Mac parameter.
        params.put("Mac" , ImeiUtils.getImei( BaseApplication.getIns().getApplicationContext() ) );

        Map<String, String> map_header = new HashMap<>();
        map_header.put("ASPXAUTH",""+ User.getInstance().getSign() );

        // This value is never reassigned, so the method returns null. The request is asynchronous,
        // and its outcome appears only through the dialogs in the callback.
        String auth = null;
        OkHttpUtil.getDefault(this)
                .doPostAsync(
                        HttpInfo.Builder()
                                .setUrl( url )
                                .addParams( params )
                                .addHeads( map_header )
                                .setRequestType( 1 )
                                .build()
                        ,new Callback() {

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                 info.getRetDetail();
                            }

                            @Override
                            public void onSuccess(HttpInfo info) throws IOException, JSONException {

                                String result = info.getRetDetail( );
                                JSONObject jsonObject = new JSONObject( result );
                                String type = jsonObject.optString("Type");
                                if ( "401".equals(type )) {
                                    DialogShowUtils.showLoginOutDialog( mContext );
                                    return;
                                }

                                // 账号已在别处登录：提示重新登录
                                JSONObject jsonObject2 = jsonObject.getJSONObject("Data");
                                // optBoolean yields false when OnlineFlag is missing, so an absent
                                // flag also opens the dialog. getJSONObject above throws when Data
                                // is missing, and in that case no dialog opens.
                                if (!jsonObject2.optBoolean("OnlineFlag")) {
                                    DialogShowUtils.showLoginOutDialog( mContext );
                                }
                            }
                        });
       return  auth;
    }

    /**
     * Sends the same CheckLoginStatus request, with the same Mac parameter and header, and ignores
     * the reply on both paths.
     */
    public void LoginOut() {
        String url = "https://www.course-platform.example/api/mobile/CheckLoginStatus?" ;

        Map<String, String> params = new HashMap<>();
        params.put("Mac" , ImeiUtils.getImei( BaseApplication.getIns().getApplicationContext() ) );

        Map<String, String> map_header = new HashMap<>();
        map_header.put("ASPXAUTH",""+ User.getInstance().getSign() );

        OkHttpUtil.getDefault(this)
                .doPostAsync(
                        HttpInfo.Builder()
                                .setUrl( url )
                                .addParams( params )
                                .addHeads( map_header )
                                .setRequestType( 1 )
                                .build()
                        ,new Callback() {

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                 info.getRetDetail();
                            }

                            @Override
                            public void onSuccess(HttpInfo info) throws IOException, JSONException {
                                info.getRetDetail( );

                            }
                        });

    }
}
