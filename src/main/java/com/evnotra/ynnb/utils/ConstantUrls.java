/*
 * Central table of HTTP endpoint addresses that network code reads by field name; there are no
 * methods, no mutable state and no required call order. The first block holds complete absolute
 * addresses that all share one host and web-app root. From the sign-in section onward, each
 * address instead joins a base prefix field from Constants with a relative service path. Moving
 * the first block to another host means editing every literal, while the second block follows
 * whichever Constants prefix it names.
 */
package com.evnotra.ynnb.utils;

/**
 * Only static constants are declared, so nothing is instantiated or changed at run time. The
 * literal-only fields in the first block are compile-time constants, so the Java compiler copies
 * their text into each class that reads them. After editing one, rebuild those callers as well as
 * this class, or they keep the old address.
 */
public class ConstantUrls {
    //url
    public static final String GET_QINIU_IMAGE_TOKEN = "http://branch-api.example/nursing-branch-web/qiniu/getToken";

    /**
     * This bind address and the unbind one below sit under the app-api path. BIND_JPUSH_DEVICE
     * further down is a separate address built from a Constants prefix, so editing one leaves the
     * other untouched.
     */
    public static final String DEVICE_BUND_JPUSH = "http://branch-api.example/nursing-branch-web/app-api/device/bund";//绑定推送设备

    public static final String DEVICE_UNBUND_JPUSH = "http://branch-api.example/nursing-branch-web/app-api/device/unbund";//解绑推送设备

    /**
     * This login path sits directly under the web-app root, without the app-api segment its
     * neighbours carry. A change applied to the app-api part of the other addresses should not be
     * copied here as is.
     */
    public static final String POST_CNA_LOGIN = "http://branch-api.example/nursing-branch-web/auth/user/mobilelogin";//手机登录(返回参数)

//    注册
    public static final String POST_CNA_VER_CODE = "http://branch-api.example/nursing-branch-web/app-api/auth/mobile/code";//注册获取验证码

    /**
     * This is the middle step of the registration group, between requesting the code and
     * POST_CNA_REG. Only the segment after mobile differs among the three: code, checkcode and
     * register.
     */
    public static final String POST_CNA_CHECK_CODE = "http://branch-api.example/nursing-branch-web/app-api/auth/mobile/checkcode";//注册校验验证码

    public static final String POST_CNA_REG = "http://branch-api.example/nursing-branch-web/app-api/auth/mobile/register";//注册

//  忘记密码
    public static final String POST_CNA_PWD_CODE = "http://branch-api.example/nursing-branch-web/app-api/findpwd/mobile/code";//忘记密码获取验证码


    /**
     * Password recovery mirrors the registration group with findpwd in place of auth. Its last
     * step is reset, where registration has register.
     */
    public static final String POST_CNA_PWD_CODE_CHECK = "http://branch-api.example/nursing-branch-web/app-api/findpwd/mobile/checkcode";//忘记密码校验验证码

    public static final String POST_CNA_PWD_RE = "http://branch-api.example/nursing-branch-web/app-api/findpwd/mobile/reset";//忘记密码重置密码

    /**
     * The recruitment list reads through a job/read path, unlike the resume reads further down,
     * which sit under resume/read.
     */
    public static final String POST_CNA_RECRUIT = "http://branch-api.example/nursing-branch-web/app-api/job/read/list";//护聘招聘获取数据

//    资源

    public static final String GET_NEWS_LIST = "http://branch-api.example/nursing-branch-web/app-api/articleItem/pageList";//分页列表查询

    public static final String GET_NEWS_BANNER = "http://branch-api.example/nursing-branch-web/app-api/banner/list";//轮播列表（分页查询）

    /**
     * The research-project addresses share the researchProject segment and differ only in their
     * final element: list, detail, declare and myApprovalList.
     */
    public static final String GET_PROJECT_LIST = "http://branch-api.example/nursing-branch-web/app-api/researchProject/list";

    public static final String GET_PROJECT_DETAIL = "http://branch-api.example/nursing-branch-web/app-api/researchProject/detail";

    public static final String POST_PROJECT_DECLARE = "http://branch-api.example/nursing-branch-web/app-api/researchProject/declare";

