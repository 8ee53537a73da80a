/*
 * Shows who has signed in to the training class whose id arrives as the PXB_ID extra, and lets the
 * current user sign in by scanning a QR code. The presenter fetches the list one page at a time
 * and reports back through the PxbDetailContract.View callbacks. Page 1 replaces the list and
 * later pages append to it. Tapping the scanner icon first asks for a single location fix, and the
 * scan screen opens only when that fix succeeds. onActivityResult then sends the sign-in with the
 * stored coordinates, and a successful sign-in reloads the list from page 1.
 */
package com.example.module.trainclass.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.easyrecycleview.EasyRecyclerView;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.common.training.bean.PaperInfo;
import com.example.module.common.utils.AlertDialogUtils;
import com.example.module.common.utils.ToastUtils;
import com.example.module.trainclass.R;
import com.example.module.trainclass.adapter.NewSignInfoAdapter;
import com.example.module.trainclass.bean.PxbInfo;
import com.example.module.trainclass.bean.SignUser;
import com.example.module.trainclass.contract.PxbDetailContract;
import com.example.module.trainclass.presenter.PxbDetailPresenter;

import java.util.List;

@Route(path = "/trainclass/SignDetailActivity")
public class SignDetailActivity extends BaseActivity implements PxbDetailContract.View, RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private RelativeLayout backRat;
    private Context mContext;
    private NewSignInfoAdapter adapter;
    private ImageView noDataIv;
    private EasyRecyclerView noticeErv;
    private PxbDetailPresenter presenter;
    /**
     * Stays -1 when the launching intent has no PXB_ID extra; it is passed to the presenter
     * unchanged in every request.
     */
    private int PXB_ID = -1;
    /**
     * One-based page number. onRefresh resets it and onLoadMore increments it, and
     * loadSignInfoSuccess reads it to choose between replacing and appending.
     */
    private int page = 1;
    private int ROWS = 10;
    AlertDialog alertDialog;// 401弹框

    private ImageView scannerIV;

    private MyAMapLocationListener mAMapLocationListener;

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Passed to the scan screen and checked again in onActivityResult to recognise its result.
     */
    private final int REQUEST_SCAN_CODE = 100;

    /**
     * These stay at 0.00 and the address stays null until a location fix succeeds; onSign sends
     * whatever is stored at that moment.
     */
    private double latitude = 0.00;
    private double longitude = 0.00;
    private String address;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signdetail);
        // Runs first so the location client and its listener exist before the scanner click
        // listener can start a fix.
        initLocation();
        initDatas();
        initViews();
        initListener();
        loadData();
    }

    private void initDatas() {
        mContext = SignDetailActivity.this;
        PXB_ID = getIntent().getIntExtra("PXB_ID", -1);
        presenter = new PxbDetailPresenter(this);
    }

    private void initViews() {
        backRat = findViewById(R.id.backRat);
        scannerIV = findViewById(R.id.scannerIV);

        noDataIv = findViewById(R.id.noDataIv);
        noticeErv = findViewById(R.id.noticeErv);
        // Pull-to-refresh calls onRefresh; reaching the load-more footer calls onLoadMore.
        noticeErv.setRefreshListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        noticeErv.setLayoutManager(linearLayoutManager);
        adapter = new NewSignInfoAdapter(mContext);
        adapter.setNoMore(R.layout.layout_load_no_more);
        noticeErv.setAdapter(adapter);
        noticeErv.setOnLoadMoreListener(R.layout.layout_load_more_common, adapter, this);
    }

    private void initListener() {
        backRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        scannerIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only starts the fix; scanning begins in MyAMapLocationListener, and only if the
                // fix succeeds.
                mLocationClient.startLocation();
            }
        });
    }


    private void loadData() {
        presenter.getSignListInfo(PXB_ID, 1, page, ROWS);
    }

    @Override
    public void onRefresh() {
        // Refresh restarts paging at 1. This screen always asks for type 1 (signed in).
        page = 1;
        presenter.getSignListInfo(PXB_ID, 1, page, ROWS);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request so that loadSignInfoSuccess sees page > 1 and appends
        // instead of clearing.
        page++;
        presenter.getSignListInfo(PXB_ID, 1, page, ROWS);
    }


    private void initLocation() {
        // The AMap SDK requires these privacy-consent calls before an AMapLocationClient is
        // constructed.
        AMapLocationClient.updatePrivacyShow(getApplicationContext(), true, true);
        AMapLocationClient.updatePrivacyAgree(getApplicationContext(), true);

        try {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            //设置定位回调监听
            mAMapLocationListener = new MyAMapLocationListener();
            mLocationClient.setLocationListener(mAMapLocationListener);
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置单次定位
            mLocationOption.setOnceLocation(true);
            // Combined with single-shot mode above, this makes each startLocation deliver one fix
            // and then finish.
            mLocationOption.setOnceLocationLatest(true);
            //设置是否需要显示地址信息
            mLocationOption.setNeedAddress(true);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }


    /**
     * Non-static inner class, so it can write the activity's latitude, longitude and address
     * fields.
     */
    class MyAMapLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Stopped at the start of every callback, whatever the result, so each scanner tap
            // produces at most one fix.
            mLocationClient.stopLocation();
            if (amapLocation != null) {
                // An AMap error code of 0 means the fix succeeded; any other code leads to the
                // retry toast.
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                    latitude = amapLocation.getLatitude();//获取纬度
                    longitude = amapLocation.getLongitude();//获取经度
                    amapLocation.getAccuracy();//获取精度信息
                    address = amapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果

                    // mContext is this activity, set in initDatas, so the scan result comes back
                    // to onActivityResult tagged with REQUEST_SCAN_CODE.
                    ARouter.getInstance().build("/scan/ScsnnerQrActivity").navigation((Activity) mContext, REQUEST_SCAN_CODE);

                } else {
                    ToastUtils.showShortToast("定位失败,请重新扫描二维码");
                }

            }

        }
    }


    @Override
    public void setPresenter(PxbDetailContract.Presenter presenter) {

    }

    @Override
    public void loadDetailsInfoSuccess(PxbInfo pxbInfo) {

    }


    @Override
    public void loadSignInfoSuccess(List<SignUser> signDataList) {
        // Only the first page clears the old rows and toggles the empty-state image; an empty
        // later page leaves the image as it is.
        if (page == 1) {
            adapter.clear();
            noDataIv.setVisibility(signDataList.isEmpty() ? View.VISIBLE : View.GONE);
        }
        adapter.addAll(signDataList);
    }


    @Override
    public void onSignSuccess() {
        ToastUtils.showLongToast("签到成功");
        // Goes through onRefresh so page resets to 1 and the new sign-in shows up in a freshly
        // loaded list.
        onRefresh();
    }


    @Override
    public void loadPaperListSuccess(List<PaperInfo> paperInfos) {

    }

    @Override
    public void onStudentUpSuccess(String msg) {

    }

    @Override
    public void onStudentDownSuccess() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //判断dialog是否存在，如果已存在就关闭
        if (alertDialog != null && alertDialog.isShowing()) {
            // Dismissed here so the dialog window does not outlive the activity.
            alertDialog.dismiss();
        }
        if (null != mLocationClient) {
            // Releases the location client created in initLocation.
            mLocationClient.onDestroy();
        }
    }


    @Override
    public void onError(int code, String msg) {
        // A 401 code opens the shared login dialog; every other error is shown as a short toast.
        if (code == 401) {
            AlertDialogUtils.show401Dialog(alertDialog, this, true);
        } else {
            ToastUtils.showShortToast(msg);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from any started screen end here, with no message.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_SCAN_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    ToastUtils.showShortToast("解析二维码失败,请扫描正确的二维码");
                    return;
                }

                // result_type 1 counts as a readable code. The sign-in then uses the coordinates
                // saved by the location fix that came before the scan.
                if (bundle.getInt("result_type") == 1) {
                    bundle.getString("result_string");
                    presenter.onSign(PXB_ID, "Other", longitude, latitude, address);

                } else if (bundle.getInt("result_type") == 0) {
                    // result_type 0 shows the parse-failure toast; any other value produces no
                    // feedback.
                    ToastUtils.showShortToast("解析二维码失败,请扫描正确的二维码");
                }
            }
        }
    }
}
