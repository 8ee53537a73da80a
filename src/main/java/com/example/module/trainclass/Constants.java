/*
 * Holds, as constants, the server endpoint addresses used by the training-class screens, each with
 * its purpose noted beside it. Fields in an interface are implicitly public static final, so
 * callers read them as Constants.NAME without an instance. PxbFragment reads TRAIN_TYPE_LIST for
 * its tabs and GET_TRAIN_CLASS for each page of classes.
 */
package com.example.module.trainclass;

public interface Constants {

    /**
     * GET_TRAIN_CLASS and GET_TRAINING_LIST name the same path and differ only by a trailing
     * question mark; callers pass these strings unchanged as the request URL, so keep each one
     * exactly as it is.
     */
    String GET_TRAIN_CLASS = "https://www.training.example/api/apptraining/GetTrainingClass?";  //培训班列表（下拉刷新，上拉加载）
    String GET_TRAINING_LIST = "https://www.training.example/api/apptraining/GetTrainingClass";  //培训班列表（下拉刷新，上拉加载）分类
    String UPDATE_TRAINING_STUDENTUP = "https://www.training.example/api/apptraining/UpdateTrainingStudentup?";  //学员报名接口
    String UPDATE_TRAINING_STUDENTDOWN = "https://www.training.example/api/apptraining/UpdateTrainingStudentdown?"; //退出报名接口
    String GET_TRAINING_DETAIL = "https://www.training.example/api/apptraining/GetTrainingDetail?";  //获取培训班详情
    /**
     * TRAIN_TYPE_LIST and GET_TRAINING_TYPE also share a path, and only TRAIN_TYPE_LIST has the
     * question mark.
     */
    String TRAIN_TYPE_LIST = "https://www.training.example/api/apptraining/GetTrainingTypeList?";  //获取培训班频道类型列表
    String GET_USER_TRAINING_INFO = "https://www.training.example/api/apptraining/GetUserTrainingInfo";  //获取用户培训信息
    String GET_MyTRAINING_CLASS = "https://www.training.example/api/apptraining/GetMyTrainingClass";  //获取我的培训班
    String UPDATE_FILE = "https://www.training.example/api/apptraining/UpdateUserTrainingPaper";  //上传作业
    String DEl_TRAINING_Paper = "https://www.training.example/api/apptraining/DelTrainingPaper?";         //删除作业
    String GET_TRAINING_Paper = "https://www.training.example/api/apptraining/GetTrainingPaper?";         //获取培训班作业列表
    String GET_TRAIN_SCHEDULE = "https://www.training.example/api/apptraining/GetTrainingSchedule";         //获取培训班日程
    String GET_TRAINING_TYPE = "https://www.training.example/api/apptraining/GetTrainingTypeList";         //获取培训班类型列表
    String UPDATE_TRAIN_APPRAISE = "https://www.training.example/api/apptraining/UpdateUserTrainingAppraise";         //用戶对培训班内容进行评价
    String UPDATE_TEACHER_TRAIN = "https://www.training.example/api/apptraining/UpdateTeacherTrainingAppraise";         //对培训班教师进行评价
    String GET_TRAIN_APPRAISE_LIST = "https://www.training.example/api/apptraining/GetTrainingAppraiseList";         //获取评价列表
    String GET_TRAIN_APPRAISE_USER = "https://www.training.example/api/apptraining/GetTrainingAppraiseByUser";         //获取用户的评价
    /**
     * GetAppraiseQuestion and the three entries after it use method-style names, unlike the
     * upper-case constants around them, so refer to them by these exact names.
     */
    String GetAppraiseQuestion = "https://www.training.example/api/apptraining/GetAppraiseQuestion?";         //获取评价问题
    String UpdateUserAppraise = "https://www.training.example/api/apptraining/UpdateUserAppraise?";         //培训班全部评价
    String GetServiceQuestion = "https://www.training.example/api/apptraining/GetServiceQuestion?";         //获取服务评价问题
    String UpdateUserServiceAppraise = "https://www.training.example/api/apptraining/UpdateUserServiceAppraise?";         //提交服务评价
    String TRAIN_SIGN_IN = "https://www.training.example/api/apptraining/TrainingSignIn?";         //签到
    String GET_CLASS_COURSE = "https://www.training.example/api/apptraining/GetClassCourseInfoList?";         // 获取 单个培训课程列表 group 数据
    //文件上传
    String UPLOAD_ATTACHMENT = "https://www.training.example/api/appmfile/ToLead";
    String GET_PX_SIGN_LIST = "https://www.training.example/api/apptraining/GetUserSignInList?";   //获取我的考勤记录
}