    public static final String GET_MY_PROJECT_LIST = "http://branch-api.example/nursing-branch-web/app-api/researchProject/myApprovalList";

    /**
     * The four user-message addresses share the userMsg segment; page, count, read and del are the
     * only parts that differ. This family is separate from the push-message addresses in the
     * second block.
     */
    public static final String GET_USER_MESSAGE = "http://branch-api.example/nursing-branch-web/app-api/userMsg/page";

    public static final String GET_USER_MESSAGE_COUNT = "http://branch-api.example/nursing-branch-web/app-api/userMsg/count";

    public static final String GET_USER_MESSAGE_READ = "http://branch-api.example/nursing-branch-web/app-api/userMsg/read";

    public static final String GET_USER_MESSAGE_DEL = "http://branch-api.example/nursing-branch-web/app-api/userMsg/del";

//    护聘系列

    public static final String GET_RESUME_DETAIL = "http://branch-api.example/nursing-branch-web/app-api/resume/read/detail";

    /**
     * The two resume reads sit under resume/read, while the three edits after them sit under
     * resume/write.
     */
    public static final String GET_RESUME_READ_COMPLETE = "http://branch-api.example/nursing-branch-web/app-api/resume/read/complete";

    /**
     * Resume editing is split into one write address per section: base information, education and
     * job experience. A screen that changes several sections therefore needs a call to each
     * matching constant.
     */
    public static final String UPDATE_BASE_EXPERIENCE = "http://branch-api.example/nursing-branch-web/app-api/resume/write/base";

    public static final String UPDATE_EDU_EXPERIENCE = "http://branch-api.example/nursing-branch-web/app-api/resume/write/edu";

    public static final String UPDATE_JOB_EXPERIENCE = "http://branch-api.example/nursing-branch-web/app-api/resume/write/job";

    /**
     * The user-file addresses share the userFile segment; list, del and isUpOver are the differing
     * final elements.
     */
    public static final String GET_MY_FILE_LIST = "http://branch-api.example/nursing-branch-web/app-api/userFile/list";

    public static final String GET_DEL_FILE = "http://branch-api.example/nursing-branch-web/app-api/userFile/del";

    public static final String GET_UP_FILE_STATUS = "http://branch-api.example/nursing-branch-web/app-api/userFile/isUpOver";

    public static final String POST_RECRUIT_CV = "http://branch-api.example/nursing-branch-web/app-api/postResume/post";

    /**
     * Course likes and favourites each come as a do/undo pair of addresses. The action is carried
     * by which constant a caller picks, not by a value sent to a shared address.
     */
    public static final String GET_COURSE_INFO_LIST = "http://branch-api.example/nursing-branch-web/app-api/course/info/list";

    public static final String GET_COURSE_INFO_DETAIL = "http://branch-api.example/nursing-branch-web/app-api/course/info/detail";

    public static final String GET_COURSE_INFO_LIKEDO = "http://branch-api.example/nursing-branch-web/app-api/course/like/do";

    public static final String GET_COURSE_INFO_LIKEUNDO = "http://branch-api.example/nursing-branch-web/app-api/course/like/undo";

    public static final String GET_COURSE_INFO_FAVDO = "http://branch-api.example/nursing-branch-web/app-api/course/fav/do";

    public static final String GET_COURSE_INFO_FAVUNDO = "http://branch-api.example/nursing-branch-web/app-api/course/fav/undo";

    public static final String GET_COURSE_FAV_LIST = "http://branch-api.example/nursing-branch-web/app-api/course/info/favlist";

    /**
     * Course questions have three addresses: page for the general list, add to post, and myPage
     * for the current user's own questions.
     */
    public static final String GET_COURSE_QUESTION_LIST = "http://branch-api.example/nursing-branch-web/app-api/courseQuestion/page";

    public static final String GET_COURSE_INFO_VIEWDO = "http://branch-api.example/nursing-branch-web/app-api/course/view/do";

    public static final String GET_COURSE_QUESTION_ADD = "http://branch-api.example/nursing-branch-web/app-api/courseQuestion/add";

    public static final String GET_COURSE_QUESTION_MY = "http://branch-api.example/nursing-branch-web/app-api/courseQuestion/myPage";

