/*
 * Shows the detail screen for one training class, keyed by the int PXB_ID taken from the launching
 * intent, and lets the user enroll, check in by QR code and open related screens. On every resume
 * it asks PxbDetailPresenter for the detail and the first page of the sign-in list, and asks
 * PxbCoursePresenter for the course list. Results come back through the View callbacks, and
 * loadViews caches the detail in pxbInfo, which the click handlers then read. Check-in is a chain:
 * the scanner icon starts a single AMap location fix, the listener stores the coordinates and
 * address and opens the scanner for a result, and onActivityResult passes them to onSign.
 * Enrollment goes through onStudentUp, and its callback updates both the button and the cached
 * status.
 */
package com.example.module.trainclass.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.training.bean.PaperInfo;
import com.example.module.common.utils.AlertDialogUtils;
import com.example.module.common.utils.TimeUtil;
import com.example.module.common.utils.ToastUtils;
import com.example.module.common.widget.CommItemDecoration;
import com.example.module.trainclass.R;
import com.example.module.trainclass.adapter.EnclosureItemAdapter;
import com.example.module.trainclass.adapter.PxSignAdapter;
import com.example.module.trainclass.adapter.PxbCourseItemListAdapter;
import com.example.module.trainclass.bean.PxbInfo;
import com.example.module.trainclass.bean.SignUser;
import com.example.module.trainclass.contract.PxbCourseListContract;
import com.example.module.trainclass.contract.PxbDetailContract;
import com.example.module.trainclass.presenter.PxbCoursePresenter;
import com.example.module.trainclass.presenter.PxbDetailPresenter;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Registered under this ARouter path so other modules can open the screen by path rather than by
 * class.
 */
@Route(path="/trainclass/PxDetailActivity")
public class PxDetailActivity extends BaseActivity implements PxbDetailContract.View {
    /**
     * The same value is used when the scanner is opened from the location listener and when
     * onActivityResult matches the reply, so the two must stay equal.
     */
    private final int REQUEST_SCAN_CODE = 100;
    private Context mContext;
    RelativeLayout backRat;
    TextView pxNameTv;
    TextView userCountTv;
    TextView classCreditsTv;
    TextView pxAddressTv;
    TextView pxObjTv;
    TextView pxchannelTv;
    TextView descriptionTv;
    TextView pxDateTv;
    TextView organizersTv;
    LinearLayout joinLat;
    Button signBtn;
    private ImageView pxDetailIv;
    private ImageView pxScannerIV;
    TextView pxTypeIv;
    private ImageView tagIv;
    TextView studyDayTv;
    TextView graduateWayTv;
    private RecyclerView signUserListRv;

    TextView signEndTimeTv;
    private RecyclerView enclosureRv;
    private EnclosureItemAdapter enclosureItemAdapter;
    private LinearLayout courseMoreLat;
    private LinearLayout signUserMoreLat;
    private LinearLayout ksLL;
    private LinearLayout plLL;
    private RecyclerView pxCourseRv;
    private PxbCourseItemListAdapter pxbCourseItemListAdapter;
    private LinearLayout pxCourseLat;
    private View pcCourseView;
    private LinearLayout manualLat;
    private LinearLayout ServiceLat;
    private LinearLayout LivecourseLat;
    private Button examBtn;
    private PxSignAdapter pxSignAdapter;

    private PxbDetailPresenter presenter;
    private PxbCoursePresenter pxbCoursePresenter;
    /**
     * Stays -1 when the intent has no "PXB_ID" extra, and that value is passed to the presenters
     * unchanged.
     */
    private int PXB_ID = -1;
    private int page = 1;
    private int ROWS = 1;
    private boolean isToday = true;
    private int status = 0;

    /**
     * Null until the first detail load succeeds, so the manual, service and enroll handlers must
     * tolerate a missing value.
     */
    PxbInfo pxbInfo;

