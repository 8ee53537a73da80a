/*
 * Drives the profile tab: it shows the user's name, group, credit and avatar fetched by
 * UserInfoPresenter, and sends menu taps to activities or ARouter paths. Logout goes through the
 * presenter, and responseLoginOut then clears the stored user and opens the login screen. Changing
 * the avatar is a chain: permission check, then a popup to pick camera or gallery, then a UCrop
 * square crop, then an upload, then a call that sets the uploaded photo as the avatar. The fields
 * imageUri and cropFileName carry state between the steps that start an activity and
 * onActivityResult. Only loadDatas creates userInfoPresenter, which onResume, onHiddenChanged and
 * onClick then use.
 */
package com.example.module.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.example.module.common.Loading.TipDialog;
import com.example.module.common.base.BaseFragment;
import com.example.module.common.activity.WebActivity;
import com.example.module.common.bean.User;
import com.example.module.common.utils.AlertDialogUtils;
import com.example.module.common.utils.MacUtil;
import com.example.module.common.utils.TimeUtil;
import com.example.module.common.utils.ToastUtils;
import com.example.module.me.activity.FeedbackActivity;
import com.example.module.me.activity.MyCourseActivity;
import com.example.module.me.activity.ClassHourFileActivity;
import com.example.module.me.activity.SetActivity;
import com.example.module.me.bean.UserInfoBean;
import com.example.module.me.contract.ChangeAvatarCallback;
import com.example.module.me.contract.UserInfoInterface;
import com.example.module.me.presenter.ChangeUserAvatarPresenter;
import com.example.module.me.presenter.UserInfoPresenter;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, UserInfoInterface, ChangeAvatarCallback {

    private ImageView myAvatarIv;
    private TextView personalUserNameTv;
    private TextView personalTotalCreditTv;
    private TextView personalNeedCreditTv;
    private TextView personalScoreRankTv;
    private TextView myGroupNameTV;
    private TextView companyTv;
    private TipDialog tipDialog;

    private Button quitBtn;
    private LinearLayout personalStudyScoreLL;
    private LinearLayout personalCourseLL;
    private LinearLayout mycourseLL;
    private LinearLayout personalExamLL;
    private LinearLayout personalGuideLL;
    private LinearLayout personalSetLL;
    private LinearLayout personalFeedbackLL;
    private ImageView scanloginIv;
    private ImageView messageIv;
    private ImageView personalSetI;
    private TextView personalStudyScoreTV;
    private TextView personalCourseTV;
    private TextView mycourseTV;
    private TextView personalExamTV;
    private TextView personalxueshiTV;
    private TextView personalpxTV;
    private TextView personalGuideTV;
    private TextView personalDownTV;
    private TextView personalFeedbackTV;
    private TextView personalSetTV;
    private LinearLayout personalDownLL;
    private LinearLayout personalxueshiL;

    /**
     * Views inside the photo source popup; they are looked up once, when showPopupWindow first
     * builds the popup.
     */
    private TextView tv_first;
    private TextView tv_second;
    private TextView tv_cancel;
    private RelativeLayout relativeLayout;
    private PopupWindow popWindow;

    private ChangeUserAvatarPresenter changeUserAvatarPresenter;
    private UserInfoPresenter userInfoPresenter;

    /**
     * Passed to the AlertDialogUtils helpers and dismissed in onDestroy and responseLoginOut
     * whenever it is non-null.
     */
    AlertDialog alertDialog;
    /**
     * Set by getPicFromCamera to the content Uri the camera writes into, then read back when the
     * TAKE_PICTURE result arrives.
     */
    private Uri imageUri;
    /**
     * ALBUM_REQUEST_CODE and TAKE_PICTURE tell the two photo sources apart in onActivityResult;
     * the crop result is matched on UCrop.REQUEST_CROP.
     */
    private static final int ALBUM_REQUEST_CODE = 1;
    private static final int TAKE_PICTURE = 2;
    private static final int CROP_REQUEST_CODE = 3;
    private LinearLayout editDataLat;
    /**
     * Name of the newest cropped file in the cache folder; cropPhoto sets it and the crop result
     * reads it, so only the latest crop can be found.
     */
    private String cropFileName;
    private final int REQUEST_SCAN_CODE = 100;

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    public MeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    @Override
    public void initViews() {
        // Every lookup goes through getView(), so this must run after onCreateView has returned
        // the inflated layout, or getView() is null.
        messageIv = getView().findViewById(R.id.messageIv);
        personalDownTV = getView().findViewById(R.id.personalDownTV);
        myAvatarIv = getView().findViewById(R.id.myAvatarIv);
        personalDownLL = getView().findViewById(R.id.personalDownLL);
        personalStudyScoreLL = getView().findViewById(R.id.personalStudyScoreLL);
        myGroupNameTV = getView().findViewById(R.id.myGroupNameTV);
        companyTv = getView().findViewById(R.id.companyTv);
        personalCourseLL = getView().findViewById(R.id.personalCourseLL);
        mycourseLL = getView().findViewById(R.id.mycourseLL);
        personalExamLL = getView().findViewById(R.id.personalExamLL);
        personalxueshiL = getView().findViewById(R.id.personalxueshiL);
        personalGuideLL = getView().findViewById(R.id.personalGuideLL);
        personalFeedbackLL = getView().findViewById(R.id.personalFeedbackLL);
        personalSetI = getView().findViewById(R.id.personalSetI);
        personalUserNameTv = getView().findViewById(R.id.personalUserNameTv);
        quitBtn = getView().findViewById(R.id.quitBtn);

        personalStudyScoreTV = getView().findViewById(R.id.personalStudyScoreTV);
        personalCourseTV = getView().findViewById(R.id.personalCourseTV);
        mycourseTV = getView().findViewById(R.id.mycourseTV);
        personalExamTV = getView().findViewById(R.id.personalExamTV);
        personalxueshiTV = getView().findViewById(R.id.personalxueshiTV);
        personalpxTV = getView().findViewById(R.id.personalpxTV);
        personalGuideTV = getView().findViewById(R.id.personalGuideTV);
        personalFeedbackTV = getView().findViewById(R.id.personalFeedbackTV);

        // setTextFace also sets the font on quitBtn, so quitBtn must be assigned above before
        // these calls; each call loads the font from assets again.
        setTextFace(personalStudyScoreTV);
        setTextFace(personalCourseTV);
        setTextFace(mycourseTV);
        setTextFace(personalExamTV);
        setTextFace(personalxueshiTV);
        setTextFace(personalpxTV);
        setTextFace(personalGuideTV);
        setTextFace(personalDownTV);
        setTextFace(personalFeedbackTV);

        // All these views share one listener, and onClick tells them apart by view id.
        personalDownLL.setOnClickListener(this);
        personalpxTV.setOnClickListener(this);
        myAvatarIv.setOnClickListener(this);
        personalStudyScoreLL.setOnClickListener(this);
        personalCourseLL.setOnClickListener(this);
        mycourseLL.setOnClickListener(this);
        personalExamLL.setOnClickListener(this);
        personalxueshiL.setOnClickListener(this);
        personalGuideLL.setOnClickListener(this);
        personalFeedbackLL.setOnClickListener(this);
        personalSetI.setOnClickListener(this);
        messageIv.setOnClickListener(this);
        quitBtn.setOnClickListener(this);
        // The dialog registers this fragment as its yes listener, so its confirm tap also lands in
        // onClick.
        tipDialog = new TipDialog.Builder(getContext())
                .setYesClickListener(this)
                .setStrContent("是否退出")
                .create();
    }

    /**
     * Applies the asset font both to the given view and to quitBtn, so quitBtn is restyled on
     * every call.
     */
    private void setTextFace(TextView tv) {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "FZSSJW_0.TTF");
        tv.setTypeface(tf);
        quitBtn.setTypeface(tf);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Showing a fragment again through hide/show does not call onResume, so the user info is
     * fetched here when it becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            userInfoPresenter.getUserInfoRequest();
        }

    }

    /**
     * Both presenters get this fragment as their callback, and replies come back through
     * responseUserInfo, responseLoginOut and the avatar callbacks below.
     */
    @Override
    public void loadDatas() {
        userInfoPresenter = new UserInfoPresenter(this, getHoldingActivity());
        userInfoPresenter.getUserInfoRequest();
        changeUserAvatarPresenter = new ChangeUserAvatarPresenter(this, getHoldingActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the user info again on each resume, for example after returning from the
        // settings or crop screens; it relies on loadDatas having created the presenter.
        userInfoPresenter.getUserInfoRequest();
    }

    /**
     * A single handler serves both the main screen views and the popup's first and second items;
     * anything not matched is ignored.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.personalStudyScoreLL) {
            getContext().startActivity(new Intent(getContext(), ClassHourFileActivity.class));
        } else if (viewId == R.id.personalCourseLL) {
            getContext().startActivity(new Intent(getContext(), MyCourseActivity.class));
        } else if (viewId == R.id.mycourseLL) {
            getContext().startActivity(new Intent(getContext(), MyCourseActivity.class));
        } else if (viewId == R.id.personalpxTV) {
            // This route passes the holding activity as context; the other ARouter routes use the
            // default one.
            ARouter.getInstance().build("/trainclass/MyTrainingListActivity").navigation(getHoldingActivity());
        } else if (viewId == R.id.personalExamLL) {
            ARouter.getInstance().build("/exam/OnLineExamActivity").navigation();
        } else if (viewId == R.id.personalxueshiL) {
            ARouter.getInstance().build("/trainclass/TrainArchivesActivity").navigation();
        } else if (viewId == R.id.personalGuideLL) {
            // WebActivity receives the page address and its title as the "URL" and "Title" extras.
            startActivity(new Intent(getActivity(), WebActivity.class).putExtra("URL", Constants.Guide).putExtra("Title", "使用指南"));
        } else if (viewId == R.id.personalFeedbackLL) {
            getContext().startActivity(new Intent(getContext(), FeedbackActivity.class));
        } else if (viewId == R.id.personalSetI) {
            getContext().startActivity(new Intent(getContext(), SetActivity.class));
        } else if (viewId == R.id.quitBtn) {
            AlertDialogUtils.showExitLogin(alertDialog, getContext());
        } else if (viewId == R.id.tv_yes) {
            // Sends the device MAC and the user's sign to the server; on success the presenter
            // calls responseLoginOut.
            userInfoPresenter.loginOut(MacUtil.getAdresseMAC(getHoldingActivity()),User.getInstance().getSign());
        } else if (viewId == R.id.myAvatarIv) {

            // When no one is logged in, the avatar tap does nothing.
            if (User.getInstance().isLogin()) {
                XXPermissions.with(getActivity())
                        .permission(Permission.CAMERA)
                        .permission(Permission.READ_EXTERNAL_STORAGE)
                        .permission(Permission.WRITE_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // all is true only when every requested permission was granted; a
                                // partial grant shows the toast and no popup.
                                if (all) {
                                    // The label order matters: the first item leads to the camera
                                    // branch and the second to the gallery branch below.
                                    showPopupWindow(view, "拍照", "从图库选择");
                                } else {
                                    ToastUtils.showLongToast("你已拒绝相机权限或文件管理权限，无法使用头像更换识别功能，如需开启，请前往手机设置界面打开相机权限或文件管理权限");
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                ToastUtils.showLongToast("你已拒绝相机权限和文件管理权限，无法使用头像更换识别功能，如需开启，请前往手机设置界面打开相机权限或文件管理权限");
                            }
                        });
            }
        } else if (viewId == R.id.personalDownLL) {
            ARouter.getInstance().build("/down/DownVideoActivity").navigation();
        } else if (viewId == R.id.messageIv) {
            ARouter.getInstance().build("/home/MessageActivity").navigation();
        } else if (viewId == R.id.first) {
            // Dismisses the popup after starting the camera, so the popup is closed by the time
            // the result comes back.
            getPicFromCamera();
            popWindow.dismiss();

        } else if (viewId == R.id.second) {
            getPicFromAlbm();
            popWindow.dismiss();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void responseUserInfo(UserInfoBean userInfoBean) {
        // A null reply leaves the views showing whatever they showed before.
        if (userInfoBean == null) {
            return;
        }
        personalUserNameTv.setText(userInfoBean.getUsername());
        // Joining " " onto the name turns a null username into the text "null " instead of passing
        // null to the log call.
        Log.e("personalUserNameTv",userInfoBean.getUsername()+" ");
        myGroupNameTV.setText(userInfoBean.getGroupName());
        // companyTv is filled with the training credit value, not with a company name.
        companyTv.setText( userInfoBean.getTrainningCredit());
        // The placeholder and the error image are the same default photo, so a missing or failed
        // avatar looks the same as one that is loading.
        Glide.with(getActivity())
                .load(userInfoBean.getUserPhoto())
                .placeholder(R.mipmap.me_photo)
                .dontAnimate()
                .error(R.mipmap.me_photo)
                .into(myAvatarIv);
    }

    @Override
    public void responseLoginOut() {
        // reset() clears the user in memory, and save() then writes the cleared state so it stays
        // cleared after a restart.
        User.getInstance().reset();
        User.getInstance().save();
        ARouter.getInstance().build("/main/LoginActivity").navigation();
        // Finishing the holding activity keeps the back button from returning to the profile
        // screen after logout.
        getHoldingActivity().finish();
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onUploadUserPhotoSuc(String photoUrl) {
        // Second stage of the avatar change: the address returned by the upload is handed to
        // setUserPhoto, which reports back through onSetUserPhotoSuc or one of the failure
        // callbacks.
        changeUserAvatarPresenter.setUserPhoto(photoUrl);
    }

    @Override
    public void onUploadUserPhotoFail(int type, String message) {
        // A 401 type opens the shared session dialog; every other failure just shows the server
        // message.
        if (type == 401) {
            AlertDialogUtils.show401Dialog(alertDialog, getContext(), true);
        } else {
            ToastUtils.showShortToast(message);
        }
    }

    @Override
    public void onSetUserPhotoSuc(String photoUrl) {
        ToastUtils.showShortToast("头像修改成功");
        Log.e("onSetUserPhotoSuc",Constants.AVATAR_HEAD+photoUrl);
        // The server returns only the file name, so the base folder is joined on before it is
        // stored; e.g. "a.jpg" becomes AVATAR_HEAD followed by "a.jpg", and save() writes it out.
        User.getInstance().setUserPhoto(Constants.AVATAR_HEAD+photoUrl);
        User.getInstance().save();

        Glide.with(getHoldingActivity())
                .load(Constants.AVATAR_HEAD+photoUrl)
                .into(myAvatarIv);
    }

    @Override
    public void onSetUserPhotoFail(int type, String message) {
        ToastUtils.showShortToast(message);
    }

    @Override
    public void onSetUserPhotoError(String message) {
        ToastUtils.showShortToast(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results for the three stages of the avatar change arrive here: the gallery pick or the
        // camera shot leads to cropPhoto, and the crop leads to the upload.
        switch (requestCode) {
            case ALBUM_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // For a gallery pick, the chosen image's Uri comes back as the result data.
                    Uri uri = intent.getData();
                    cropPhoto(uri);
                }
                break;

            case TAKE_PICTURE:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera was given EXTRA_OUTPUT, so the photo is read from the imageUri
                    // saved before it launched, not from the result intent.
                    cropPhoto(imageUri);
                }
                break;

            case UCrop.REQUEST_CROP:
                // The upload starts whenever a result intent is present, and it reads the file
                // under cropFileName from the cache folder that cropPhoto chose.
                if (intent != null) {
                    changeUserAvatarPresenter.uploadUserPhoto(new File(getContext().getCacheDir(), cropFileName), "ImageUser");
                }
                break;
        }
    }

    //从相册选择图片
    private void getPicFromAlbm() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, ALBUM_REQUEST_CODE);
    }


    //打开相机
    private void getPicFromCamera() {
        // Creates a folder under the external storage root if it is missing, and each photo gets a
        // timestamped file name in it.
        String path = Environment.getExternalStorageDirectory() + "/shundeganbu/";
        File rootFile = new File(path);
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }
        String fileName = TimeUtil.getNowTime("yyyyMMddhhmmss");
        File file = new File(path + fileName + ".jpg");
        // The authority is the package name plus ".fileProvider", so it must match the provider
        // the app declares; the camera gets a content Uri rather than a file path.
        imageUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileProvider", file);//通过FileProvider创建一个content类型的Uri
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, TAKE_PICTURE);

    }

    /**
     * UCrop开始裁剪图片
     */
    private void cropPhoto(Uri uri) {
        // Each crop writes to a new timestamped file in the app cache folder and records its name
        // in cropFileName for the result handler.
        UCrop.Options options = new UCrop.Options();
        cropFileName = "crop_cache" + TimeUtil.getNowTime("yyyyMMddhhmmss") + ".jpg";
        Uri destinationUri = Uri.fromFile(new File(getContext().getCacheDir(), cropFileName));
        UCrop uCrop = UCrop.of(uri, destinationUri);

        // A fixed 1:1 ratio makes every avatar square, and zoom is capped at three times.
        options.withAspectRatio(1, 1);      // 裁剪宽高比 1:1
        options.setToolbarTitle("裁剪");     // 标题
        options.setMaxScaleMultiplier(3);   // 设置最大缩放比例
        options.setHideBottomControls(true);  // 设置是否显示底部控制条
        options.setToolbarColor(Color.parseColor("#B2000C"));  // 设置标题栏颜色
        options.setStatusBarColor(Color.parseColor("#B2000C"));
        uCrop.withOptions(options);
        // Starting with the fragment variant sends the result to this fragment's onActivityResult
        // under UCrop.REQUEST_CROP.
        uCrop.start(getContext(), this);
    }


    public void showPopupWindow(View parent, String first, String second) {
        // The popup is built only once, so the first and second labels given on the first call
        // stay in place, even if later calls pass different text.
        if (popWindow == null) {
            View view = LayoutInflater.from(getContext()).inflate(
                    R.layout.pop_select_photo, null);
            popWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
            initPop(view, first, second);
            popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
            popWindow.setFocusable(true);// 获取焦点
            popWindow.setOutsideTouchable(true);// 是否允许在外点击消失
            // A background drawable is set so that touches outside the popup can dismiss it, as
            // setOutsideTouchable needs a background to take effect.
            popWindow.setBackgroundDrawable(new BitmapDrawable());
            popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // The popup fills the window and is centred over the given parent view.
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * The two option views send their taps to the fragment's onClick by their ids R.id.first and
     * R.id.second, while cancel and the surrounding area only dismiss the popup.
     */
    public void initPop(View view, String first, String second) {
        relativeLayout = view.findViewById(R.id.rl_dismiss);
        tv_first = view.findViewById(R.id.first);
        tv_second = view.findViewById(R.id.second);
        tv_cancel = view.findViewById(R.id.cancel);
        tv_first.setText(first);
        tv_second.setText(second);
        tv_cancel.setText("取消");

        tv_first.setOnClickListener(this);
        tv_second.setOnClickListener(this);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

    }


}