    /**
     * Profile edits go to user/profileopt/edit, outside the resume family, so changing resume
     * paths does not affect this one.
     */
    public static final String POST_USER_INFO = "http://branch-api.example/nursing-branch-web/app-api/user/profileopt/edit";

    /**
     * The train addresses mirror the course ones above with train in place of course. Each course
     * constant, from list through view/do, has a train counterpart with the same suffix.
     */
    public static final String GET_TRAIN_INFO_LIST = "http://branch-api.example/nursing-branch-web/app-api/train/info/list";

    public static final String GET_TRAIN_INFO_DETAIL = "http://branch-api.example/nursing-branch-web/app-api/train/info/detail";

    public static final String GET_TRAIN_INFO_LIKEDO = "http://branch-api.example/nursing-branch-web/app-api/train/like/do";

    public static final String GET_TRAIN_INFO_LIKEUNDO = "http://branch-api.example/nursing-branch-web/app-api/train/like/undo";

    public static final String GET_TRAIN_INFO_FAVDO = "http://branch-api.example/nursing-branch-web/app-api/train/fav/do";

    public static final String GET_TRAIN_INFO_FAVUNDO = "http://branch-api.example/nursing-branch-web/app-api/train/fav/undo";

    public static final String GET_TRAIN_FAV_LIST = "http://branch-api.example/nursing-branch-web/app-api/train/info/favlist";

