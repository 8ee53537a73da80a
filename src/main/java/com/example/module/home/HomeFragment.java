/*
 * Builds the home screen: an image link banner, a special-topic banner with its own indicator, a
 * scrolling notice marquee, a grid of function shortcuts, a short training-class list and a
 * four-tab course list. Every section is loaded through HomePresenter, whose load*Success and
 * load*Error callbacks fill the views and close the pull-to-refresh header. onResume calls
 * autoRefresh, which fires the refresh listener, so the sections reload each time the screen comes
 * back. The scan button runs a chain: location permission, a single location fix through the AMap
 * client, camera permission, then the scanner screen with the fix attached. Most click targets
 * send signed-out users to the login route, and EventBus UserInfo events rebuild the credit text.
 */
package com.example.module.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.example.module.common.activity.WebActivity;
import com.example.module.common.adapter.CourseListAdapter;
import com.example.module.common.adapter.MyCourseListAdapter;
import com.example.module.common.base.BaseFragment;
import com.example.module.common.base.BaseRecyclerViewAdapter;
import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.bean.User;
import com.example.module.common.bean.UserInfo;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.common.easyrecycleview.swipe.SwipeRefreshLayout;
import com.example.module.common.event.EventChangeFragmnet;
import com.example.module.common.training.adapter.TrainingListAdapter;
import com.example.module.common.training.bean.TrainingInfo;
import com.example.module.common.utils.AlertDialogUtils;
import com.example.module.common.utils.CourseTypeShowUtils;
import com.example.module.common.utils.ToastUtils;
import com.example.module.common.widget.NoScrollGridView;
import com.example.module.common.xtablayoutview.XTabLayout;
import com.example.module.home.adapter.HomeFunctionAdapter;
import com.example.module.home.contract.HomeContract;
import com.example.module.home.data.bean.GetNoticeInfo;
import com.example.module.home.data.bean.HomeFunction;
import com.example.module.home.data.bean.LinkBean;
import com.example.module.home.data.bean.LiveListBean;
import com.example.module.home.data.bean.SpecialListBean;
import com.example.module.home.presenter.HomePresenter;
import com.example.module.main.MyClickSpan;
import com.example.module.home.widget.BannerIndicator;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;
import com.sunfusheng.marqueeview.MarqueeView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements HomeContract.View {

    /**
     * Set only by initPresenter; setPresenter ignores its argument, so this is the sole reference
     * the listeners use.
     */
    private HomeContract.Presenter presenter;
    private RelativeLayout homeSearchRL;
    private RelativeLayout personNoticeRl;
    private SmartRefreshLayout homeSRL;
    private XBanner homeBanner;
    private TextView homeNoticeTv; //网络培训学分
    private NoScrollGridView homeFunctionGv;
    private HomeFunctionAdapter homeFunctionAdapter;
    private List<HomeFunction> homeFunctionList;
    private RecyclerView home_pxErv;
    private TextView homeCouresSpecialMoreTV; //专题课程更多
    private XBanner homeCouresSpecialBanner; //专题课程xBanner
    private BannerIndicator bannerIndicator;
    private XTabLayout homeCourseTypeTL; //课程列表切换
    private RecyclerView homeCourseTypeRV; //课程
    private SwipeRefreshLayout homeCourseSRL; //课程刷新
    private TextView homeCourseTypeTv; //更多课程
    private ImageView searchSweepcodeIv;
    private TextView NoticeMoreTv;
    private MarqueeView marqueeView;
    /**
     * Backs the marquee; the click handler indexes it by marquee position, so it must be the same
     * list passed to startWithList.
     */
    private ArrayList<GetNoticeInfo> mGetNoticeInfo;
    /**
     * Null until the first banner load; replaced by loadBannerSuccess and indexed by position in
     * the banner click handler.
     */
    private List<LinkBean> linkBeanList;
    /**
     * Null until the first special-list load; indexed by position in the special banner click
     * handler, in step with the banner data.
     */
    private List<SpecialListBean> specialListBeanList;
    private List<String> titleList;

    /**
     * Paging values are sent to the presenter as strings: page 1, 8 rows, plus the app-home flag
     * for the special list.
     */
    private String PAGE = "1";
    private String ROWS = "8";
    private String ISAPPHOME = "true";
    /**
     * Tab whose course fetch was started last; the pull-to-refresh listener reads it to choose
     * which course request to repeat.
     */
    private int xTabPosition = 0; //切换课程类型tab标签
    /**
     * Tab whose course list last loaded successfully; loadMyCourseListError reselects it when the
     * my-courses request fails.
     */
    private int lastTabPosition = 0; //最后一次课程类型tab标签
    private RelativeLayout progress;
    private RelativeLayout homeMessageRL;
    /**
     * Request code handed to the scanner navigation, so the scan result returns to the host
     * activity with this code.
     */
    private final int REQUEST_SCAN_CODE = 100;
    private AlertDialog privateMessageDialog;

    public static HomeFragment newInstance() {
       return new HomeFragment();
    }

    private TrainingListAdapter mTrainAdapter;
    private RecyclerArrayAdapter courseListAdapter;
    /**
     * Created only in initLocation, so it stays null until the first scan tap; onPause and
     * onDestroy check for null before using it.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Last location fix; 0, 0 and a null address until one arrives, and passed as strings to the
     * scanner screen.
     */
    private double latitude = 0;
    private double longitude = 0;
    private String address;
    /**
     * Cleared when the scan button is tapped and set and cleared again around the scanner launch
     * in the location listener.
     */
    private boolean finishLocation;
    private MyAMapLocationListener mAMapLocationListener;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The isRegistered check keeps a recreated view on the same fragment instance from
        // registering twice, which EventBus rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void initViews() {
        // Every lookup goes through getView(), so this method only works once onCreateView has
        // returned the inflated layout.
        progress = getView().findViewById(R.id.progress);
        homeSearchRL = getView().findViewById(R.id.homeSearchRL);
        personNoticeRl = getView().findViewById(R.id.personNoticeRl);
        homeMessageRL = getView().findViewById(R.id.homeMessageRL);
        homeSRL = getView().findViewById(R.id.homeSRL);
        homeBanner = getView().findViewById(R.id.homeBanner);
        homeNoticeTv = getView().findViewById(R.id.homeNoticeTv);
        homeFunctionGv = getView().findViewById(R.id.homeFunctionGv);
        homeCouresSpecialMoreTV = getView().findViewById(R.id.homeCouresSpecialMoreTV);
        homeCouresSpecialBanner = getView().findViewById(R.id.homeCouresSpecialBanner);
        bannerIndicator = getView().findViewById(R.id.bannerIndicator);
        homeCourseTypeTL = getView().findViewById(R.id.homeCourseTypeTL);
        homeCourseTypeTv = getView().findViewById(R.id.homeCourseTypeTv);
        homeCourseSRL = getView().findViewById(R.id.homeCourseSRL);
        searchSweepcodeIv = getView().findViewById(R.id.searchSweepcodeIv);
        marqueeView = getView().findViewById(R.id.marqueeView);
        NoticeMoreTv = getView().findViewById(R.id.NoticeMoreTv);
        mGetNoticeInfo = new ArrayList<>();
        // Pulling is disabled on the inner refresh layout; it only shows a spinner, driven by
        // setRefreshing while a tab's course list loads.
        homeCourseSRL.setEnabled(false);
        homeCourseSRL.setColorSchemeResources(R.color.colorPrimary);
        homeCourseTypeRV = getView().findViewById(R.id.homeCourseTypeRV);
        LinearLayoutManager layoutManager= new LinearLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        homeCourseTypeRV.setLayoutManager(layoutManager);
        homeCourseTypeRV.setHasFixedSize(true);
        // Nested scrolling is off so the list scrolls with the outer page instead of inside its
        // own bounds.
        homeCourseTypeRV.setNestedScrollingEnabled(false);
        // Placeholder adapter; each successful course load installs a fresh adapter in its place.
        courseListAdapter = new CourseListAdapter(getActivity());
        homeCourseTypeRV.setAdapter(courseListAdapter);

        home_pxErv = getView().findViewById(R.id.home_pxErv);
        VerticalScrollLinearLayoutManager vcm = new VerticalScrollLinearLayoutManager(getContext());
        home_pxErv.setLayoutManager(vcm);
        mTrainAdapter = new TrainingListAdapter(getContext());
        home_pxErv.setAdapter(mTrainAdapter);
        // Order matters: the presenter must exist before listeners that call it, and initCourseTab
        // runs before initListener so its tab 0 selection happens while no tab listener is
        // attached and sends no request.
        initPresenter();
        initFunction();
        initCourseTab();
        initListener();
    }

    private void initPresenter() {
        presenter = new HomePresenter(this);
    }

    @Override
    public void loadDatas() {
        boolean isFirst = true;
        // Only the two banner adapters are installed here; they must be in place before banner
        // data arrives so each page can bind its image.
        SharedPreferences pref = getActivity().getSharedPreferences("share", Context.MODE_PRIVATE);
        isFirst = pref.getBoolean("isFirstRun", true);
        SharedPreferences.Editor editor = pref.edit();
        initHomeBanner();
        initSpecialBanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Autoplay stopped in onStop resumes here; autoRefresh triggers the refresh listener,
        // reloading every presenter-backed section on each resume.
        homeBanner.startAutoPlay();
        homeCouresSpecialBanner.startAutoPlay();
        loadPersonNotice();
        homeSRL.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; the location client, if one was created, is
        // destroyed with the fragment.
        EventBus.getDefault().unregister(this);
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any pending location request when the screen leaves the foreground; a new scan tap
        // starts a fresh one.
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
        }
    }

    private void initLocation() {
        // The progress overlay stays visible until the listener receives a non-null location.
        progress.setVisibility(View.VISIBLE);
        // Privacy display and consent are reported to the location SDK before the client is
        // constructed.
        AMapLocationClient.updatePrivacyShow(getContext(), true, true);
        AMapLocationClient.updatePrivacyAgree(getContext(), true);
        try {
            mLocationClient = new AMapLocationClient(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAMapLocationListener = new MyAMapLocationListener();
        mLocationClient.setLocationListener(mAMapLocationListener);
        mLocationOption = new AMapLocationClientOption();
        // Battery-saving mode with a single fix: the listener is called once with the latest
        // position and locating stops on its own.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        mLocationClient.setLocationOption(mLocationOption);
        // The result arrives asynchronously in MyAMapLocationListener.onLocationChanged, which
        // continues the scan chain.
        mLocationClient.startLocation();
    }

    /**
     * Runs on the main thread for each posted UserInfo event and rebuilds the credit text from the
     * User singleton.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserGrade(UserInfo userInfo){
        loadPersonNotice();
    }

    /**
     * Builds "name，网络培训学分：X，脱产培训学分：Y"; a credit without a "." gets ".0" appended and a null credit
     * becomes "0.0". Example: username "A", total "12", training null gives
     * "A，网络培训学分：12.0，脱产培训学分：0.0". With a null username the text starts directly with the number.
     * In every branch personNoticeRl ends up GONE.
     */
    private void loadPersonNotice() {
        //通知、学分
        if (User.getInstance().isLogin()) {
            if (User.getInstance().getUserAccount() != null){
                String txt = "";
                if (User.getInstance().getUsername()!=null) {
                    txt = txt + User.getInstance().getUsername() + "，网络培训学分：";
                }
                if(User.getInstance().getTotalCredit() == null) {
                    txt = txt + "0.0";
                } else {
                    txt = txt + (User.getInstance().getTotalCredit().contains(".") ?
                            User.getInstance().getTotalCredit() : User.getInstance().getTotalCredit() + ".0");
                }
                if(User.getInstance().getTrainningCredit() == null) {
                    txt = txt + "，脱产培训学分：0.0";
                } else {
                    txt = txt + "，脱产培训学分：" + (User.getInstance().getTrainningCredit().contains(".") ?
                            User.getInstance().getTrainningCredit() : User.getInstance().getTrainningCredit() + ".0");
                }
                // Guarded because this runs from onResume and from EventBus events, not only right
                // after initViews.
                if (homeNoticeTv != null) {
                    homeNoticeTv.setText(txt);
                }
                personNoticeRl.setVisibility(View.GONE);
            }else {
                personNoticeRl.setVisibility(View.GONE);
            }
        } else {
            personNoticeRl.setVisibility(View.GONE);
        }
    }

    /**
     * Four entries in this order; the grid click handler maps positions 0 to 3 to these items by
     * index, so reordering here changes the destinations.
     */
    private void initFunction() {
        homeFunctionList = new ArrayList<>();
        homeFunctionList.add(new HomeFunction("在线考试", R.mipmap.ks));
        homeFunctionList.add(new HomeFunction("培训调研", R.mipmap.top_diaoyan));
        homeFunctionList.add(new HomeFunction("培训班", R.mipmap.px));
        homeFunctionList.add(new HomeFunction("智能导学", R.mipmap.zn));
        homeFunctionAdapter = new HomeFunctionAdapter(getActivity(), homeFunctionList);
        homeFunctionGv.setAdapter(homeFunctionAdapter);
    }

    /**
     * Each page is bound by casting the model to LinkBean and loading its icon with Glide; the
     * same image serves as placeholder and as error fallback.
     */
    private void initHomeBanner() {
        homeBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                LinkBean cardInfo = (LinkBean) model;
                ImageView imageView = view.findViewById(R.id.bannerIv);
                Glide.with(getActivity())
                        .load(cardInfo.getIcon())
                        .placeholder(R.mipmap.img_study)
                        .error(R.mipmap.img_study)
                        .into(imageView);
            }
        });
    }

    /**
     * Same binding as the home banner, but the model is a SpecialListBean and its img field is
     * loaded.
     */
    private void initSpecialBanner() {
        homeCouresSpecialBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                SpecialListBean cardInfo = (SpecialListBean) model;
                ImageView imageView = view.findViewById(R.id.bannerIv);
                Glide.with(getActivity())
                        .load(cardInfo.getImg())
                        .placeholder(R.mipmap.img_study)
                        .error(R.mipmap.img_study)
                        .into(imageView);
            }
        });
    }

    /**
     * The tab order defines what each position means to the tab listener and the refresh listener:
     * 0 recommended, 1 and 2 course lists requested with "60" and "-2", 3 my courses.
     */
    private void initCourseTab() {
        titleList = new ArrayList<>();
        titleList.add("推荐课程");
        titleList.add("最新课程");
        titleList.add("最热课程");
        titleList.add("我的课程");
        for (int i = 0; i < titleList.size(); i++) {
            // Tabs are added unselected so that only the explicit select below picks the first
            // one.
            homeCourseTypeTL.addTab(homeCourseTypeTL.newTab().setText(titleList.get(i)), false);
        }
        homeCourseTypeTL.getTabAt(0).select();
    }

    private void initListener() {
        // Opens the training-class detail with the item's id for signed-in users, otherwise the
        // login screen.
        mTrainAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<TrainingInfo>() {
            @Override
            public void onItemClick(int position, TrainingInfo data) {
                if (User.getInstance().isLogin()) {
                    // 已登录
                    ARouter.getInstance().build("/trainclass/PxDetailActivity")
                            .withInt("PXB_ID", data.getId())
                            .navigation();
                } else {
                    // 未登录
                    ARouter.getInstance().build("/main/LoginActivity").navigation();
                }
            }
        });
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                // Nothing to open while no notices have loaded; otherwise the marquee position
                // indexes mGetNoticeInfo directly.
                if (mGetNoticeInfo == null || mGetNoticeInfo.size() == 0) {
                    return;
                }
                String url;
                if (User.getInstance().isLogin()) {
                    // Content containing "http" anywhere is used as the URL unchanged; any other
                    // content is treated as a path and appended to the portal's API base.
                    if (mGetNoticeInfo.get(position).getNoticeContent().contains("http") || mGetNoticeInfo.get(position).getNoticeContent().contains("https")) {
                        url = mGetNoticeInfo.get(position).getNoticeContent();
                    } else {
                        url = "http://www.training-portal.example/api/" + mGetNoticeInfo.get(position).getNoticeContent();
                    }
                    startActivity(new Intent(getActivity(), WebActivity.class).putExtra("URL", url).putExtra("Title", "公告详情").putExtra("isShare", false));
                } else {
                    ARouter.getInstance().build("/main/LoginActivity").navigation();
                }
            }

        });

        NoticeMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/article/NoticeListActivity").navigation();
            }
        });

        homeSearchRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance()
                        .build("/trainclass/SearchTrainingActivity")
                        .navigation();
            }
        });

        searchSweepcodeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is reset before each attempt, then the permission, location and camera
                // chain starts.
                finishLocation = false;
                checkLoationPer();
            }
        });

        homeMessageRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!User.getInstance().isLogin()) {
                    ARouter.getInstance().build("/main/LoginActivity").navigation();
                } else {
                    ARouter.getInstance().build("/home/MessageActivity")
                            .navigation();
                }
            }
        });

        // Fires five presenter requests at once; most success and error callbacks call
        // finishRefresh, so the header closes when the first of them answers. The course request
        // follows xTabPosition, for example 3 calls getMyCourseList.
        homeSRL.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.getBanner();
                presenter.getSpecialList(PAGE, ROWS, ISAPPHOME);
                // First page of four training classes with all filters empty, and first page of
                // four notices.
                presenter.getTrainingList("1", "4", "", "", "");
                presenter.getNoticeList("", "1", "4");
                if (xTabPosition == 0) {
                    presenter.getRecommendList(PAGE, ROWS);
                } else if (xTabPosition == 1) {
                    presenter.getCourseList(PAGE, ROWS, "60");
                } else if (xTabPosition == 2) {
                    presenter.getCourseList(PAGE, ROWS, "-2");
                } else {
                    presenter.getMyCourseList(PAGE, ROWS, "");
                }
            }
        });

        homeBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // Position indexes linkBeanList, which loadBannerSuccess keeps in step with the
                // banner data; a link with an empty URL does nothing.
                final LinkBean link = linkBeanList.get(position);
                if (TextUtils.isEmpty(link.getUrl())) {
                    return;
                }
                // The link's url field carries the target: an article id for Article, a category
                // id for ArticleList, a course id for Course and a channel id for CourseList.
                // Types that only toast "建设中", and unlisted types, open nothing.
                switch (link.getType()) {
                    case "Common":
                        ToastUtils.showShortToast("建设中");
                        break;
                    case "Article":
                        Intent intentInfo = new Intent(getContext(), WebActivity.class);
                        intentInfo.putExtra("URL", "http://www.training-portal.example/api/apptraining/GetArticleDetail?id=" + link.getUrl());
                        intentInfo.putExtra("Title", "详情");
                        // NEW_TASK is added because the activity is started through getContext()
                        // rather than through the fragment.
                        intentInfo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intentInfo);
                        break;
                    case "ArticleList":
                        ARouter.getInstance()
                                .build("/article/ChannelArticleActivity")
                                .withString("Title", link.getName())
                                .withString("CategoryId", link.getUrl())
                                .navigation();
                        break;
                    case "Course":
                        if (!User.getInstance().isLogin()) {
                            ARouter.getInstance().build("/main/LoginActivity").navigation();
                            return;
                        }
                        // The course is fetched first; loadCourseDetailSuccess decides where to go
                        // from the returned type, and a 401 opens a dialog.
                        presenter.getCourseDetail(link.getUrl());
                        break;
                    case "CourseList":
                        if (!User.getInstance().isLogin()) {
                            ARouter.getInstance().build("/main/LoginActivity").navigation();
                            return;
                        }
                        ARouter.getInstance()
                                .build("/courses/ChannalCourseActivity")
                                .withString("TITLE", link.getName())
                                .withString("COURSETYPE", "")
                                .withString("CHANNELID", link.getUrl())
                                .withInt("STATE", 0)
                                .navigation();
                        break;
                    case "Book":
                        ToastUtils.showShortToast("建设中");
                        break;
                    case "BookList":
                        ToastUtils.showShortToast("建设中");
                        break;
                    case "Topic":
                        ToastUtils.showShortToast("建设中");
                        break;
                    case "TopicList":
                        ToastUtils.showShortToast("建设中");
                        break;
                    case "Exam":
                        ToastUtils.showShortToast("建设中");
                        break;
                    case "ExamList":
                        ToastUtils.showShortToast("建设中");
                        break;
                }
            }
        });

        homeFunctionGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every grid item requires login, so this check runs before the position switch.
                if (!User.getInstance().isLogin()) {
                    ARouter.getInstance().build("/main/LoginActivity").navigation();
                    return;
                }
                // Positions 0 to 3 follow the order of homeFunctionList built in initFunction.
                switch (position) {
                    case 0: //在线考试
                        ARouter.getInstance().build("/exam/OnLineExamActivity").navigation();
                        break;
                    case 1:  //培训调研
                        ARouter.getInstance().build("/exam/SurveyActivity").navigation();
                        break;
                    case 2:  //培训班
                        // Navigation is given the holding activity as its context.
                        ARouter.getInstance().build("/trainclass/TrainingListActivity").navigation(getHoldingActivity());
                        break;
                    case 3:  //智能导学
                        ARouter.getInstance().build("/video/NewIntelligenceLearnActivity").navigation();
                        break;
                    case 4:
                        ARouter.getInstance().build("/article/BookListActivity").navigation();
                        break;
                    case 5:
                        ARouter.getInstance()
                                .build("/home/BeautifulShunDeActivity")
                                .withString("ChannelType", "1")
                                .navigation();
                        break;
                    case 6: //省网院
                        startActivity(new Intent(getActivity(), WebActivity.class).putExtra("URL", "https://gbpx.gd.gov.cn/gdceportal/").putExtra("Title", "省网院"));
                        break;
                    case 7:
                        EventBus.getDefault().post(new EventChangeFragmnet(2));
                        break;
                    case 8:
                        ARouter.getInstance()
                                .build("/home/BeautifulShunDeActivity")
                                .withString("ChannelType", "2")
                                .navigation();
                        break;
                    case 9: //在线考试
                        ARouter.getInstance().build("/exam/OnLineExamActivity").navigation();
                        break;
                }
            }
        });

        homeCouresSpecialMoreTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (User.getInstance().isLogin()) {
                    // 已登录
                    ARouter.getInstance().build("/courses/SpecialListActivity").navigation(getHoldingActivity());
                } else {
                    // 未登录
                    ARouter.getInstance().build("/main/LoginActivity").navigation();
                }
            }
        });

        homeCouresSpecialBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // No login check here; the special's numeric id is sent as a string channel id,
                // with SEARCH set to 1.
                ARouter.getInstance()
                        .build("/courses/ChannalCourseActivity")
                        .withString("TITLE", specialListBeanList.get(position).getName())
                        .withString("CHANNELID", specialListBeanList.get(position).getId() + "")
                        .withInt("SEARCH", 1)
                        .withInt("STATE", 0)
                        .navigation();
            }
        });

        homeCourseTypeTL.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // The spinner shows until the matching success or error callback calls
                // setRefreshing(false).
                homeCourseSRL.setRefreshing(true);
                // Recorded before the request so a later pull-to-refresh repeats the same tab's
                // fetch.
                xTabPosition = tab.getPosition();
                switch (tab.getPosition()) {
                    case 0:
                        presenter.getRecommendList(PAGE, ROWS);
                        break;
                    case 1:
                        presenter.getCourseList(PAGE, ROWS, "60");
                        break;
                    case 2:
                        presenter.getCourseList(PAGE, ROWS, "-2");
                        break;
                    case 3:
                        presenter.getMyCourseList(PAGE, ROWS, "");
                        break;
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        homeCourseTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signed-in users get an EventChangeFragmnet(1) posted on EventBus; signed-out
                // users get the login screen.
                if (!User.getInstance().isLogin()){
                    ARouter.getInstance().build("/main/LoginActivity").navigation();
                }else {
                    EventBus.getDefault().post(new EventChangeFragmnet(1));
                }
            }
        });
    }

    private void checkLoationPer() {

        // Asks for coarse and fine location together; initLocation runs whenever onGranted is
        // called, whatever the all flag says.
        XXPermissions.with(this)
                .permission("android.permission.ACCESS_COARSE_LOCATION")
                .permission("android.permission.ACCESS_FINE_LOCATION")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        initLocation();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtils.showLongToast("你已拒绝定位权限，无法使用签到功能，如需开启，请前往手机设置界面打开定位权限");
                    }
                });
    }

    //文字高亮可点击
    private void setTextHighLightWithClick(TextView tv, String text, String keyWord, View.OnClickListener listener){
        // The text view is made clickable before the spans are added.
        tv.setClickable(true);//必须要设置
        tv.setHighlightColor(Color.TRANSPARENT);//背景设置透明
        // LinkMovementMethod is what passes touches on to the spans.
        tv.setMovementMethod(LinkMovementMethod.getInstance());//必须要设置
        SpannableString s=new SpannableString(text);
        // keyWord is compiled as a regular expression, so characters such as "." or "(" act as
        // pattern syntax rather than literal text.
        Pattern p= Pattern.compile(keyWord);
        Matcher m=p.matcher(s);
        // Every match gets its own span. Example: text "see terms and terms" with keyWord "terms"
        // gets spans over 4 to 9 and 14 to 19.
        while(m.find()){
            int start=m.start();
            int end=m.end();
            // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of a match outside the
            // span.
            s.setSpan(new MyClickSpan(listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(s);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Autoplay pauses while the screen is not visible and restarts in onResume.
        homeBanner.stopAutoPlay();
        homeCouresSpecialBanner.stopAutoPlay();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void loadBannerSuccess(List<LinkBean> linkBeans) {
        // Copies into a new list so the click handler indexes exactly what the banner shows.
        // Autoplay runs only with more than one link, so a single link stays still.
        homeSRL.finishRefresh();
        linkBeanList = new ArrayList<>();
        linkBeanList.addAll(linkBeans);
        homeBanner.setAutoPlayAble(linkBeanList.size() > 1);
        homeBanner.setBannerData(R.layout.item_banner_adapter, linkBeanList);
    }

    @Override
    public void loadBannerError(int code, String message) {
        homeSRL.finishRefresh();
        ToastUtils.showShortToast(message);
    }

    @Override
    public void loadSpecialListSuccess(List<SpecialListBean> specialList) {
        homeSRL.finishRefresh();
        // Same copy-and-bind as the home banner, plus the indicator, which is bound with the item
        // count so its dots match the pages.
        specialListBeanList = new ArrayList<>();
        specialListBeanList.addAll(specialList);
        homeCouresSpecialBanner.setAutoPlayAble(specialListBeanList.size() > 1);
        homeCouresSpecialBanner.setBannerData(R.layout.item_banner_adapter, specialListBeanList);
        //BannerIndicator
        bannerIndicator.bindWithBanner(specialListBeanList.size(), homeCouresSpecialBanner);
    }

    @Override
    public void loadSpecialListError(int code, String message) {
        homeSRL.finishRefresh();
        ToastUtils.showShortToast(message);
    }

    @Override
    public void loadLiveListSuccess(List<LiveListBean> liveListBeans) {
    }

    @Override
    public void loadLiveListError(int code, String message) {
    }

    @Override
    public void loadCheckCanSeeSuccess() {
    }

    @Override
    public void loadCheckCanSeeError(int code, String message) {
    }

    @Override
    public void loadRecommendListSuccess(List<CourseInfoBean> courseInfoBeanList) {
        // Marks this tab as the last one that loaded, used to roll back a failed my-courses
        // request.
        lastTabPosition = xTabPosition;
        homeCourseSRL.setRefreshing(false);
        // A new adapter per load replaces the previous list instead of appending to it.
        courseListAdapter = new CourseListAdapter(getActivity());
        courseListAdapter.clear();
        courseListAdapter.addAll(courseInfoBeanList);
        homeCourseTypeRV.setAdapter(courseListAdapter);
        homeSRL.finishRefresh();
    }

    @Override
    public void loadRecommendListError(int code, String message) {
        // Both spinners close on failure, and the current course list stays as it was.
        homeCourseSRL.setRefreshing(false);
        homeSRL.finishRefresh();
        ToastUtils.showShortToast(message);
    }

    @Override
    public void loadCourseListSuccess(List<CourseInfoBean> courseInfoBeanList) {
        lastTabPosition = xTabPosition;
        homeCourseSRL.setRefreshing(false);
        courseListAdapter = new CourseListAdapter(getActivity());
        courseListAdapter.clear();
        courseListAdapter.addAll(courseInfoBeanList);
        homeCourseTypeRV.setAdapter(courseListAdapter);
        homeSRL.finishRefresh();
    }

    @Override
    public void onGetNoticelList(ArrayList<GetNoticeInfo> data) {
        // A null or empty result leaves the previous notices in the marquee; this callback does
        // not close the refresh header.
        if(data == null || data.isEmpty()) {
            return;
        }
        // A fresh list is built so the click handler and the marquee share the same items.
        mGetNoticeInfo = new ArrayList<>();
        mGetNoticeInfo.addAll(data);
        marqueeView.startWithList(mGetNoticeInfo, R.anim.anim_bottom_in, R.anim.anim_top_out);
    }

    @Override
    public void loadCourseListError(int code, String message) {
        homeCourseSRL.setRefreshing(false);
        homeSRL.finishRefresh();
        ToastUtils.showShortToast(message);
    }

    @Override
    public void loadCourseDetailSuccess(CourseInfoBean courseInfoBean) {
        // The destination depends on the course's type and is chosen by CourseTypeShowUtils.
        CourseTypeShowUtils.showTypeGoto(courseInfoBean);
    }

    @Override
    public void loadCourseDetailError(int code, String message) {
        // A 401 opens the shared login-expired dialog; any other code only shows the message.
        if (code == 401) {
            AlertDialogUtils.show401Dialog(null, getActivity(), true);
        } else {
            ToastUtils.showShortToast(message);
        }
    }

    @Override
    public void loadMyCourseListSuccess(List<CourseInfoBean> myCourseInfoBeanList) {
        lastTabPosition = xTabPosition;
        homeCourseSRL.setRefreshing(false);
        // The my-courses tab uses MyCourseListAdapter, so its rows lay out differently from the
        // other three tabs.
        courseListAdapter = new MyCourseListAdapter(getActivity());
        courseListAdapter.clear();
        courseListAdapter.addAll(myCourseInfoBeanList);
        homeCourseTypeRV.setAdapter(courseListAdapter);
        homeSRL.finishRefresh();
    }

    @Override
    public void loadMyCourseListError(int code, String message) {
        // Reselecting the last good tab fires onTabSelected again, which resets xTabPosition and
        // re-requests that tab. Example: tab 1 loaded, the user picks tab 3, the request fails, so
        // tab 1 is selected and getCourseList with "60" runs again.
        homeCourseTypeTL.getTabAt(lastTabPosition).select();
        homeCourseSRL.setRefreshing(false);
        homeSRL.finishRefresh();
        ToastUtils.showShortToast(message);
    }

    @Override
    public void loadTrainingListSuccess(List<TrainingInfo> trainingInfos) {
        homeSRL.finishRefresh();
        // Replaces the training rows instead of appending, so repeated refreshes do not duplicate
        // items.
        mTrainAdapter.addAllAfterClear(trainingInfos);
    }

    @Override
    public void loadTrainingListError(int code, String message) {
        homeSRL.finishRefresh();
        ToastUtils.showShortToast(message);
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void setPresenter(HomeContract.Presenter presenter) {
    }


    /**
     * Receives the single fix requested in initLocation and, on success, moves on to the camera
     * permission step.
     */
    class MyAMapLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Logs the previous coordinates, before this fix is read.
            Log.e("cc", latitude + "维度==" + longitude);
            // A null location is ignored, so the progress overlay stays visible in that case.
            if (null != amapLocation) {
                progress.setVisibility(View.GONE);
                // Only error code 0 counts as a fix; the type and accuracy read below are not
                // stored.
                if (amapLocation.getErrorCode() == 0) {
                    Log.d("success", "定位成功测试");
                    //errCode等于0代表定位成功，其他的为定位失败
                    int type = amapLocation.getLocationType();
                    //获取纬度
                    latitude = amapLocation.getLatitude();
                    //获取经度
                    longitude = amapLocation.getLongitude();
                    //获取精度信息
                    float accuracy = amapLocation.getAccuracy();
                    //地址
                    address = amapLocation.getAddress();

                    // The flag is set just before the check, so each successful fix goes on to
                    // goToScanner and the flag is false again afterwards.
                    finishLocation = true;
                    if (finishLocation) {
                        goToScanner();
                        finishLocation = false;
                    }
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                    // A failed fix ends the chain; the user has to tap scan again.
                    ToastUtils.showShortToast("定位失败,请重新扫描二维码");
                    // Also logs the app's signing certificate fingerprint produced by sHA1.
                    Log.e("AmapError", "sh=" + sHA1(getActivity()));
                }
            }
        }
    }

    private void goToScanner() {
        // Asks for the camera; once granted, the scanner opens for a result with the stored fix
        // attached.
        XXPermissions.with(this)
                .permission("android.permission.CAMERA")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        ARouter.getInstance().build("/scan/ScsnnerQrActivity")
                                .withCharSequence("longitude", String.valueOf(longitude))
                                .withCharSequence("latitude", String.valueOf(latitude))
                                .withCharSequence("address", String.valueOf(address))
                                .navigation(getActivity(), REQUEST_SCAN_CODE);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtils.showLongToast("你已拒绝相机权限，无法使用签到功能，如需开启，请前往手机设置界面打开相机权限");
                    }
                });
    }

    /**
     * 获取应用签名
     */
    public static String sHA1(Context context) {
        // Hashes the first signing certificate with SHA1 and formats it as uppercase hex pairs
        // joined by colons. Example: bytes 0x0A, 0xFF become "0A:" and "FF:", giving "0A:FF" once
        // the trailing colon is removed.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is used, even when the package reports several.
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF removes sign extension, so byte -1 becomes 255 and then "FF"
                // instead of a negative value.
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                // Single-digit values are zero-padded so every byte takes exactly two characters.
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Drops the colon left after the last byte.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Returns null when the package cannot be found or SHA1 is unavailable; callers get no
        // fingerprint in that case.
        return null;
    }

}
