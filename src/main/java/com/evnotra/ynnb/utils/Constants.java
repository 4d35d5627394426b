/*
 * Holds app-wide settings that are fixed when the class loads: storage folder paths, service URL
 * prefixes, the push API key, the socket endpoint, and the string keys and int codes shared across
 * screens. Static initializers run in textual order. The field initializers therefore run first,
 * and the static block then overwrites the push key and the portal prefixes and sets the two
 * prefixes built from them. Loading the class needs the application context to be available,
 * because both push-key lookups read metadata through it.
 */
package com.evnotra.ynnb.utils;

import android.os.Environment;

import com.evnotra.ynnb.BuildConfig;
import com.evnotra.ynnb.NurseApplicationContext;
import com.evnotra.ynnb.receiver.baidu.Utils;

public class Constants {

    /**
     * Resolved once when the class loads: the external storage root and the folder name are joined
     * into one path string. The video folder below is built on that path.
     */
    public static final String CARE_NURSE_DOWNLOAD_FOLDER_NAME = Environment.getExternalStorageDirectory() + "/nurse_download";
    public static final String CARE_NURSE_TRAIN_VIDEO_FOLDER_NAME = CARE_NURSE_DOWNLOAD_FOLDER_NAME + "/train/course/video";


    /**
     * This debug-key lookup always runs, but the release-key lookup in the static block replaces
     * its value, because that block comes later in the class.
     */
    public static String BAIDU_PUSH_API_KEY = Utils.getMetaValue(NurseApplicationContext.getContext(), "bd_push_debug_api_key");
    /**
     * Empty only until the static block assigns the portal host. It is not final, so code
     * elsewhere can reassign it at runtime.
     */
    public static String HTTP_REQUEST_PREFIX = ""; // 门户api前缀

    /**
     * The static block sets this to the same value as the portal prefix, so it keeps the load-time
     * value if that prefix is reassigned later.
     */
    public static String ORIGINAL_HTTP_REQUEST_PREFIX = "";

    public static String SOCKET_IP = "203.0.113.10";
    /**
     * Taken from the generated build configuration rather than written here.
     */
    public static int SOCKET_PORT = BuildConfig.SOCKET_PORT;

    public static String NURSE_TRAIN_REQUEST_PREFIX = "http://nursetrain.nurse-app.example/nurse-train-web";   //题库
    public static String DATA_STATISTICS_REQUEST_PREFIX = "http://statistics.nurse-app.example/data-statistics-web";    //统计

    public static String COURSE_CENTER_HOST = "http://coursecenter.nurse-app.example";  //课程
    public static String TRADE_CENTER_HOST = "http://tradecenter.nurse-app.example";    //订单
    public static String USER_CENTER_HOST = "http://usercentral.nurse-app.example";     //用户

    public static String DISEASE_HOST = "http://accurate.nurse-app.example";  //妊娠病人 和 树洞

    public static String UPLOAD_IMAGE_PREFIX = "http://images.nurse-app.example//image"; // 图片统一前缀
    public static String GET_IMAGE_PREFIX = "http://images.nurse-app.example/"; // 图片统一前缀
    public static String GET_VIDEO_PREFIX = "http://videos.nurse-app.example/"; // 视频统一前缀

    public static boolean ALIYUN_LOG_FLAG = true;


    /**
     * A blank final: Java requires the static block to assign it exactly once, and it cannot
     * change after that.
     */
    public static final String CARE_CENTRAL_PREFIX;
    public static String NURSE_PROJECT_HTTP_REQUEST_PREFIX;
    static {
        BAIDU_PUSH_API_KEY = Utils.getMetaValue(NurseApplicationContext.getContext(), "bd_push_release_api_key");
        HTTP_REQUEST_PREFIX = "http://nurse-app.example";
        ORIGINAL_HTTP_REQUEST_PREFIX = HTTP_REQUEST_PREFIX;
        // Both derived prefixes are concatenated at load time, so reassigning the portal prefix
        // later does not update them. For a portal host H this gives H + "/care-nurse" and H +
        // "/care-central".
        NURSE_PROJECT_HTTP_REQUEST_PREFIX = HTTP_REQUEST_PREFIX + "/care-nurse";
        CARE_CENTRAL_PREFIX = HTTP_REQUEST_PREFIX + "/care-central";
    }
    /**
     * fragment 的key值
     */
    public static final String QUESTION_FRAGMENT = "QUESTION_FRAGMENT";
    /**
     * Most string keys here have values equal to their names. Keep every value distinct, so that
     * one key cannot be taken for another.
     */
    public static final String PAY_FRAGMENT = "PAY_FRAGMENT";       // 支付界面订单列表字段