    public static final String GET_TRAIN_INFO_VIEWDO = "http://branch-api.example/nursing-branch-web/app-api/train/view/do";
    //-------------------------------------以下为护理部接口-----------------------------------------------
    //签到相关
    public static final String SIGN_EVERYDAY = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/nurse/account/v2.8.1/signIn";//签到接口
    /**
     * From here on, each relative path begins with a slash after the prefix. A prefix that already
     * ends in a slash would therefore produce a double slash in the joined address.
     */
    public static final String GET_SIGN_STATE_TODAY = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/nurse/account/v2.8.1/signState";//签到信息查询接口
    //积分金币相关
    public static final String GET_MY_GOLD_COUNT =  Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/account/gold/andPoint/count";//我的金币个数
    /**
     * Both the task list and the count above sit under the account path on the same prefix. Only
     * the task list carries a version element.
     */
    public static final String GET_TASK_LIST = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/account/point/v2.8.1/taskList";//获取任务列表
    /**
     * This address is built on HTTP_REQUEST_PREFIX with the care-nurse segment written out, where
     * its neighbours use NURSE_PROJECT_HTTP_REQUEST_PREFIX. Changing either prefix field leaves
     * the addresses built on the other unaffected.
     */
    public static final String GET_DUIBA_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/duiba/buildUrlWithSign";//获取带签名的兑换页面链接
    //推送消息相关
    public static final String BIND_JPUSH_DEVICE = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/pushMessage/bindJPushDevice";//绑定设备接口
    /**
     * The single-message read update and the per-category summary below share the
     * businessRecevicePushMessage segment on the nurse-project prefix.
     */
    public static final String UPDATE_MESSAGE_READ_STATUS = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/businessRecevicePushMessage/updateReadStatus";//根据消息id来更新消息的读取状态为已读
    public static final String GET_MESSAGE_SORT_FROM_CARE = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/businessRecevicePushMessage/getNoReadNumAndLatestNews";//根据指定护士ID来获取针对消息分类来查询的最新消息和未读消息数量
    /**
     * The two bulk operations on care messages, marking all read and deleting all, use
     * HTTP_REQUEST_PREFIX with care-nurse spelled out. The single-message, count and paging
     * addresses around them use the nurse-project prefix instead.
     */
    public static final String SET_ALL_CARE_MSG_READ = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/businessRecevicePushMessage/makeAllMessageReadByAccountId";//根据账户ID将消息全部标记为已读
    public static final String DELETE_ALL_CARE_MSG_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/businessRecevicePushMessage/deleteAllMessageByAccountId";//根据账户id删除该账户下所有的推送消息
    /**
     * Unread counts exist separately for this family and for the train family
     * (GET_UNREAD_MSG_COUNT_FROM_TRAIN), so a combined total needs both addresses.
     */
    public static final String GET_UNREAD_MSG_COUNT_FROM_NURSE = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/businessRecevicePushMessage/getNoReadNum";//根据护士id查询未读消息的数量
    public static final String GET_NURSE_RECEIVING_MSGS_URL = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/businessRecevicePushMessage/pageByNurseId";//根据护士的ID分页获取护士的推送消息
    //转诊相关
    public static final String POST_PATIENT_INFO = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/patient/account/v2.7.5/patientInfo";//获取用户信息接口（转诊护士端APP）
    //注册相关
    public static final String GET_SWITCH_HSPT_INFO = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/nurse/mechanism/controlLimit";//获取监测模式切换治疗模式的医院信息列表
    /**
     * Audit submission sits under nurse/registration, beside the organisation submit, update and
     * find addresses below.
     */
    public static final String POST_STAFF_AUDIT = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/nurse/registration/auditMessage";//员工填写审核信息
    public static final String GET_HOSPITALS_LIST = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/hospital/queryBy/hospitalName";//按医院名称查询医院列表
    /**
     * Hospital lookup has two addresses: one searches by hospital name under the hospital path,
     * the other searches organisations under nurse/mechanism.
     */
    public static final String GET_HOSPITALS_ORAGANIZATION = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/nurse/mechanism/organization";//搜索医院机构
    public static final String GET_LEVEL_LIST = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/data/dic/getTierDic";//获取护理层级配置数据
    public static final String GET_USER_INFO_AUDIT = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/nurse/mechanism/getuserInfo";//查询用户信息
    /**
     * Organisation data has three addresses under nurse/registration: registerMessage to submit,
     * updateMessage to modify and findMessage to query.
     */
    public static final String REGISTRATION_REGISTER_MESSAGE = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/nurse/registration/registerMessage";//提交机构信息
    public static final String REGISTRATION_REGISTER_UPDATEMESSAGE = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/nurse/registration/updateMessage";//修改机构信息
    public static final String GET_REGISTER_MESSAGE = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/nurse/registration/findMessage";//查询机构信息
    //人员管理相关
    public static final String GET_PERSONNEL_LIST = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/personnel/management/users";//获取人员列表
    /**
     * Personnel management uses users for the list, user for one person, organization for the
     * structure and updateUser for edits, all under personnel/management.
     */
    public static final String GET_PERSONNEL_USER = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/personnel/management/user";//查询人员
    public static final String GET_MANAGEMENT_ORGANIZATION = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/personnel/management/organization";//获取组织机构
    public static final String GET_UPDAYEUSER_ORGANIZATION = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/personnel/management/updateUser";//修改人员
    //量表调查相关
    public static final String GET_SATISFACTION_LIST = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/employeePaperSubmitReadRest/read/v3.0.0/queryEmpPaperSubmit";//查询调查分页列表
    /**
     * The survey list and the total/unsubmitted counts share one read path with the same version
     * element. They differ only in the final method name.
     */
    public static final String GET_TOTAL_NO_SUBMIT = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/employeePaperSubmitReadRest/read/v3.0.0/queryEmpPaperNoSubmitTotal";//查询用户调查表的总数和用户未提交数
    //医护云教相关
    public static final String UPLOAD_TOTAL_STUDY_TIME = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/course/write/v2.5.9/updateTotalStudyTime";//上报总的课程学习时长
    /**
     * The credit summary and the credit detail list share one creditPeriod read path and version.
     * Only the final element differs.
     */
    public static final String GET_NURSE_CREDIT_AND_TIME = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/creditPeriod/read/v2.9.3/searchForStudentCreditPeriodCount";//获取护士课程学分和学时
    public static final String GET_NURSE_CREDIT_LIST = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/creditPeriod/read/v2.9.3/searchForStudentCreditDetail";//获取护士课程学分详情列表
    /**
     * Fetching and submitting a paper share the exam/paper shape, but the two strings carry
     * different version elements. Each must be edited on its own when paths change.
     */
    public static final String GET_EXAMINATION_PAPER = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/exam/v2.6.2.1/paper";//获取题目接口
    public static final String SUBMIT_EXAMINATION_PAPER = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/exam/v2.6.2/paper";//交卷接口
    public static final String SEND_VALIDATE_DEVICE_MESSAGE = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/expertTeam/v2.5.4/device/sms";//发送设备验证短信
    public static final String GET_ZWINI_MAIN_INFO = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/discover/v2.5.4/zwDescr";//获取主页信息接口
    public static final String FOLLOW_EXPERT_OR_NOT = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/expertTeam/v2.5.4/attention";//关注专家接口
    /**
     * This course-detail address sits under an expertTeam version element.
     * GET_EXPLORE_EXPERT_COURSE_DETAIL below uses the same final segment under a different
     * version, so the two strings are distinct.
     */
    public static final String GET_EXPERT_COURSE_DETAIL = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/expertTeam/v2.5.4/courseDetail";//根据课程ID获取课程详情接口
    public static final String GET_EXPERT_TEAM_FAQ = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/expertTeam/v2.5.4/FAQ";//专家团队常见问题接口
    public static final String GET_EXPERT_COURSES = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/expertTeam/v2.5.4/course";//专家讲座接口
    public static final String UPDATE_ELECTIVE_COURSE_STATUS = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/course/write/v1.0.1/courseForUser";//用户选修课程接口
    public static final String INFORM_PLAY_DEVICE = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/expertTeam/v2.5.4/device";//向服务器通知播放该device接口
    /**
     * The train push-message addresses pair query and write under one version. pushMsgVo serves
     * both the per-category summary (query) and mark-all-read (write). pushMsgs serves both the
     * list (query) and the delete (write), and the unread count uses the singular pushMsg.
     */
    public static final String GET_MESSAGE_SORT_FROM_TRAIN = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/pushMsg/query/v2.5.9/pushMsgVo";//获取各消息分类的未读消息数量和最新消息
    public static final String SET_ALL_TRAIN_MSG_READ = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/pushMsg/write/v2.5.9/pushMsgVo";//根据账户ID将消息全部标记为已读
    public static final String DELETE_ALL_TRAIN_MSG = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/pushMsg/write/v2.5.9/pushMsgs";//根据账户id和消息类型删除推送消息
    public static final String GET_UNREAD_MSG_COUNT_FROM_TRAIN = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/pushMsg/query/v2.5.9/pushMsg";//查询医护云教未读消息的数量
    public static final String GET_TRAIN_MSG_LIST = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/pushMsg/query/v2.5.9/pushMsgs";//根据消息分类获取消息列表
    /**
     * The home-page addresses for today's items, not-yet-started items, standard-training items
     * and the admin list all share the homePage segment and one version.
     */
    public static final String GET_TODAY_MATTER_URL = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/homePage/v2.7.3/todoListForToday";//获取今日待办事项列表
    public static final String GET_FUTURE_MATTER_URL = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/homePage/v2.7.3/homepageListForUnstart";//查询暂未开课的事项的接口
    public static final String GET_STAND_TRAIN_URL = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/homePage/v2.7.3/standardTraintodoList";//获取规培待办事项列表
    /**
     * Personal and admin training-plan details share one read path. The admin variant only adds
     * ForAdmin to the method name.
     */
    public static final String GET_PERSONAL_STANDARD_TRAIN_DETAIL = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/read/standardTrain/v2.6.3/queryTrainPlanDetail";//获取个人制定的规培计划详情
    public static final String GET_MANAGE_STANDARD_TRAIN_DETAIL = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/read/standardTrain/v2.6.3/queryTrainPlanDetailForAdmin";//获取管理员制定的规培计划详情
    public static final String GET_IS_ST_USER = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/read/standard/train/user/v2.5.9/isStandardTrainUser";//查询是否是规培用户接口
    public static final String POST_INTEREST_ST = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/write/standard/train/user/v2.5.9/interestStandardTrain";//记录护士点击“感兴趣”按钮的信息
    /**
     * Although it is grouped with the train addresses, this check is built on HTTP_REQUEST_PREFIX
     * with care-nurse written out. It follows that prefix, not NURSE_TRAIN_REQUEST_PREFIX.
     */
    public static final String GET_CHECK_INFO = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/checkNurseTrain";//校验用户信息接口
    /**
     * Evaluation uses three addresses under evaluateInfo: list the labels, judge whether the user
     * already commented, then add a comment.
     */
    public static final String GET_EVALUATE_LABELS = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/evaluateInfo/v2.6.1.1/listCommentLabel";//查询评论的标签
    public static final String GET_COURSE_EVALUATE_OR_NOT = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/evaluateInfo/v2.6.1.1/judgeCommented";//根据条件判断用户是否评论
    public static final String SUBMIT_COURSE_EVALUATE = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/evaluateInfo/v2.6.1.1/add";//用户提交评论接口
    /**
     * The trailing 2 is a fixed path element inside the constant. A caller that appends another
     * segment would lengthen the path rather than replace that value.
     */
    public static final String ST_CLASS_HSPT_LIST = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/expertTeam/v2.6.1.1/expertByExpertType/2";//查询规培上课选择机构列表
    public static final String ST_COURSE_TYPE = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/expertTeam/v2.6.1.1/expertCourseCategoryList";//查询专家课程分类
    public static final String GET_EXPLORE_EXPERT_COURSE_DETAIL = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/expertTeam/v2.6.1.1/courseDetail";//根据课程ID获取课程详情接口
    /**
     * Expert course detail and trade-course detail both end in courseDetail. They differ by
     * expertTeam versus courseTrade, so the right constant depends on which catalogue the course
     * came from.
     */
    public static final String GET_EXPLORE_COMMON_COURSE_DETAIL = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/courseTrade/v2.6.1.1/courseDetail";//课程商城的课程详情
    public static final String GET_COURSE_COMMENT_LIST = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/course/v2.6.1.1/comment";//查询课程的评论列表
    public static final String ADMIN_COURSE_LIST = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/course/v2.6.3/managerCourseList";//管理员查询课程列表
    public static final String ADMIN_COURSE_DETAIL = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/course/v2.6.3/managerCourseDetail";//查询课程详情
    /**
     * This string is identical to the removal address below. Querying and removing therefore
     * cannot be told apart by URL, only by how the caller sends the request.
     */
    public static final String GET_MISTAKE_COLLECTION = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/exercise/v2.6.2.1/wrongExerciseCollection";//查询错题
    public static final String REMOVE_MISTAKE_FROM_COLLECTION = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/exercise/v2.6.2.1/wrongExerciseCollection";//移除错题
    public static final String ADMIN_TRAIN_HOME = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/homePage/v2.7.3/managerHomePagetodoList";//查询管理端首页待办事项列表
    //课程中心相关接口
    public static final String COLLECT_OR_CANCEL_COURSE = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/write/collectCourse/addOrCancel";//添加或取消收藏
    /**
     * One address covers both giving and withdrawing praise, as the collect address above does for
     * favourites. This differs from the separate do/undo pairs of the first block.
     */
    public static final String PRAISE_OR_CANCEL_COURSE = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/write/praiseCourse/addOrCancel";//点赞或取消点赞
    public static final String ADD_COURSE_READ_NUMBER = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/write/readRecord/add";//增加课程的阅读次数
    public static final String COURSE_PUT_QUESTION = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/write/comment/add";//添加评论
    /**
     * This listing sits under course/read, while the collect, praise, read-count and comment
     * addresses above sit under course/write. All of them use COURSE_CENTER_HOST.
     */
    public static final String SEARCH_PUBLIC_COURSE_LIB = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/read/publicCourseLibrary/list";//查询公共课程库列表
    //订单中心
    public static final String CREATE_ORDER = Constants.TRADE_CENTER_HOST + "/trade-center-web/tradecenter/app/courseTrade/createOrder";//创建订单
    /**
     * The order and funds addresses use TRADE_CENTER_HOST and share the
     * trade-center-web/tradecenter/app root.
     */
    public static final String GET_MY_COIN_COUNT = Constants.TRADE_CENTER_HOST + "/trade-center-web/tradecenter/app/funds";//获取我的代币信息
    public static final String GET_ORDER_NUM = Constants.TRADE_CENTER_HOST + "/trade-center-web/tradecenter/app/orders/variousNum";
    /**
     * Although it sits in the order block, this address is built on HTTP_REQUEST_PREFIX with the
     * care-patient segment, not on TRADE_CENTER_HOST.
     */
    public static final String GET_PATIENT_IN_HPST_CODE = Constants.HTTP_REQUEST_PREFIX + "/care-patient/patient/account/getPatientInhospitalCode";//获取患者住院号
}