    /**
     * Passed to the 401 dialog helper in onError and dismissed in onDestroy if it is showing.
     */
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pxdetail);

        mContext = this;
        // Order matters. PXB_ID must be read before loadDatas (in onResume) uses it, views must
        // exist before initListener attaches to them, and the location client must exist before
        // the scanner click can use it.
        initLocation();
        initDatas();
        initViews();
        initListener();

    }

    private void initViews() {
        signUserListRv = findViewById(R.id.signUserListRv);
        // Sign-in users scroll sideways in a single row.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        signUserListRv.setLayoutManager(mLinearLayoutManager);
        pxSignAdapter = new PxSignAdapter(mContext);
        signUserListRv.setAdapter(pxSignAdapter);


        tagIv = findViewById(R.id.tagIv);
        pxTypeIv = findViewById(R.id.pxTypeIv);
        studyDayTv = findViewById(R.id.studyDayTv);
        graduateWayTv = findViewById(R.id.graduateWayTv);

        signUserMoreLat = findViewById(R.id.signUserMoreLat);
        pxDetailIv = findViewById(R.id.pxDetailIv);

        backRat = findViewById(R.id.backRat);

        pxNameTv = findViewById(R.id.pxNameTv);
        userCountTv = findViewById(R.id.UserCountTv);
        classCreditsTv = findViewById(R.id.classCreditsTv);
        pxAddressTv = findViewById(R.id.px_AddressTv);
        pxObjTv = findViewById(R.id.px_ObjTv);
        pxchannelTv = findViewById(R.id.px_channelTv);

        descriptionTv = findViewById(R.id.px_descriptionTv);
        pxDateTv = findViewById(R.id.px_DateTv);

        signEndTimeTv = findViewById(R.id.signEndTimeTv);

        organizersTv = findViewById(R.id.organizersTv);
        joinLat = findViewById(R.id.joinLat);
        signBtn = findViewById(R.id.unJoinBtn);
        ksLL = findViewById(R.id.ksLL);
        examBtn = findViewById(R.id.examBtn);


        pxScannerIV = findViewById(R.id.pxScannerIV);


        courseMoreLat = findViewById(R.id.courseMoreLat);

        enclosureRv = findViewById(R.id.enclosureRv);
        pxCourseLat = findViewById(R.id.pxCourseLat);
        pcCourseView = findViewById(R.id.pcCourseView);

        manualLat = findViewById(R.id.manualLat);
        ServiceLat = findViewById(R.id.ServiceLat);
        LivecourseLat = findViewById(R.id.LivecourseLat);

        // Holds the attachment links that loadViews supplies from pxbInfo.getListLink().
        enclosureItemAdapter = new EnclosureItemAdapter(PxDetailActivity.this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(PxDetailActivity.this, LinearLayoutManager.VERTICAL, false);
        enclosureRv.setLayoutManager(layoutManager);
        enclosureRv.setAdapter(enclosureItemAdapter);
        enclosureRv.addItemDecoration(new CommItemDecoration(this, 1,
                getResources().getColor(R.color.white), 20));

        pxCourseRv = findViewById(R.id.pxCourseRv);
        // Filled by the course presenter callback created in loadDatas, not by loadViews.
        pxbCourseItemListAdapter = new PxbCourseItemListAdapter(PxDetailActivity.this);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(PxDetailActivity.this, LinearLayoutManager.HORIZONTAL, false);
        pxCourseRv.setLayoutManager(horizontalLayoutManager);
        pxCourseRv.setAdapter(pxbCourseItemListAdapter);
    }

    @Override
    public void loadDetailsInfoSuccess(PxbInfo pxbInfo) {
        // Every detail response is sent to loadViews, which replaces the cached pxbInfo and
        // redraws the fields.
        loadViews(pxbInfo);
    }

    @Override
    public void onStudentDownSuccess() {
    }

    @Override
    public void loadPaperListSuccess(List<PaperInfo> paperInfos) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and on every return to this screen, so status, sign list and
        // courses reflect changes made in screens started from here.
        loadDatas();
    }

    public void initDatas() {
        PXB_ID = getIntent().getIntExtra("PXB_ID", -1);
    }

    public void loadDatas() {
        // A new presenter is built on each resume, and the enroll button and onActivityResult call
        // whichever one was built last. The sign list request here uses the same paging arguments
        // as the reload in onSignSuccess, so the two must be changed together.
        presenter = new PxbDetailPresenter(this);
        presenter.getPxbDetailInfo(PXB_ID);
        presenter.getSignListInfo(PXB_ID, 1, 1, 6);

        // This anonymous view handles only the success case, so a failed course request leaves the
        // course list as it was.
        pxbCoursePresenter = new PxbCoursePresenter(new PxbCourseListContract.View() {

            @Override
            public void loadCourseListSuccess(List<CourseInfoBean> courseInfos) {
                pxbCourseItemListAdapter.AddHeaderItem(courseInfos);
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void setPresenter(PxbCourseListContract.Presenter presenter) {

            }
        });
        pxbCoursePresenter.getPxbCourseList(PXB_ID, 1, 10);

    }

    public void initListener() {
        manualLat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PxDetailActivity.this, ManualActivity.class);
                // This screen receives the id as a string, while PxbCourseActivity and
                // PaperActivity receive it as an int under "TrainingId".
                intent.putExtra("ID",""+PXB_ID);
                // The schedule list is cast to Serializable so it can go into the extra, and it is
                // null when the detail has not arrived yet.
                intent.putExtra("timeList", pxbInfo == null ? null : (Serializable) pxbInfo.getScheduleList());
                startActivity(intent);


            }
        });
        ServiceLat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rating window is known only once the detail has loaded.
                if (pxbInfo == null) {
                    return;
                }
                // Only a result of 1 goes on to the rating check. Results of -1 and -2 both show
                // the rating period, and any other result does nothing.
                int state = TimeUtil.compareExamTime(pxbInfo.getAppraiseStart(),pxbInfo.getAppraiseEnd());
                if (state ==-1){
                    ToastUtils.showShortToast("评价时间为："+pxbInfo.getAppraiseStart()+"~"+pxbInfo.getAppraiseEnd());
                }else if (state ==-2){

                    ToastUtils.showShortToast("评价时间为："+pxbInfo.getAppraiseStart()+"~"+pxbInfo.getAppraiseEnd());
                }else if (state == 1) {


                    // The flag is compared as text, so a null value or anything other than "true"
                    // counts as not yet rated and opens the assessment screen.
                    if("true".equals(pxbInfo.getServiceFlag())){
                        ToastUtils.showShortToast("已评价");
                    }else{
                        Intent intent = new Intent(PxDetailActivity.this, ServiceAssessmentActivity.class);
                        intent.putExtra("ID",""+PXB_ID);
                        startActivity(intent);
                    }

                }


            }
        });
        LivecourseLat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        backRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        signBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the "UnJoin" status sends an enrollment request. The button is also visible
                // for "UnAudit" and "UnApprove" with other labels, and a tap does nothing in those
                // states.
                if (pxbInfo != null && pxbInfo.getStatus().equals("UnJoin")) {
                    presenter.onStudentUp(PXB_ID);
                }
            }
        });
        courseMoreLat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(PxDetailActivity.this, PxbCourseActivity.class);
                // PxbCourseActivity and PaperActivity both read the class id as an int under
                // "TrainingId".
                intent.putExtra("TrainingId", PXB_ID);
                startActivity(intent);
            }
        });

        examBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The exam module is opened by ARouter path and receives the id as a string under
                // "TRAIN_ID".
                ARouter.getInstance().build("/exam/TrainExamListActivity")
                        .withString("TRAIN_ID",""+PXB_ID).navigation();

            }
        });


        ksLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PxDetailActivity.this, PaperActivity.class);
                intent.putExtra("TrainingId", PXB_ID);
                startActivity(intent);
            }
        });

        pxScannerIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only starts the check-in chain. The scanner opens later, from the location
                // listener, and only if the fix succeeds.
                mLocationClient.startLocation();
            }
        });

        signUserMoreLat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PxDetailActivity.this, SignUserListActivity.class);
                // The sign-user list screen reads the id as an int under "PX_ID".
                intent.putExtra("PX_ID", PXB_ID);
                startActivity(intent);
            }
        });
    }

    private void loadViews(PxbInfo pxbInfo) {
        Log.e("sx","状态=="+pxbInfo.getStatus());
        // An agency admin gets the joined layout and scanner icon even when not enrolled. The
        // other branches leave the scanner icon's visibility as the layout sets it.
        if(pxbInfo.getStatus().equals("Join")||pxbInfo.isAgencyAdmin()==true){
            joinLat.setVisibility(View.VISIBLE);
            signBtn.setVisibility(View.GONE);
            pxScannerIV.setVisibility(View.VISIBLE);
        }else if(pxbInfo.getStatus().equals("UnJoin")){
            joinLat.setVisibility(View.GONE);
            signBtn.setVisibility(View.VISIBLE);
            signBtn.setText("报名");
        }else if(pxbInfo.getStatus().equals("UnAudit")){
            joinLat.setVisibility(View.GONE);
            signBtn.setVisibility(View.VISIBLE);
            signBtn.setText("审核中");
        }else if(pxbInfo.getStatus().equals("UnApprove")){
            joinLat.setVisibility(View.GONE);
            signBtn.setVisibility(View.VISIBLE);
            signBtn.setText("审核不通过");
        }

        // Cached only after the status layout is applied, and from here on the click handlers see
        // the loaded detail.
        this.pxbInfo = pxbInfo;
        studyDayTv.setText(pxbInfo.getStudyDay() + "天");
        graduateWayTv.setText(pxbInfo.getGraduateWay());
        classCreditsTv.setText(pxbInfo.getClassCredits() + "分");

        pxNameTv.setText(pxbInfo.getName());

        // The same background image is shown while loading and used when loading fails.
        Glide.with(this).load(pxbInfo.getImg())
                .error(R.mipmap.px_detail_bg)
                .placeholder(R.mipmap.px_detail_bg)
                .into(pxDetailIv);
        // The server strings are parsed as "yyyy-MM-dd HH:mm:ss" and shown in this form, so the
        // time part is dropped and the dashes become dots.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        // getDateWithDateString returns null when a string does not match the expected pattern.
        Date dateStartTime = getDateWithDateString(pxbInfo.getStartDate());
        Date dateEndTime = getDateWithDateString(pxbInfo.getEndDate());
        signEndTimeTv.setText("报名截止于" + sdf.format(getDateWithDateString(pxbInfo.getSignEndDate())));
        pxDateTv.setText("培训时间:  " + sdf.format(dateStartTime) + " - " + sdf.format(dateEndTime));
        pxAddressTv.setText("培训地点:  " + pxbInfo.getAddress());
        userCountTv.setText("已报名:  " + pxbInfo.getUserCount() + "人");
        pxObjTv.setText("培训对象:  " + pxbInfo.getTrainingObject());
        pxchannelTv.setText("培训渠道:  " + pxbInfo.getChannelName());

        // A null or empty description is shown as "无" (none).
        if (null == pxbInfo.getDescription() || "".equals(pxbInfo.getDescription())) {
            descriptionTv.setText("无");
        } else {
            descriptionTv.setText(pxbInfo.getDescription());
        }

        organizersTv.setText("承办单位:  " + pxbInfo.getOrganizers());


        // These visibilities and the tag below are fixed and do not depend on the loaded detail.
        manualLat.setVisibility(View.VISIBLE);
        ServiceLat.setVisibility(View.VISIBLE);
        LivecourseLat.setVisibility(View.GONE);
        pcCourseView.setVisibility(View.GONE);
        pxCourseLat.setVisibility(View.GONE);


        tagIv.setImageResource(R.mipmap.offlinetag);


        // Only ids 1 and 2 have their own labels. Any other id, for example 0 or 3, is shown as an
        // online class.
        if (pxbInfo.getTrainingBaseTypeId() == 1) {
            pxTypeIv.setText("组织办班");
        } else if (pxbInfo.getTrainingBaseTypeId() == 2) {
            pxTypeIv.setText("自主办班");
        } else {
            pxTypeIv.setText("线上办班");

        }


        // Attachment links are passed to the adapter on each detail load.
        enclosureItemAdapter.AddHeaderItem(pxbInfo.getListLink());

    }


    /**
     * Parses a server timestamp with the pattern "yyyy-MM-dd HH:mm:ss". If parsing fails it prints
     * the stack trace and returns null, and it does not throw.
     */
    private Date getDateWithDateString(String dateString) {
        // 设置日期格式
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = dateFormat.parse(dateString); // 将日期字符串解析为Date对象
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    @Override
    public void onSignSuccess() {
        ToastUtils.showLongToast("签到成功");
        // Reloads the first page of the sign list with the same arguments as loadDatas, so the
        // user who just checked in appears in the row.
        presenter.getSignListInfo(PXB_ID, 1, 1, 6);
    }

    @Override
    public void loadSignInfoSuccess(List<SignUser> signUserList) {
        // Each sign list result goes to setDateAdapter, which decides whether the row is shown.
        setDateAdapter(signUserList);
    }

    @Override
    public void onStudentUpSuccess(String msg) {
        ToastUtils.showShortToast(msg);
        // The branch depends on the exact message text, and any other message is treated as
        // pending review. Updating the cached status matters because the enroll button's handler
        // sends a request only while the status is "UnJoin", so a second tap does not enroll
        // again.
        if(msg.equals("报名成功")){
            signBtn.setVisibility(View.GONE);
            joinLat.setVisibility(View.VISIBLE);
            pxbInfo.setStatus("Join");
        }else{
            signBtn.setEnabled(true);
            signBtn.setText("审核中");
            pxbInfo.setStatus("UnAudit");
        }

    }

    @Override
    public void onError(int code, String message) {
        // A 401 code goes to the shared dialog helper. Any other error shows the server message as
        // a toast.
        if (code == 401) {
            AlertDialogUtils.show401Dialog(alertDialog, this, true);
        } else {
            ToastUtils.showShortToast(message);
        }
    }

    @Override
    public void setPresenter(PxbDetailContract.Presenter presenter) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        // The location client is null if its constructor threw in initLocation, hence the check
        // before releasing it.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A result_type of 1 means the scan was decoded and a check-in is sent, and 0 shows
            // the failure toast. Any other value, or a cancelled scan, does nothing.
            if (requestCode == REQUEST_SCAN_CODE && resultCode == RESULT_OK) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        ToastUtils.showShortToast("解析二维码失败,请扫描正确的二维码");
                        return;
                    }
                    if (bundle.getInt("result_type") == 1) {
                        bundle.getString("result_string");
                        // Longitude is passed before latitude. Both values, and the address, come
                        // from the fix that opened the scanner, because the scanner is only
                        // launched after a successful fix.
                        presenter.onSign(PXB_ID, "Other", longitude, latitude, address);

                    } else if (bundle.getInt("result_type") == 0) {
                        ToastUtils.showShortToast("解析二维码失败,请扫描正确的二维码");
                    }
                }

            }
        }
    }

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Both coordinates stay 0.0, and the address stays null, until the first successful fix.
     */
    private double latitude = 0.0d;
    private double longitude = 0.0d;
    private String address;
    /**
     * The AMap SDK requires the privacy show and agree calls before a client is built, so they
     * come first. The constructor can throw, and in that case the exception is printed and
     * mLocationClient stays null.
     */
    private void initLocation() {
        // 设置定位隐私合规状态
        AMapLocationClient.updatePrivacyShow(mContext, true, true);
        AMapLocationClient.updatePrivacyAgree(mContext, true);
        try {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mAMapLocationListener = new MyAMapLocationListener();

            mLocationClient.setLocationListener(mAMapLocationListener);

            mLocationOption = new AMapLocationClientOption();

            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            // Asks for a single fix, and setOnceLocationLatest asks for the freshest fix available
            // instead of the first one returned.
            mLocationOption.setOnceLocation(true);

            mLocationOption.setOnceLocationLatest(true);

            // Without this option getAddress on the fix would not be filled, and the address sent
            // with onSign would be empty.
            mLocationOption.setNeedAddress(true);

            mLocationClient.setLocationOption(mLocationOption);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private PxDetailActivity.MyAMapLocationListener mAMapLocationListener;

    /**
     * Inner class so that it can write this activity's latitude, longitude and address and start
     * the scanner for a result.
     */
    class MyAMapLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Stopped before anything else so that no further callbacks arrive, whether this fix
            // succeeds or not.
            mLocationClient.stopLocation();
            if (aMapLocation != null) {
                // In AMap an error code of 0 means the fix is valid. Any other code shows the
                // retry toast and does not open the scanner.
                if (aMapLocation.getErrorCode() == 0) {

                    aMapLocation.getLocationType();

                    latitude = aMapLocation.getLatitude();
                    longitude = aMapLocation.getLongitude();

                    aMapLocation.getAccuracy();

                    address = aMapLocation.getAddress();
                    // Opening the scanner with a request code needs an Activity, and mContext is
                    // this activity, set in onCreate.
                    ARouter.getInstance().build("/scan/ScsnnerQrActivity").navigation((Activity) mContext, REQUEST_SCAN_CODE);

                } else {
                    ToastUtils.showShortToast("定位失败,请重新扫描二维码");
                }
            }

        }
    }

    /**
     * A non-empty list replaces the row's contents. An empty list only hides the row and leaves
     * the previous items in the adapter.
     */
    public void setDateAdapter(List<SignUser> signUserList) {

        if (signUserList.size() > 0) {
            signUserListRv.setVisibility(View.VISIBLE);
            pxSignAdapter.clearItems();
            pxSignAdapter.AddHeaderItem(signUserList);
        } else {
            signUserListRv.setVisibility(View.GONE);
        }
    }
}