    /**
     * 住院病人列表刷新
     */
    public static final String IN_PATIENT_RELOAD_ALL = "IN_PATIENT_RELOAD_ALL";
    public static final String IN_PATIENT_RELOAD_HAVE_DOUBT = "IN_PATIENT_RELOAD_HAVE_DOUBT";
    /**
     * 门诊提问列表
     */
    public static final String OUT_PATIENT_RELOAD_MONTH = "OUT_PATIENT_RELOAD_MONTH";
    public static final String OUT_PATIENT_RELOAD_ALL = "OUT_PATIENT_RELOAD_ALL";
    /**
     * 住院提问列表
     */
    public static final String IN_PATIENT_RELOAD_NEW_IN = "IN_PATIENT_RELOAD_NEW_IN";
    public static final String IN_PATIENT_RELOAD_MINE = "IN_PATIENT_RELOAD_MINE";

    public static final String IN_PATIENT_PUSH_CLASS_STATUS_CHANGED =
            "IN_PATIENT_PUSH_CLASS_STATUS_CHANGED";

    public static final String IN_PATIENT_PUSH_CLASS_PROGRESS_CHANGED =
            "IN_PATIENT_PUSH_CLASS_PROGRESS_CHANGED";

    public static final String OUT_PATIENT_RELOAD_WEEK = "OUT_PATIENT_RELOAD_WEEK";

    public static final String UPDATE_JOB_STATUS = "update_job_status";

    public static final String UPDATE_JOB_UNCLICK = "update_job_unclick";


    // 课程
    public static final String RELOAD_MY_NEW_COURSE = "RELOAD_MY_NEW_COURSE";
    public static final String RELOAD_COURSE_DETAIL_AFTER_TEST = "RELOAD_COURSE_DETAIL_AFTER_TEST";
    public static final String RELOAD_OUT_PATIENT_CLASSES = "RELOAD_OUT_PATIENT_CLASSES";
    public static final String RELOAD_IN_PATIENT_CLASSES = "RELOAD_IN_PATIENT_CLASSES";
    public static final String RELOAD_PUBLIC_PLATFORM_COLLECTION = "RELOAD_PUBLIC_PLATFORM_COLLECTION";

    /**
     * Layout type codes run from 0 to 5 and are distinct; a new layout type needs an unused value.
     */
    public static final int ITEM_LAYOUT_TYPE_ZERO = 0; // 无底部
    public static final int ITEM_LAYOUT_TYPE_ONE = 1;  // 无头像,无图片
    public static final int ITEM_LAYOUT_TYPE_TWO = 2;    // 有图片,无头像
    public static final int ITEM_LAYOUT_TYPE_THREE = 3;  //视频
    public static final int ITEM_LAYOUT_TYPE_FOUR = 4;  //分割线,底部为两个标签
    public static final int ITEM_LAYOUT_TYPE_FIVE = 5;  //分割线,底部为两个图片

    /**
     * Position codes are a separate set that reuses 0 to 3, so never compare them with the layout
     * type codes above.
     */
    public static final int ITEM_ONLY_ONE = 0;  // 单独
    public static final int ITEM_HEAD = 1;      // 首个item
    public static final int ITEM_BODY = 2;      // 中间item
    public static final int ITEM_FOOT = 3;      // 底部item

    /**
     * The request code and the result code share the value 888, so swapping the two constants in a
     * comparison gives the same outcome.
     */
    public static final int PAY_REQUEST_CODE = 888; // 微信支付 Activity.startActivityForResult的参数
    public static final int PAY_RESULT_CODE = 888; // 微信支付 Activity.startActivityForResult的参数

    public static final String RELOAD_NURSE_INFO = "RELOAD_NURSE_INFO";
    public static final String RELOAD_MY_HSPT_COLLECTION = "RELOAD_MY_HSPT_COLLECTION";
    public static final String RELOAD_MESSAGE_CENTER = "RELOAD_MESSAGE_CENTER";
    public static final String RELOAD_NURSE_DUTY_BEDS = "RELOAD_NURSE_DUTY_BEDS";
    public static final String RELOAD_NEW_HSPT_MSG_COUNT = "RELOAD_NEW_HSPT_MSG_COUNT";
    public static final String RELOAD_NEW_SYSTEM_MSG_COUNT = "RELOAD_NEW_SYSTEM_MSG_COUNT";
    public static final String RELOAD_ORDER_STATE = "RELOAD_ORDER_STATE";

    // 训练
    public static final String RELOAD_HOME_TRAIN_ALL = "RELOAD_HOME_TRAIN_ALL";
    public static final String RELOAD_HOME_TRAIN_ITEMS = "RELOAD_HOME_TRAIN_ITEMS";

    public static final String SWITCH_MAIN_TAB = "SWITCH_MAIN_TAB"; // 切换页

    public static final int UNBIND_ACCOUNT_HSPT_ID = -2;// 未绑定账号医院的id

    public static final String RELOAD_BADGE_NEW_MSG_BY_CONDITION = "RELOAD_BADGE_NEW_MSG_BY_CONDITION"; // 用来刷新"树洞消息","排班管理";

    /**
     * Unlike most URL prefixes in this class, these two are final and cannot be switched at
     * runtime.
     */
    public static final String HTTP_CNA_PREFIX = "http://ynqcc.nurse-app.example/nursing-branch-web";      //医院搜索接口
    public static final String HTTP_HSPT_PREFIX = "http://hospital.nurse-app.example";      //Hstp搜索接口前缀
}
