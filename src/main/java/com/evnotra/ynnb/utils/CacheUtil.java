/*
 * Central static store for app-local state. Nearly every method reads or writes one key in a named
 * preference file through PreferencesUtil: lists and objects go through fastjson JSON (Gson for
 * exam attempt counts), and flags and strings are stored directly. In-progress exam, test and
 * video-embedded papers are instead kept as objects through ACache, in caches named from a prefix,
 * a release id and the current user id. Much of the data is scoped by the login: getUserId and
 * getHospitalId read what saveUserInfo cached and feed it into keys, map slots and list entries,
 * so the account should be saved before per-user calls. Several lists share one pattern: read the
 * whole list, replace or append an entry at the end, evict the oldest when a cap is reached, and
 * write everything back.
 */
package com.evnotra.ynnb.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.NurseApplicationContext;
import com.evnotra.ynnb.vo.CacheFirstEntryDept;
import com.evnotra.ynnb.vo.ClassifyRespDTO;
import com.evnotra.ynnb.vo.ExamNumberList;
import com.evnotra.ynnb.vo.ExamNumberOfTimes;
import com.evnotra.ynnb.vo.ExamPaperRespVO;
import com.evnotra.ynnb.vo.HospitalWard;
import com.evnotra.ynnb.vo.KeyValueVO;
import com.evnotra.ynnb.vo.MissionToShareMemoryDTO;
import com.evnotra.ynnb.vo.NewUseWards;
import com.evnotra.ynnb.vo.PaperResponseVO;
import com.evnotra.ynnb.vo.SearchCourseVO;
import com.evnotra.ynnb.vo.VideoInsertPaperRespVO;
import com.evnotra.ynnb.vo.WebAccountVO;
import com.evnotra.ynnb.vo.WebUserCenterInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 缓存帮助类
 *
 */
public class CacheUtil
{
    /**
     * 几个存储文件
     */
    public final static String COMMON_SP_FILE = "commonSpFile";
    /**
     * 培训用的
     */
    public final static String STAND_TRAIN_SP_FILE = "standTrianSpFile";

    public final static String USER_SP_FILE = "userSpFile";

    /**
     * Each *_SP_FILE constant names its own preference file, and each setter and its getter below
     * use the same file and key; changing a file or key string, or reading a key from a different
     * file than it was written to, leaves values saved earlier out of reach.
     */
    private final static String SOPHIX_PATCH_SP_FILE = "sophixPatchSpFile";
    private final static String GENERAL_SP_FILE = "generalSpFile";
    private final static String HISTORY_SEARCH_SP_FILE = "historySearchSpFile";
    private final static String TRAIN_MODULE_SP_FILE = "trainModuleSpFile";
    private final static String HIGH_SP_FILE = "highSpFile";
    private final static String TRAIN_COURSE_FILE_STUDY_SP_FILE = "TRAIN_COURSE_FILE_STUDY_SP_FILE";
    private final static String EVNOTRA_HTTP_TOKEN_SP_FILE = "evnotraHttpTokenSpFile";
    private final static String CNA_HTTP_TOKEN_SP_FILE = "cnaHttpTokenSpFile";
    private final static String SEARCH_COURSE_PAGE_ACTIVITY_SP_FILE = "SEARCH_COURSE_PAGE_ACTIVITY_SP_FILE";
    private final static String SEARCH_DISEASE_SP_FILE = "SEARCH_DISEASE_SP_FILE";

    /**
     * 试卷缓存文件前缀
     */
    private final static String DOING_EXAM_PAPER_FILE_PREFIX = "bz_cache0_";
    /**
     * Prefixes for ACache names. The exam, test and video-exam caches differ only in the digit,
     * and each name is completed with a paper or release id plus '_' and the user id, which keeps
     * papers of different users and releases in separate caches.
     */
    private final static String DOING_TEST_PAPER_FILE_PREFIX = "bz_cache1_";
    private final static String DOING_VIDEO_EXAM_PAPER_FILE_PREFIX = "bz_cache2_";

    /**
     * Key for a single 'patch:app' string; getSophixPatchVersion splits it back into its two
     * parts.
     */
    private final static String PATCH_VERSION = "PATCH_VERSION";

    private final static String LOGIN_STATE_SP = "LOGIN_STATE_SP";  //登陆状态
    private final static String NEW_VERSION_FIRST_LOGIN = "NEW_VERSION_FIRST_LOGIN";  //标示首次登录
    private final static String GUIDE_ID_CONTENT_SP = "GUIDE_ID_CONTENT_SP"; //首页导航过的内容

    //首次显示科室
    private final static String STAND_TRAIN_FIRST_ENTRY_DEPT = "STAND_TRAIN_FIRST_ENTRY_DEPT";

    //搜索栏 - 关键字搜索防误操作记录
    private final static String COMMON_SEARCH_COURSE_SP = "COMMON_SEARCH_COURSE_SP";

    private final static String DISCOVER_HOME_PAGE_CONFIGURE = "DISCOVER_HOME_PAGE_CONFIGURE"; //发现 -- 病人教育首页配置
    private final static String HTTP_TOKEN_SP = "HTTP_TOKEN_SP";
    private final static String HTTP_SUBMIT_TOKEN_SP = "HTTP_SUBMIT_TOKEN_SP";
    private final static String HTTP_OBLIGATE_TOKEN_SP = "HTTP_OBLIGATE_TOKEN_SP";

    private final static String IP_ADDRESS_URL = "IP_ADDRESS_URL";  //IP结果

    //首页导航
    private final static String FIRST_GUIDE = "FIRST_GUIDE";
    private final static String FAKE_UUID = "FAKE_UUID";  //伪uuid
    /**
     * Holds a JSON object mapping hospital id to the last chosen ward id, stored as a string, so
     * each hospital remembers its own ward.
     */
    private final static String MEMORY_LAST_WARD_ID_SP = "MEMORY_LAST_WARD_ID_SP_V1";  //上次选择的病区id
    private final static String USER_ID_SP = "USER_ID_SP";
    private final static String USER_TOKEN_SP = "USER_TOKEN_SP";
    private final static String USER_ACCOUNT_SP = "USER_ACCOUNT_SP";
    private final static String INSTALL_TIME_SP = "INSTALL_TIME_SP";   //安装app的时间
    private final static String USER_INFO_SP = "USER_INFO_SP";

    //搜索栏 - 关键字搜索历史记录
    private final static String HISTORY_SEARCH_COURSE_SP = "HISTORY_SEARCH_COURSE_SP";

    //搜索页面 - 关键词搜索历史记录
    private final static String SEARCH_COURSE_PAGE_ACTIVITY_SP = "SEARCH_COURSE_PAGE_ACTIVITY_SP";

    //搜索栏 - 疾病库搜索记录
    private final static String SEARCH_DISEASE_SP = "SEARCH_DISEASE_SP";

    /**
    * history_search_sp_file
    */
    private final static String HISTORY_SEARCH_CONTENT_SP = "HISTORY_SEARCH_CONTENT_SP";

    private final static String MISSION_TO_SHARE_ACTIVITY_MEMORY = "MISSION_TO_SHARE_ACTIVITY_MEMORY";  //来自于分享页面的数据

    /**
     * train_module_sp_file
     */
    private final static String TRAIN_HISTORY_SEARCH_CONTENT_SP = "TRAIN_HISTORY_SEARCH_CONTENT_SP";
    /**
     * TRAIN_VIDEO_WATCH_TIME_SP and TRAIN_DOC_READ_TIME_SP are only prefixes: the real keys append
     * '_' + release id + '_' + user id, giving one long value per resource and user.
     */
    private final static String TRAIN_VIDEO_WATCH_TIME_SP = "TRAIN_VIDEO_WATCH_TIME_SP";
    private final static String TRAIN_DOC_READ_TIME_SP = "TRAIN_DOC_READ_TIME_SP";
    /**
     * Its value is one Gson-written ExamNumberList shared by all accounts; each entry carries its
     * own account id to tell users apart.
     */
    private final static String TRAIN_EXAM_NUMBER_OF_TIMES_SP = "TRAIN_EXAM_NUMBER_OF_TIMES_SP";
    /**
     * This key and the next each hold a fastjson array of KeyValueVO progress entries, capped at
     * 50 entries by the matching save method.
     */
    private final static String TRAIN_USER_VIDEO_PROGRESS_SP = "TRAIN_USER_VIDEO_PROGRESS_SP";
    private final static String TRAIN_COURSE_BUY_USER_VIDEO_PROGRESS_SP = "TRAIN_COURSE_BUY_USER_VIDEO_PROGRESS_SP";

    /**
     * high_sp_file
     */
    private final static String IS_SIMPLE_PASSWORD = "IS_SIMPLE_PASSWORD";
    private final static String FREE_CHECK_PASSWORD = "FREE_CHECK_PASSWORD";
    private final static String SWITCH_BED_FIRST_SP = "SWITCH_BED_FIRST_SP"; //床头绑定首次引导
    private final static String HOME_PATIENT_IS_LINE_SP = "HOME_PATIENT_IS_LINE_SP"; //床头绑定首页病人是否列表
    private final static String CONFERENCE_SP = "CONFERENCE_SP"; //发现 -- 会议
    private final static String QINIU_VIDEO_URL_SP = "QINIU_VIDEO_URL_SP";
    private final static String QINIU_IMAGE_URL_SP = "QINIU_IMAGE_URL_SP";
    private final static String BAIDU_PUSH_CHANNEL_ID_SP = "BAIDU_PUSH_CHANNEL_ID_SP";
    private final static String JPUSH_REGISTRATION_ID = "JPUSH_REGISTRATION_ID";

    /**
     * train_course_file_study_sp_file
     */
    private final static String TRAIN_COURSE_FILE_LAST_STUDY_SP = "TRAIN_COURSE_FILE_LAST_STUDY_SP";


    /**
     * The CNA_* strings are public and serve directly as key names in CNA_HTTP_TOKEN_SP_FILE for
     * the CNA getters and setters near the end of the class.
     */
    public static final String CNA_APP_API_VERSION = "app-api-version";
    public static final String CNA_PRI_TOKEN = "pri-token";
    public static final String CNA_PRI_UUID = "pri-uuid";
    public static final String CNA_TOKEN = "token";

    /**
     * 课程 相关界面 sp key
     */
    private final static String COURSE_DETAIL_COORDINATE_SP_IN_WEB = "COURSE_DETAIL_COORDINATE_SP_IN_WEB";
    private final static String COURSE_DETAIL_COORDINATE_SP_IN_SCROLL = "COURSE_DETAIL_COORDINATE_SP_IN_SCROLL";
    private final static String FUNCTION_GUIDE_FIRST = "FUNCTION_GUIDE_FIRST"; //底部功能引导

    //文章正文区字体大小
    private final static String ARTICLE_CONTENT_TEXT_SIZE = "ARTICLE_CONTENT_TEXT_SIZE";

    private int workYear;

    /**
     * 清除新使用的病区
     *
     */
    public static void ClearWardsNewUse() {
        // Removes the whole per-hospital map under WARDS_NEW_USE, so the recent-ward lists of
        // every hospital are dropped, not only the current hospital's list.
        PreferencesUtil.clearSpecifyPreference(COMMON_SP_FILE, WARDS_NEW_USE);
    }
    /**
     * 保存新使用的病区列表
     *
     */
    public static void saveWardsNewUse(long wardId){
        Map<String,String> map;
        // The stored value is a JSON object whose keys are hospital ids and whose values are
        // themselves JSON array strings of NewUseWards, so one preference entry serves every
        // hospital.
        String json = PreferencesUtil.getPreferences(COMMON_SP_FILE, WARDS_NEW_USE);
        if (!BaseUtil.isEmpty(json)) {
            map = (Map<String, String>) JSON.parse(json);
        }else {
            map = new HashMap<>();
        }
        // getWardsNewUse reads the same entry again and returns only the current hospital's list,
        // most recent first.
        List<NewUseWards> newUses = getWardsNewUse();
        NewUseWards newUse = new NewUseWards();
        WebAccountVO webAccountVO = getUserInfo();
        List<HospitalWard> data = webAccountVO.getWardList();
        // A ward already in the list makes the method return before anything is written, so
        // choosing it again does not move it to the front.
        for (NewUseWards vo : newUses) {
            if (vo.getId() == wardId) {
                return;
            }
        }
        // The list holds three wards at most: the last element, the one chosen longest ago, is
        // dropped before the new ward goes in at index 0. Example: [A, B, C] plus D gives [D, A,
        // B].
        if (newUses.size() >= 3) {
            newUses.remove(newUses.size() - 1);
        }

        // The entry's id and name are copied from the cached account's ward list; when wardId is
        // not found there, no new entry is inserted.
        for (HospitalWard kv : data) {
            if (kv.getId() == wardId) {
                newUse.setId(kv.getId());
                newUse.setName(kv.getName());
                newUses.add(0,newUse);
                break;
            }
        }
        // Only the current hospital's slot is replaced; other hospitals' lists in the map are
        // written back as they were read.
        map.put(getHospitalId(),JSON.toJSONString(newUses));
        PreferencesUtil.savePreferences(COMMON_SP_FILE, WARDS_NEW_USE,JSON.toJSONString(map));
    }

    /**
     * 取出新使用的病区列表
     *
     */
    public static List<NewUseWards> getWardsNewUse() {
        // Returns a new empty list when nothing is stored at all or when the current hospital has
        // no slot in the map.
        Map<String,String> map;
        List<NewUseWards> data;
        String json = PreferencesUtil.getPreferences(COMMON_SP_FILE, WARDS_NEW_USE);
        if (!BaseUtil.isEmpty(json)) {
            map = (Map<String, String>) JSON.parse(json);
            String str = map.get(getHospitalId());
            if (!BaseUtil.isEmpty(str)) {
                data = JSON.parseArray(str , NewUseWards.class);
            }else {
                data = new ArrayList<>();
            }
        }else {
            data = new ArrayList<>();
        }
        return data;
    }

    private final static String WARDS_COUNT = "WARDS_COUNT";  //床头绑病区使用个数
    private final static String WARDS_NEW_USE = "WARDS_NEW_USE_V1";  //床头绑病区列表

    /**
     * 保存病区使用个数
     *
     */
    public static void saveWardsCount(long wardId){
        // Increments the matching ward's count inside the cached account and re-saves the account,
        // which through saveUserInfo also rewrites the user id, token and account copies.
        WebAccountVO webAccountVO = getUserInfo();
        List<HospitalWard> data = webAccountVO.getWardList();
        for (HospitalWard kv : data) {
            if (kv.getId() == wardId) {
                kv.setCount(kv.getCount()+1);
                webAccountVO.setWardList(data);
                CacheUtil.saveUserInfo(webAccountVO);
                break;
            }
        }
        // The whole ward list, whether or not a ward matched, is also written as a standalone JSON
        // array under WARDS_COUNT, which getWardsCount reads; it is a snapshot taken at the time
        // of this call.
        PreferencesUtil.savePreferences(COMMON_SP_FILE, WARDS_COUNT,JSON.toJSONString(data));
    }

    /**
     * 获取病区使用个数
     *
     */
    public static List<HospitalWard> getWardsCount() {
        List<HospitalWard> data;
        // Returns the snapshot written by saveWardsCount, or a new empty list when none was
        // written; the live counts are kept in the cached account's ward list.
        String json = PreferencesUtil.getPreferences(COMMON_SP_FILE, WARDS_COUNT);
        if (!BaseUtil.isEmpty(json)) {
            data = JSON.parseArray(json , HospitalWard.class);
        }else {
            data = new ArrayList<>();
        }
        return data;
    }
    /**
     *
     * 功能导航首次引导
     */
    public static void saveFunctionGuideFirst(KeyValueVO vo){
        // Upserts by key: an entry with the same key is replaced by a fresh copy appended at the
        // end, otherwise vo itself is appended. The remove inside the for-each is followed by
        // break, so the loop does not step on after the list changes.
        boolean find = false;
        List<KeyValueVO> data = getFunctionGuideFirst();
        for (KeyValueVO kv : data) {
            if (kv.getKey().equals(vo.getKey())) {
                KeyValueVO newKV = new KeyValueVO();
                newKV.setKey(vo.getKey());
                newKV.setValue(vo.getValue());
                data.remove(kv);
                data.add(newKV);
                find = true;
                break;
            }
        }

        //false 为首次数据
        if (!find) {
            data.add(vo);
        }
        PreferencesUtil.savePreferences(COMMON_SP_FILE, FUNCTION_GUIDE_FIRST, JSON.toJSONString(data));
    }

    /**
     *
     * 获取功能导航首次显示数据
     */
    public static List<KeyValueVO> getFunctionGuideFirst(){
        List<KeyValueVO> data;
        String json = PreferencesUtil.getPreferences(COMMON_SP_FILE, FUNCTION_GUIDE_FIRST);
        if (!BaseUtil.isEmpty(json)) {
            data = JSON.parseArray(json , KeyValueVO.class);
        }else {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * sophix相关
     */
    public static void saveSophixPatchVersion(String patchVersion, String appVersion) {
        // Joins both versions with ':' into one string. Example: patch '3' with app '2.1.0' is
        // stored as '3:2.1.0'.
        PreferencesUtil.savePreferences(SOPHIX_PATCH_SP_FILE, PATCH_VERSION, patchVersion+":"+appVersion);
    }

    public static String[] getSophixPatchVersion() {
        // Default returned when no usable value is stored: patch '0' for app '1.0.0'.
        String[] array = {"0", "1.0.0"};
        String info = PreferencesUtil.getPreferences(SOPHIX_PATCH_SP_FILE, PATCH_VERSION);
        // A value without ':' is ignored and the default kept. String.split drops trailing empty
        // parts, so a stored '3:' yields a one-element array.
        if (!TextUtils.isEmpty(info) && info.contains(":")) {
            array = info.split(":");
        }
        return array;
    }

    /**
     * 保存免核对密码状态
     *
     */
    public static void saveFreeCheckPassword(boolean FreeChrckPassword)
    {
        // The HIGH_SP_FILE flags below follow one shape: each setter stores a boolean and its
        // paired getter reads the same key from the same file.
        PreferencesUtil.saveBooleanPreference(HIGH_SP_FILE, FREE_CHECK_PASSWORD, FreeChrckPassword);
    }

    /**
     * 获取免核对密码状态
     *
     */
    public static boolean getFreeCheckPassword()
    {
        return PreferencesUtil.getBooleanPreference(HIGH_SP_FILE, FREE_CHECK_PASSWORD);
    }

    /**
     * 保存密码滑动解锁状态
     *
     */
    public static void saveSimplePassword(boolean simplePassword)
    {
        PreferencesUtil.saveBooleanPreference(HIGH_SP_FILE, IS_SIMPLE_PASSWORD, simplePassword);
    }

    /**
     * 获取密码滑动解锁状态
     *
     */
    public static boolean getSimplePassword()
    {
        return PreferencesUtil.getBooleanPreference(HIGH_SP_FILE, IS_SIMPLE_PASSWORD);
    }

    /**
     * 保存床头绑定切换床号首次状态
     *
     */
    public static void saveSwitchBedFirst(boolean SwithBedFirst)
    {
        PreferencesUtil.saveBooleanPreference(HIGH_SP_FILE, SWITCH_BED_FIRST_SP, SwithBedFirst);
    }

    /**
     * 获取床头绑定切换床号首次状态
     *
     */
    public static boolean getSwitchBedFirst()
    {
        return PreferencesUtil.getBooleanPreference(HIGH_SP_FILE, SWITCH_BED_FIRST_SP);
    }

    /**
     * 保存病人信息展示方式
     *
     */
    public static void saveHomePatientIsLine(boolean homePtientIsLine)
    {
        PreferencesUtil.saveBooleanPreference(HIGH_SP_FILE, HOME_PATIENT_IS_LINE_SP, homePtientIsLine);
    }

    /**
     * 获取病人信息展示方式
     *
     */
    public static boolean getHomePatientIsLine()
    {
        return PreferencesUtil.getBooleanPreference(HIGH_SP_FILE, HOME_PATIENT_IS_LINE_SP);
    }

    /**
     * 保存信息展示方式
     *
     */
    public static void saveConference(boolean Conference)
    {
        PreferencesUtil.saveBooleanPreference(HIGH_SP_FILE, CONFERENCE_SP, Conference);
    }

    /**
     * 获取信息展示方式
     *
     */
    public static boolean getConference()
    {
        return PreferencesUtil.getBooleanPreference(HIGH_SP_FILE, CONFERENCE_SP);
    }

    /**
     * 保存用户信息
     *
     */
    public static void saveUserInfo(WebAccountVO vo)
    {
        // Writes four values: the account as fastjson JSON and its id in USER_SP_FILE, and its
        // token and account name in COMMON_SP_FILE. String.valueOf turns each field into text,
        // which is what the id, token and account getters read back.
        PreferencesUtil.savePreferences(USER_SP_FILE, USER_INFO_SP, JSON.toJSONString(vo));
        // The id is stored on its own, so getUserId can answer without parsing the full account
        // JSON.
        PreferencesUtil.savePreferences(USER_SP_FILE, USER_ID_SP, String.valueOf(vo.getId()));
        PreferencesUtil.savePreferences(COMMON_SP_FILE, USER_TOKEN_SP, String.valueOf(vo.getToken()));
        PreferencesUtil.savePreferences(COMMON_SP_FILE, USER_ACCOUNT_SP, String.valueOf(vo.getAccount()));
    }
    /**
     * 保存完整的用户信息
     *
     */
    public static void saveUserCenterInfo(WebUserCenterInfo vo)
    {
        // Merges the profile from WebUserCenterInfo onto the cached account rather than replacing
        // it, so fields not copied here, such as id and token, keep their cached values; the
        // result is re-saved through saveUserInfo.
        WebAccountVO  accountVO = getUserInfo();
        accountVO.setWardList(vo.getWardList());
        accountVO.setDeptList(vo.getDeptList());
        accountVO.setAvatarFileId(vo.getWebAccount().getAvatarFileId());
        accountVO.setName(vo.getWebAccount().getName());
        accountVO.setSexKey(vo.getWebAccount().getSexKey());
        accountVO.setSexName(vo.getWebAccount().getSexName());
        accountVO.setBirthday(vo.getWebAccount().getBirthday());
        accountVO.setMobile(vo.getWebAccount().getMobile());
        // Hospital and dept names are set on the objects the cached account already holds, so both
        // must be present in the cached JSON before this call.
        accountVO.getHospital().setName(vo.getWebAccount().getHospital().getName());
        accountVO.getDept().setName(vo.getWebAccount().getDept().getName());
        accountVO.setEducationName(vo.getWebAccount().getEducationName());
        accountVO.setEducationKey(vo.getWebAccount().getEducationKey());
        accountVO.setWorkYear(vo.getWebAccount().getWorkYear());
        accountVO.setStandardTrainDate(vo.getWebAccount().getStandardTrainDate());
        accountVO.setForeignGradeKey(vo.getWebAccount().getForeignGradeKey());
        accountVO.setForeignGradeValue(vo.getWebAccount().getForeignGradeValue());
        accountVO.setProfessionalLicense(vo.getWebAccount().getProfessionalLicense());
        accountVO.setEducateExperice(vo.getWebAccount().getEducateExperice());
        accountVO.setWorkExprice(vo.getWebAccount().getWorkExprice());
        accountVO.setStartWorkDate(vo.getWebAccount().getStartWorkDate());
        accountVO.setTrainRoleId(vo.getWebAccount().getTrainRoleId());
        accountVO.setTierKey(vo.getWebAccount().getTierKey());
        accountVO.setTierValue(vo.getWebAccount().getTierValue());
        accountVO.setFirstWorkDay(vo.getWebAccount().getFirstWorkDay());
        accountVO.setCadetCardNumber(vo.getWebAccount().getCadetCardNumber());
        CacheUtil.saveUserInfo(accountVO);
    }
    /**
     *
     * 清除用户信息
     */
    public static void clearUserInfo()
    {
        // Only the USER_SP_FILE entries for the account and its id are cleared; the token and
        // account copies in COMMON_SP_FILE and the login flag stay as they were.
        PreferencesUtil.clearSpecifyPreference(USER_SP_FILE, USER_INFO_SP);
        PreferencesUtil.clearSpecifyPreference(USER_SP_FILE, USER_ID_SP);
    }

    /**
     *
     * 保存七牛云信息
     */
    public static void saveQiniuVideoUrl(String qiniuVideoUrl)
    {
        PreferencesUtil.savePreferences(HIGH_SP_FILE, QINIU_VIDEO_URL_SP, qiniuVideoUrl);
    }

    /**
     *
     * 保存七牛云信息
     */
    public static void saveQiniuImageUrl(String qiniuImageUrl)
    {
        PreferencesUtil.savePreferences(HIGH_SP_FILE, QINIU_IMAGE_URL_SP, qiniuImageUrl);
    }

    /**
     *
     * 保存百度推送信息
     */
    public static void saveBaiduPushChannelIdSp(String deviceId)
    {
        PreferencesUtil.savePreferences(HIGH_SP_FILE, BAIDU_PUSH_CHANNEL_ID_SP, deviceId);
    }
    /**
     *
     * 获取百度推送信息
     */
    public static String getBaiduPushChannelIdSp()
    {
        return PreferencesUtil.getPreferences(HIGH_SP_FILE, BAIDU_PUSH_CHANNEL_ID_SP);
    }

    /**
     *
     * 保存极光推送id
     */
    public static void saveJPushRegistrationId(String deviceId)
    {
        PreferencesUtil.savePreferences(HIGH_SP_FILE, JPUSH_REGISTRATION_ID, deviceId);
    }
    /**
     *
     * 获取极光推送id
     */
    public static String getJPushRegistrationId()
    {
        return PreferencesUtil.getPreferences(HIGH_SP_FILE, JPUSH_REGISTRATION_ID);
    }

    /**
     * 获取用户信息
     *
     */
    public static WebAccountVO getUserInfo()
    {
        // With nothing cached this returns a fresh WebAccountVO instead of null; its nested fields
        // then depend on that class's defaults.
        WebAccountVO vo;
        String json = PreferencesUtil.getPreferences(USER_SP_FILE, USER_INFO_SP);
        if (!BaseUtil.isEmpty(json))
        {
            vo = JSON.parseObject(json, WebAccountVO.class);
        }else
        {
            vo = new WebAccountVO();
        }
        return vo;
    }

    /**
     * 获取用户Id
     *
     */
    public static String getUserId()
    {
        // Falls back to the string '0' when no id is saved, so per-user keys built with it, such
        // as the watch-time keys and the paper cache names, fall under user '0' before an account
        // is saved.
        String userId  = PreferencesUtil.getPreferences(USER_SP_FILE, USER_ID_SP);
        if (BaseUtil.isEmpty(userId))
        {
            userId = "0";
        }
        return userId;
    }
    /**
     * 获取医院Id
     *
     */
    public static String getHospitalId()
    {
        // Uses the cached account's hospital id as text. This string is the map key for the
        // recent-ward and last-ward maps, so both follow whichever hospital the saved account
        // belongs to.
        String hospitalId  = "0";
        WebAccountVO webAccountVO = CacheUtil.getUserInfo();
        if (webAccountVO != null)
            hospitalId = String.valueOf(webAccountVO.getHospital().getId());
        return hospitalId;
    }

    /**
     * 获取用户Token
     *
     */
    public static String getUserToken()
    {
        // Same '0' fallback as getUserId, applied to the token copy that saveUserInfo writes into
        // COMMON_SP_FILE.
        String userToken  = PreferencesUtil.getPreferences(COMMON_SP_FILE, USER_TOKEN_SP);
        if (BaseUtil.isEmpty(userToken))
        {
            userToken = "0";
        }
        return userToken;
    }

    /**
     * 获取用户Account
     *
     */
    public static String getUserAccount()
    {
        String userAccount  = PreferencesUtil.getPreferences(COMMON_SP_FILE, USER_ACCOUNT_SP);
        if (BaseUtil.isEmpty(userAccount))
        {
            userAccount = "0";
        }
        return userAccount;
    }
    /**
     * 保存登陆状态
     *
     */
    public static void saveLoginState(boolean loginState)
    {
        PreferencesUtil.saveBooleanPreference(USER_SP_FILE, LOGIN_STATE_SP, loginState);
    }

    /**
     * 获取登录状态
     *
     */
    public static boolean getLoginState()
    {
        return PreferencesUtil.getBooleanPreference(USER_SP_FILE, LOGIN_STATE_SP);
    }

    /**
     * 保存搜索记录
     *
     */
    public static void saveHistorySearchContent(String content){
        // The new text is placed in front of the older value as returned by StringUtils.getStr
        // with 19 and ';', so the latest search comes first; nothing is inserted between the two
        // here.
        PreferencesUtil.savePreferences(HISTORY_SEARCH_SP_FILE, HISTORY_SEARCH_CONTENT_SP,content+StringUtils.getStr(getHistorySearchContentSp(),19,";"));
    }
    /**
     * 获取搜索记录
     *
     */
    public static String getHistorySearchContentSp(){
        return PreferencesUtil.getPreferences(HISTORY_SEARCH_SP_FILE, HISTORY_SEARCH_CONTENT_SP);
    }

    /**
     * 保存培训搜索记录
     *
     */
    public static void saveTrainHistorySearchContent(String content){
        // Same scheme as saveHistorySearchContent, but kept in TRAIN_MODULE_SP_FILE under the
        // training key.
        PreferencesUtil.savePreferences(TRAIN_MODULE_SP_FILE, TRAIN_HISTORY_SEARCH_CONTENT_SP,content+StringUtils.getStr(getTrainHistorySearchContentSp(),19,";"));
    }
    /**
     * 获取培训搜索记录
     *
     */
    public static String getTrainHistorySearchContentSp(){
        return PreferencesUtil.getPreferences(TRAIN_MODULE_SP_FILE, TRAIN_HISTORY_SEARCH_CONTENT_SP);
    }

    /**
     * 保存用户观看视频的时长（每个视频有所不同）
     *
     */
    public static void saveVideoWatchTime(long releaseId,long second){
        // Key example: release 42 for user '7' gives TRAIN_VIDEO_WATCH_TIME_SP_42_7. Each call
        // overwrites the stored seconds rather than adding to them.
        PreferencesUtil.saveLongPreference(TRAIN_MODULE_SP_FILE, TRAIN_VIDEO_WATCH_TIME_SP+"_"+releaseId+"_"+getUserId(),second);
    }
    /**
     * 获取用户观看视频的时长（每个视频有所不同）
     *
     */
    public static long getVideoWatchTime(long releaseId){
        // Reads with the same key rule, so after the user id changes, a different value is read
        // for the same release.
        return PreferencesUtil.getLongPreference(TRAIN_MODULE_SP_FILE, TRAIN_VIDEO_WATCH_TIME_SP+"_"+releaseId+"_"+getUserId());
    }
    /**
     * 清除用户观看视频的时长（每个视频有所不同）
     *
     */
    public static void clearVideoWatchTime(long releaseId){
        // Removes only the current user's value for this release; other users' times stay.
        PreferencesUtil.clearSpecifyPreference(TRAIN_MODULE_SP_FILE, TRAIN_VIDEO_WATCH_TIME_SP+"_"+releaseId+"_"+getUserId());
    }


    /**
     * 保存用户阅读文档的时长（每个文档有所不同）
     *
     */
    public static void saveDocReadTime(long releaseId,long second){
        // Built like the video key but with the document prefix, so video and document times for
        // the same release id stay separate.
        PreferencesUtil.saveLongPreference(TRAIN_MODULE_SP_FILE, TRAIN_DOC_READ_TIME_SP+"_"+releaseId+"_"+getUserId(),second);
    }
    /**
     * 获取用户阅读文档的时长（每个文档有所不同）
     *
     */
    public static long getDocReadTime(long releaseId){
        return PreferencesUtil.getLongPreference(TRAIN_MODULE_SP_FILE, TRAIN_DOC_READ_TIME_SP+"_"+releaseId+"_"+getUserId());
    }
    /**
     * 清除用户阅读文档的时长（每个文档有所不同）
     *
     */
    public static void clearDocReadTime(long releaseId){
        PreferencesUtil.clearSpecifyPreference(TRAIN_MODULE_SP_FILE, TRAIN_DOC_READ_TIME_SP+"_"+releaseId+"_"+getUserId());
    }

    //=================== 试卷次数 ==================

    /**
     * 添加试卷考试次数
     */
    public static void addExamTimes(long paperId) {

        // Counts attempts per paper and account in one Gson JSON list; getExamTimes and
        // deleteExamTimes parse the same value with Gson, so the stored format has to stay
        // readable by Gson.
        String examNumberOfTimes = PreferencesUtil.getPreferences(TRAIN_MODULE_SP_FILE, TRAIN_EXAM_NUMBER_OF_TIMES_SP);
        Gson gson = new Gson();
        // With nothing stored yet, a new list starts with a single entry holding count 1 for the
        // current user.
        if (BaseUtil.isEmpty(examNumberOfTimes)) {
            ExamNumberOfTimes examNumber = new ExamNumberOfTimes();
            ExamNumberList examNumberList = new ExamNumberList();
            examNumber.setExamId(paperId);
            examNumber.setExamTimes(1);
            examNumber.setAccountId(getUserId());
            examNumberList.getExamNumberOfTimesList().add(examNumber);
            PreferencesUtil.savePreferences(TRAIN_MODULE_SP_FILE, TRAIN_EXAM_NUMBER_OF_TIMES_SP, gson.toJson(examNumberList));
            // Only logs through LogUtils.e; the message has no effect on the stored data.
            LogUtils.e("paperId===" + paperId + "===\u6570\u636e\u7b2c\u4e00\u6b21\u6dfb\u52a0\uff0c\u6b21\u6570\u52a01");
        } else {
            ExamNumberList examNumberList = gson.fromJson(examNumberOfTimes, ExamNumberList.class);
            //查询该试卷id是否保存过次数
            boolean isSameFlag = false;
            // Entries match on both paper id and the current user id, and equals is called on each
            // entry's account id, so every entry must carry one. Example: paper 5 at 2 for user
            // '7' becomes 3, while the same paper for user '8' gets its own entry with 1.
            for (ExamNumberOfTimes exam : examNumberList.getExamNumberOfTimesList()) {
                if (exam.getExamId() == paperId && exam.getAccountId().equals(getUserId())) {
                    isSameFlag = true;
                    exam.setExamTimes(exam.getExamTimes() + 1);
                    LogUtils.e("paperId===" + paperId + "===\u5df2\u4fdd\u5b58\uff0c\u6b21\u6570\u52a01");
                    break;
                } else {
                    isSameFlag = false;
                }
            }

            // Both branches write the whole list back; only the non-matching branch adds an entry
            // first.
            if (isSameFlag) {
                PreferencesUtil.savePreferences(TRAIN_MODULE_SP_FILE, TRAIN_EXAM_NUMBER_OF_TIMES_SP, gson.toJson(examNumberList));
            } else {
                //新增一条记录
                ExamNumberOfTimes examNumber = new ExamNumberOfTimes();
                examNumber.setExamId(paperId);
                examNumber.setExamTimes(1);
                examNumber.setAccountId(getUserId());
                // The new entry goes at the end of the list shared by all accounts.
                examNumberList.getExamNumberOfTimesList().add(examNumber);
                PreferencesUtil.savePreferences(TRAIN_MODULE_SP_FILE, TRAIN_EXAM_NUMBER_OF_TIMES_SP, gson.toJson(examNumberList));
                LogUtils.e("paperId===" + paperId + "===\u6ca1\u6709\u76f8\u540c\u7684\uff0c\u65b0\u589e\u52a0\u4e00\u4e2a\uff0c\u6b21\u6570\u52a01");
            }
        }
    }

    /**
     * 获取试卷考试次数
     */
    public static int getExamTimes(long paperId) {
        // Returns 0 when nothing is stored or no entry matches. The else branch only resets times
        // to 0 before a match, and break stops the loop as soon as the matching count is taken.
        int times = 0;
        String examNumberOfTimes = PreferencesUtil.getPreferences(TRAIN_MODULE_SP_FILE, TRAIN_EXAM_NUMBER_OF_TIMES_SP);
        Gson gson = new Gson();
        if (BaseUtil.isEmpty(examNumberOfTimes)) {
            times = 0;
            LogUtils.e("paperId===" + paperId + "===\u6587\u4ef6\u4e3a\u7a7a\uff0c\u6b21\u6570\u4e3a\uff1a0");
        } else {
            ExamNumberList examNumberList = gson.fromJson(examNumberOfTimes, ExamNumberList.class);

            for (ExamNumberOfTimes exam : examNumberList.getExamNumberOfTimesList()) {
                if (exam.getExamId() == paperId && exam.getAccountId().equals(getUserId())) {
                    times = exam.getExamTimes();
                    LogUtils.e("paperId===" + paperId + "===\u6587\u4ef6\u4e0d\u4e3a\u7a7a\u5b58\u50a8\u8fc7\uff0c\u6b21\u6570\u4e3a\uff1a" + times);
                    break;
                } else {
                    times = 0;
                    LogUtils.e("paperId===" + paperId + "===\u6587\u4ef6\u4e0d\u4e3a\u7a7a\uff0c\u4f46\u8fd8\u6ca1\u6709\u5b58\u50a8\uff0c\u6b21\u6570\u4e3a\uff1a0");
                }
            }

        }
        return times;
    }
    /**
     * 删除试卷考试次数
     */
    public static void deleteExamTimes(long paperId) {
        String examNumberOfTimes = PreferencesUtil.getPreferences(TRAIN_MODULE_SP_FILE, TRAIN_EXAM_NUMBER_OF_TIMES_SP);
        Gson gson = new Gson();
        if (BaseUtil.isEmpty(examNumberOfTimes)) {
            //如果为空，不删除
            LogUtils.e("paperId===" + paperId + "===\u6587\u4ef6\u4e3a\u7a7a,\u600e\u4e48\u80fd\u5220\u9664");
        } else {
            ExamNumberList examNumberList = gson.fromJson(examNumberOfTimes, ExamNumberList.class);

            // Removes the first entry for this paper and user, saves, and returns at once;
            // returning right after remove keeps the for-each from advancing over the changed
            // list. With no match, nothing is written.
            for (ExamNumberOfTimes exam : examNumberList.getExamNumberOfTimesList()) {
                if (exam.getExamId() == paperId && exam.getAccountId().equals(getUserId())) {
                    examNumberList.getExamNumberOfTimesList().remove(exam);
                    PreferencesUtil.savePreferences(TRAIN_MODULE_SP_FILE, TRAIN_EXAM_NUMBER_OF_TIMES_SP, gson.toJson(examNumberList));
                    LogUtils.e("paperId===" + paperId + "==\u7ec8\u4e8e\u7b49\u5230\u4f60\uff0c\u628a\u4f60\u5220\u9664\u5566\uff0c\u5566\u5566\u5566");
                    return;
                }else{
                    LogUtils.e("paperId===" + paperId + "==\u600e\u4e48\u90fd\u7b49\u4e0d\u5230\u4f60\uff0c\u8ba9\u6211\u600e\u4e48\u5220\u9664");

                }
            }
        }
    }

    //=================== 试卷次数 ==================


    /**
     * 保存用户观看视频的进度，时长：1-100
     *
     */
    public static void saveUserTrainVideoProgress(KeyValueVO vo){
        // Keeps at most 50 entries in order of last update: an existing key is replaced and moved
        // to the end, and a new key is appended. Example: at exactly 50 entries a new key evicts
        // index 0 so the size stays 50, while below 50 the list simply grows by one.
        List<KeyValueVO> data = getUserTrainVideoProgressList();
        boolean find = false;
        if(!BaseUtil.isEmpty(data) && data.size() == 50){
            for (KeyValueVO kv : data) {
                if (kv.getKey().equals(vo.getKey())) {
                    KeyValueVO newKV = new KeyValueVO();
                    newKV.setKey(vo.getKey());
                    newKV.setValue(vo.getValue());
                    data.remove(kv);
                    data.add(newKV);
                    find = true;
                    break;
                }
            }
            if (!find) {
                // Index 0 holds the entry updated longest ago, because updates and additions
                // always go to the end.
                data.remove(0);
                data.add(vo);
            }
        }else {
            for (KeyValueVO kv : data) {
                if (kv.getKey().equals(vo.getKey())) {
                    KeyValueVO newKV = new KeyValueVO();
                    newKV.setKey(vo.getKey());
                    newKV.setValue(vo.getValue());
                    data.remove(kv);
                    data.add(newKV);
                    find = true;
                    break;
                }
            }
            if (!find) {
                data.add(vo);
            }
        }

        PreferencesUtil.savePreferences(TRAIN_MODULE_SP_FILE, TRAIN_USER_VIDEO_PROGRESS_SP, JSON.toJSONString(data));
    }

    /**
     *
     * 删除指定微课
     */
    public static void removeUserTrainVideoProgressByReleaseId(long ReleaseId)
    {
        // Deletes every entry of the current user for this release. Each key is split on ':', with
        // the user id expected in part 0 and the release id in part 1, so every stored key must
        // contain a ':' or reading array[1] fails.
        List<KeyValueVO> data = getUserTrainVideoProgressList();
        if (!BaseUtil.isEmpty(data)){
            Iterator<KeyValueVO> iterator = data.iterator();
            while (iterator.hasNext()) {
                KeyValueVO kv = iterator.next();
                String [] array = kv.getKey().split(":");
                if (CacheUtil.getUserId().equals(array[0]) && String.valueOf(ReleaseId).equals(array[1]))
                {
                    // Iterator.remove is used because removing through the list while iterating it
                    // would invalidate the iterator.
                    iterator.remove();
                }
            }
            // The list is written back even when nothing matched.
            PreferencesUtil.savePreferences(TRAIN_MODULE_SP_FILE, TRAIN_USER_VIDEO_PROGRESS_SP, JSON.toJSONString(data));
        }
    }
    /**
     * 获取用户观看微课视频的进度管理集合
     *
     */
    public static List<KeyValueVO> getUserTrainVideoProgressList(){
        List<KeyValueVO> data;
        String json = PreferencesUtil.getPreferences(TRAIN_MODULE_SP_FILE, TRAIN_USER_VIDEO_PROGRESS_SP);
        if (!BaseUtil.isEmpty(json)) {
            data = JSON.parseArray(json , KeyValueVO.class);
        }else {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * 获取指定微课视频的进度
     *
     */
    public static KeyValueVO getUserTrainVideoProgress(String key){
        // Returns a new KeyValueVO with the stored value copied in, or with value '1' when the key
        // has no saved progress.
        KeyValueVO keyValueVO = new KeyValueVO();
        keyValueVO.setKey(key);
        keyValueVO.setValue("1");

        List<KeyValueVO> data = new ArrayList<>();
        String json = PreferencesUtil.getPreferences(TRAIN_MODULE_SP_FILE, TRAIN_USER_VIDEO_PROGRESS_SP);
        if (!BaseUtil.isEmpty(json)) {
            data = JSON.parseArray(json , KeyValueVO.class);
        }
        if (!BaseUtil.isEmpty(data)){
            for (KeyValueVO vo : data) {
                if (vo.getKey().equals(key))
                {
                    keyValueVO.setValue(vo.getValue());
                    break;
                }
            }
        }
        return keyValueVO;
    }

    //============================ 课程 begin ===========================================
    /**
     * 保存用户观看微课的进度，时长：1-100
     *
     */
    public static void saveUserTrainCourseBuyVideoProgress(KeyValueVO vo){
        // Same capped move-to-end scheme as saveUserTrainVideoProgress, 50 entries, but under its
        // own key, so the two progress lists are tracked independently.
        List<KeyValueVO> data = getUserTrainCourseBuyVideoProgressList();

        boolean find = false;

        if(!BaseUtil.isEmpty(data) && data.size() == 50){
            for (KeyValueVO kv : data) {
                if (kv.getKey().equals(vo.getKey())) {
                    KeyValueVO newKV = new KeyValueVO();
                    newKV.setKey(vo.getKey());
                    newKV.setValue(vo.getValue());
                    data.remove(kv);
                    data.add(newKV);
                    find = true;
                    break;
                }
            }
            if (!find) {
                data.remove(0);
                data.add(vo);
            }
        }else {
            for (KeyValueVO kv : data) {
                if (kv.getKey().equals(vo.getKey())) {
                    KeyValueVO newKV = new KeyValueVO();
                    newKV.setKey(vo.getKey());
                    newKV.setValue(vo.getValue());
                    data.remove(kv);
                    data.add(newKV);
                    find = true;
                    break;
                }
            }

            //false 为首次数据
            if (!find) {
                data.add(vo);
            }
        }
        PreferencesUtil.savePreferences(TRAIN_MODULE_SP_FILE, TRAIN_COURSE_BUY_USER_VIDEO_PROGRESS_SP, JSON.toJSONString(data));

    }

    /**
     *
     * 删除指定微课
     */
    public static void removeUserTrainCourseBuyVideoProgressByReleaseId(long ReleaseId)
    {
        // Same removal rule as removeUserTrainVideoProgressByReleaseId: part 0 of the ':' split
        // must be the user id and part 1 the release id, and every key needs a ':'.
        List<KeyValueVO> data = getUserTrainCourseBuyVideoProgressList();
        if (!BaseUtil.isEmpty(data)){
            Iterator<KeyValueVO> iterator = data.iterator();
            while (iterator.hasNext()) {
                KeyValueVO kv = iterator.next();
                String [] array = kv.getKey().split(":");
                if (CacheUtil.getUserId().equals(array[0]) && String.valueOf(ReleaseId).equals(array[1]))
                {
                    iterator.remove();
                }
            }
            PreferencesUtil.savePreferences(TRAIN_MODULE_SP_FILE, TRAIN_COURSE_BUY_USER_VIDEO_PROGRESS_SP, JSON.toJSONString(data));
        }
    }

    /**
     * 获取用户观看微课视频的进度管理集合
     *
     */
    public static List<KeyValueVO> getUserTrainCourseBuyVideoProgressList(){
        List<KeyValueVO> data;
        String json = PreferencesUtil.getPreferences(TRAIN_MODULE_SP_FILE, TRAIN_COURSE_BUY_USER_VIDEO_PROGRESS_SP);
        if (!BaseUtil.isEmpty(json)) {
            data = JSON.parseArray(json , KeyValueVO.class);
        }else {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * 获取指定微课视频的进度
     *
     */
    public static KeyValueVO getUserTrainCourseBuyVideoProgress(String key){
        // Falls back to value '1' when the key is absent, like getUserTrainVideoProgress.
        KeyValueVO keyValueVO = new KeyValueVO();
        keyValueVO.setKey(key);
        keyValueVO.setValue("1");

        List<KeyValueVO> data = new ArrayList<>();
        String json = PreferencesUtil.getPreferences(TRAIN_MODULE_SP_FILE, TRAIN_COURSE_BUY_USER_VIDEO_PROGRESS_SP);
        if (!BaseUtil.isEmpty(json)) {
            data = JSON.parseArray(json , KeyValueVO.class);
        }
        if (!BaseUtil.isEmpty(data)){
            for (KeyValueVO vo : data) {
                if (vo.getKey().equals(key))
                {
                    keyValueVO.setValue(vo.getValue());
                    break;
                }
            }
        }
        return keyValueVO;
    }
    //============================ 课程 end ===========================================


    /**
     * 保存首页指导map
     * @param content
     */
    public static void saveGuideId(String content){
        // Prepends content to the current stored string; nothing is inserted between them and
        // nothing is trimmed.
        PreferencesUtil.savePreferences(COMMON_SP_FILE, GUIDE_ID_CONTENT_SP,content+getGuideId());
    }

    /**
     * 获取首页指导map
     */
    public static String getGuideId(){
        // Returns the raw concatenated string written by saveGuideId.
        return PreferencesUtil.getPreferences(COMMON_SP_FILE, GUIDE_ID_CONTENT_SP);
    }


    /**
     *
     * 获取七牛云视频信息
     */
    public static String getQiniuVideoUrl()
    {
        return PreferencesUtil.getPreferences(HIGH_SP_FILE, QINIU_VIDEO_URL_SP);
    }

    /**
     *
     * 获取七牛云图片信息
     */
    public static String getQiniuImageUrl()
    {
        return PreferencesUtil.getPreferences(HIGH_SP_FILE, QINIU_IMAGE_URL_SP);
    }

    /**
     * 获取课程搜索历史记录
     */
    public static List<SearchCourseVO> getSearchCourseHistories() {
        // Course search history is kept in GENERAL_SP_FILE, while the auto-saved list of
        // getSearchCourseCommon is kept in COMMON_SP_FILE; the two lists never mix.
        String json = PreferencesUtil.getPreferences(GENERAL_SP_FILE, HISTORY_SEARCH_COURSE_SP);
        List<SearchCourseVO> list;
        if (!BaseUtil.isEmpty(json)) {
            list = JSON.parseArray(json , SearchCourseVO.class);
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 获取课程搜索 - 防误操作自动保存
     */
    public static List<SearchCourseVO> getSearchCourseCommon() {
        // Parsed the same way as the history list; a new empty list is returned when nothing is
        // stored.
        String json = PreferencesUtil.getPreferences(COMMON_SP_FILE, COMMON_SEARCH_COURSE_SP);
        List<SearchCourseVO> list;
        if (!BaseUtil.isEmpty(json)) {
            list = JSON.parseArray(json , SearchCourseVO.class);
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 保存课程搜索历史
     * @param list
     */
    public static void saveSearchCourseHistories(List<SearchCourseVO> list) {
        // A null or empty list is stored as '[]', so the getter then parses an empty list.
        PreferencesUtil.savePreferences(GENERAL_SP_FILE, HISTORY_SEARCH_COURSE_SP, JSON.toJSONString(BaseUtil.isEmpty(list) ? new ArrayList<SearchCourseVO>() : list));
    }

    /**
     * 保存课程搜索 - 防误操作自动保存
     * @param list
     */
    public static void saveSearchCourseCommon(List<SearchCourseVO> list) {
        PreferencesUtil.savePreferences(COMMON_SP_FILE, COMMON_SEARCH_COURSE_SP, JSON.toJSONString(BaseUtil.isEmpty(list) ? new ArrayList<SearchCourseVO>() : list));
    }

    /**
     *
     * 保存新版本第一次登录
     */
    public static void saveFirstLoginInNewVersion()
    {
        // Records only the current version name with value '1', overwriting any earlier version's
        // record.
        KeyValueVO vo = new KeyValueVO();
        vo.setKey(CommonUtil.getVersionName(NurseApplicationContext.getContext()));
        vo.setValue("1");
        PreferencesUtil.savePreferences(COMMON_SP_FILE, NEW_VERSION_FIRST_LOGIN, JSON.toJSONString(vo));
    }

    /**
     *
     * 判断版本第一次登录
     */
    public static boolean hasFirstLoginInNewVersion(String versionName)
    {
        // True only when the single stored record names exactly versionName and has value '1';
        // another version, or no record at all, gives false.
        boolean result = false;
        String json = PreferencesUtil.getPreferences(COMMON_SP_FILE, NEW_VERSION_FIRST_LOGIN);
        if (!BaseUtil.isEmpty(json))
        {
            KeyValueVO vo = JSON.parseObject(json , KeyValueVO.class);
            if (versionName.equals(vo.getKey()) && "1".equals(vo.getValue())) {
                result = true;
            }
        }

        return result;
    }

    //============================ 课程 begin ===========================================
    /**
     *
     * 保存H5的课程主体块坐标
     */
    public static void saveCourseDetailCoordinatesInWeb(KeyValueVO vo)
    {
        // Same move-to-end scheme as the progress lists with a cap of 10: at exactly 10 entries a
        // new key evicts index 0, the entry updated longest ago.
        List<KeyValueVO> data = getCourseDetailCoordinatesInWeb();
        boolean find = false;
        if(!BaseUtil.isEmpty(data) && data.size() == 10){
            for (KeyValueVO kv : data) {
                if (kv.getKey().equals(vo.getKey())) {
                    KeyValueVO newKV = new KeyValueVO();
                    newKV.setKey(vo.getKey());
                    newKV.setValue(vo.getValue());
                    data.remove(kv);
                    data.add(newKV);
                    find = true;
                    break;
                }
            }
            if (!find) {
                // Eviction happens only for a new key at exactly 10 entries; updating a key
                // already present keeps the size unchanged.
                data.remove(0);
                data.add(vo);
            }
        }else {
            for (KeyValueVO kv : data) {
                if (kv.getKey().equals(vo.getKey())) {
                    KeyValueVO newKV = new KeyValueVO();
                    newKV.setKey(vo.getKey());
                    newKV.setValue(vo.getValue());
                    data.remove(kv);
                    data.add(newKV);
                    find = true;
                    break;
                }
            }

            //false 为首次数据
            if (!find) {
                data.add(vo);
            }
        }

        PreferencesUtil.savePreferences(COMMON_SP_FILE, COURSE_DETAIL_COORDINATE_SP_IN_WEB, JSON.toJSONString(data));
    }
    /**
     *
     * 获取H5的课程主体块坐标
     */
    public static List<KeyValueVO> getCourseDetailCoordinatesInWeb()
    {
        List<KeyValueVO> data;
        String json = PreferencesUtil.getPreferences(COMMON_SP_FILE, COURSE_DETAIL_COORDINATE_SP_IN_WEB);
        if (!BaseUtil.isEmpty(json)) {
            data = JSON.parseArray(json , KeyValueVO.class);
        }else {
            data = new ArrayList<>();
        }
        return data;
    }
    /**
     *
     * 保存课程主体块滚动坐标
     */
    public static void saveCourseDetailCoordinatesInScroll(KeyValueVO vo)
    {
        // Same logic as saveCourseDetailCoordinatesInWeb but under
        // COURSE_DETAIL_COORDINATE_SP_IN_SCROLL, so web and scroll coordinates are tracked
        // separately.
        List<KeyValueVO> data = getCourseDetailCoordinatesInScroll();
        boolean find = false;
        if(!BaseUtil.isEmpty(data) && data.size() == 10){
            for (KeyValueVO kv : data) {
                if (kv.getKey().equals(vo.getKey())) {
                    KeyValueVO newKV = new KeyValueVO();
                    newKV.setKey(vo.getKey());
                    newKV.setValue(vo.getValue());
                    data.remove(kv);
                    data.add(newKV);
                    find = true;
                    break;
                }
            }
            if (!find) {
                data.remove(0);
                data.add(vo);
            }
        }else {
            for (KeyValueVO kv : data) {
                if (kv.getKey().equals(vo.getKey())) {
                    KeyValueVO newKV = new KeyValueVO();
                    newKV.setKey(vo.getKey());
                    newKV.setValue(vo.getValue());
                    data.remove(kv);
                    data.add(newKV);
                    find = true;
                    break;
                }
            }

            //false 为首次数据
            if (!find) {
                data.add(vo);
            }
        }

        PreferencesUtil.savePreferences(COMMON_SP_FILE, COURSE_DETAIL_COORDINATE_SP_IN_SCROLL, JSON.toJSONString(data));
    }
    /**
     *
     * 获取课程主体块滚动坐标
     */
    public static List<KeyValueVO> getCourseDetailCoordinatesInScroll()
    {
        List<KeyValueVO> data;
        String json = PreferencesUtil.getPreferences(COMMON_SP_FILE, COURSE_DETAIL_COORDINATE_SP_IN_SCROLL);
        if (!BaseUtil.isEmpty(json)) {
            data = JSON.parseArray(json , KeyValueVO.class);
        }else {
            data = new ArrayList<>();
        }
        return data;
    }
    //============================ 课程 end ===========================================


    /**
     *
     * 保存首页指导，true: 已经引导
     */
    public static void saveGuideFirst(boolean inpatientAreaGuide)
    {
        // true marks the home-page guide as already shown; getGuideFirst reads it back.
        PreferencesUtil.saveBooleanPreference(COMMON_SP_FILE, FIRST_GUIDE, inpatientAreaGuide);
    }

    /**
     *
     * 获取首页指导，true: 已经引导
     */
    public static boolean getGuideFirst()
    {
        return PreferencesUtil.getBooleanPreference(COMMON_SP_FILE, FIRST_GUIDE);
    }

    /**
     *
     * 保存伪标记
     */
    public static void saveFakeUuid(String uuid)
    {
        // Kept in GENERAL_SP_FILE, which clearUserInfo does not touch.
        PreferencesUtil.savePreferences(GENERAL_SP_FILE, FAKE_UUID, uuid);
    }

    /**
     *
     * 获取伪标记
     */
    public static String getFakeUuid() {
        return PreferencesUtil.getPreferences(GENERAL_SP_FILE, FAKE_UUID);
    }


    /**
     *
     * 新增 -- 保存IP结果
     */
    public static void saveIpAddressUrl(String ipAddressUrl)
    {
        PreferencesUtil.savePreferences(HIGH_SP_FILE, IP_ADDRESS_URL, ipAddressUrl);
    }

    /**
     *
     * 新增 -- 获取IP结果
     */
    public static String getIpAddressUrl()
    {
        return PreferencesUtil.getPreferences(HIGH_SP_FILE, IP_ADDRESS_URL);
    }


    /**
     * 床头绑定记住上次选择的病区ID
     */
    public static void saveMemoryLastWard(long wardId) {
        // Per-hospital map like the recent-ward list: only the current hospital's slot is set,
        // with wardId written as a string.
        Map<String,String> map;
        String json = PreferencesUtil.getPreferences(GENERAL_SP_FILE, MEMORY_LAST_WARD_ID_SP);
        if (!BaseUtil.isEmpty(json)) {
            map = (Map<String, String>) JSON.parse(json);
        }else {
            map = new HashMap<>();
        }
        map.put(getHospitalId(),String.valueOf(wardId));
        PreferencesUtil.savePreferences(GENERAL_SP_FILE, MEMORY_LAST_WARD_ID_SP,JSON.toJSONString(map));
    }
    /**
     * 床头绑定记住上次选择的病区ID
     */
    public static long getMemoryLastWard(){
        // Returns 0 when no map is stored or the current hospital has no entry.
        String str;
        Map<String,String> map;
        long wardId = 0;
        String json = PreferencesUtil.getPreferences(GENERAL_SP_FILE, MEMORY_LAST_WARD_ID_SP);
        if (!BaseUtil.isEmpty(json)) {
            map = (Map<String, String>) JSON.parse(json);
            // Only the slot for the hospital of the currently cached account is read; the stored
            // string came from String.valueOf(long), so Long.parseLong reads it back.
            str = map.get(getHospitalId());
            if (!BaseUtil.isEmpty(str)) {
                wardId = Long.parseLong(str);
            }
        }
        return wardId;
    }

    /**
     *
     * 保存安装app的时间
     */
    public static void saveInstallTime(String date)
    {
        PreferencesUtil.savePreferences(COMMON_SP_FILE, INSTALL_TIME_SP, date);
    }

    /**
     *
     * 获取安装app的时间
     */
    public static String getInstallTime()
    {
        // Returns the text 'null', not a null reference, when no install time is saved.
        String date = PreferencesUtil.getPreferences(COMMON_SP_FILE, INSTALL_TIME_SP);
        if (BaseUtil.isEmpty(date)) {
            date = "null";
        }
        return date;
    }

    /**
     *
     * 保存病人id（空实现）
     */
    public static void savePatientId(String now)
    {

    }
    /**
     *
     * 保存课程最后一条播放记录
     */
    public static void saveTrainCourseLastLearn(KeyValueVO vo)
    {
        // Upserts by key with no size cap: a matching entry is replaced by a copy appended at the
        // end, otherwise vo is appended.
        boolean find = false;
        List<KeyValueVO> data = getTrainCourseLastLearns();
        if (!BaseUtil.isEmpty(data)){
            for (KeyValueVO kv : data) {
                if (kv.getKey().equals(vo.getKey()))
                {
                    KeyValueVO newKV = new KeyValueVO();
                    newKV.setKey(vo.getKey());
                    newKV.setValue(vo.getValue());
                    data.remove(kv);
                    data.add(newKV);
                    find = true;
                    break;
                }
            }

            if (!find)
            {
                data.add(vo);
            }
        }else {
            // First record: the empty list receives vo.
            data.add(vo);
        }
        PreferencesUtil.savePreferences(TRAIN_COURSE_FILE_STUDY_SP_FILE, TRAIN_COURSE_FILE_LAST_STUDY_SP, JSON.toJSONString(data));
    }
    /**
     *
     * 获取课程最后一条播放记录
     */
    public static List<KeyValueVO> getTrainCourseLastLearns()
    {
        List<KeyValueVO> data;
        String json = PreferencesUtil.getPreferences(TRAIN_COURSE_FILE_STUDY_SP_FILE, TRAIN_COURSE_FILE_LAST_STUDY_SP);
        if (!BaseUtil.isEmpty(json)) {
            data = JSON.parseArray(json , KeyValueVO.class);
        }else {
            data = new ArrayList<>();
        }
        return data;
    }
    /**
     *
     * 获取课程单条播放记录，始终返回null
     */
    public static KeyValueVO getTrainCourseLastLearn(String key)
    {
        KeyValueVO keyValueVO = null;
        getTrainCourseLastLearns();
        return keyValueVO;
    }

    //搜索页面 - 关键词搜索的历史记录
    public static List<String> getSearchCoursePageHistory() {
        //将string 解析为 list
        List<String> historyList;
        // History is one string of terms joined by SEARCH_COURSE_PAGE_FLAG, oldest first;
        // splitting and then reversing returns them newest first. Example: 'a' + flag + 'b' gives
        // [b, a].
        String savedStr = PreferencesUtil.getPreferences(SEARCH_COURSE_PAGE_ACTIVITY_SP_FILE, SEARCH_COURSE_PAGE_ACTIVITY_SP);
        if (!BaseUtil.isEmpty(savedStr)) {
            String[] strArray = savedStr.split(SEARCH_COURSE_PAGE_FLAG);
            // The array is copied into an ArrayList so the result can grow or shrink;
            // Arrays.asList alone is fixed-size.
            historyList = new ArrayList<>(Arrays.asList(strArray));
            Collections.reverse(historyList);  //逆序
        } else {
            historyList = new ArrayList<>();
        }
        return historyList;
    }

    /**
     * Ignores empty content and any term already present, compared with content.trim(); otherwise
     * rebuilds the whole string from the kept terms and appends the new one last.
     */
    public static void saveSearchCoursePageHistory(String content) {
        if (BaseUtil.isEmpty(content) == false) {
            List<String> data = CacheUtil.getSearchCoursePageHistory();
            // Reversing the copy restores oldest-first order, so data.remove(0) below drops the
            // oldest term. The rebuilt string is stored oldest first.
            Collections.reverse(data);
            boolean findSame = false;  //存在同名的，不做缓存
            for (String str : data) {
                if (TextUtils.equals(str,content.trim())) {
                    findSame = true;
                    break;
                }
            }
            if (!findSame) {
                String total = "";
                // An empty history stores content alone, with no leading separator.
                if (BaseUtil.isEmpty(data)) {
                    total = content;
                }else {
                    // The cap is 10 terms: with 10 stored, the oldest is dropped and the new term
                    // brings the count back to 10. Example: [a, b] plus c is stored as a, b, c
                    // joined by the flag, and the getter then returns [c, b, a].
                    if(data.size() >= 10) {
                        data.remove(0);
                    }
                    for (String str : data) {
                        if ("".equals(total)) {
                            total = str;
                        } else {
                            total = total + SEARCH_COURSE_PAGE_FLAG + str;
                        }
                    }
                    // The new term follows the kept terms, keeping the stored order from oldest to
                    // newest.
                    total = total + SEARCH_COURSE_PAGE_FLAG + content;
                }
                PreferencesUtil.savePreferences(SEARCH_COURSE_PAGE_ACTIVITY_SP_FILE, SEARCH_COURSE_PAGE_ACTIVITY_SP, total);
            }
        }
    }

    /**
     * Separators for the two history strings. String.split treats them as regular expressions, in
     * which '&' is literal; a term containing its list's separator is read back as several terms.
     */
    private static final String SEARCH_COURSE_PAGE_FLAG = "&&&&&&&&";
    private static final String SEARCH_DISEASE_FLAG = "&&&&";


    public static final String COMMA_SEPARATOR = ",";  //逗号分隔符

    //清除记录
    public static void deleteSearchCoursePageHistory() {
        PreferencesUtil.clearSpecifyPreference(SEARCH_COURSE_PAGE_ACTIVITY_SP_FILE, SEARCH_COURSE_PAGE_ACTIVITY_SP);
    }

    //搜索页面 - 疾病库搜索历史记录
    public static List<String> getSearchDiseaseHistory() {
        List<String> historyList;
        // Same storage format as the course-page history, joined by SEARCH_DISEASE_FLAG in
        // SEARCH_DISEASE_SP_FILE and returned newest first.
        String savedStr = PreferencesUtil.getPreferences(SEARCH_DISEASE_SP_FILE, SEARCH_DISEASE_SP);
        if (!BaseUtil.isEmpty(savedStr)) {
            String[] strArray = savedStr.split(SEARCH_DISEASE_FLAG);
            historyList = new ArrayList<>(Arrays.asList(strArray));
            Collections.reverse(historyList);
        } else {
            historyList = new ArrayList<>();
        }
        return historyList;
    }

    /**
     * Skips empty content and terms already stored; the first term ever saved is stored alone,
     * without a separator.
     */
    public static void saveSearchDiseaseHistory(String content) {
        if (BaseUtil.isEmpty(content) == false) {
            List<String> data = CacheUtil.getSearchDiseaseHistory();
            // This works the same way as saveSearchCoursePageHistory: reversing means the
            // oldest term is the one dropped once the cap of 10 is reached.
            Collections.reverse(data);
            boolean findSame = false;  //存在同名的，不做缓存
            for (String str : data) {
                if (TextUtils.equals(str,content.trim())) {
                    findSame = true;
                    break;
                }
            }
            if (!findSame) {
                String total = "";
                if (BaseUtil.isEmpty(data)) {
                    total = content;
                }else {
                    if(data.size() >= 10) {
                        data.remove(0);
                    }
                    for (String str : data) {
                        if ("".equals(total)) {
                            total = str;
                        } else {
                            total = total + SEARCH_DISEASE_FLAG + str;
                        }
                    }
                    total = total + SEARCH_DISEASE_FLAG + content;
                }
                PreferencesUtil.savePreferences(SEARCH_DISEASE_SP_FILE, SEARCH_DISEASE_SP, total);
            }
        }
    }

    public static void deleteSearchDiseaseHistory() {
        PreferencesUtil.clearSpecifyPreference(SEARCH_DISEASE_SP_FILE, SEARCH_DISEASE_SP);
    }

    public static void saveExamPaper(Context context, ExamPaperRespVO examPaperRespVO) {
        if (examPaperRespVO != null) {
            // The cache name and the entry key both come from the paper's release id, so
            // getExamPaper, removeExamPaper and existUnfinishedPaper must be given that same id. A
            // null paper is ignored.
            ACache aCache = ACache.get(context, DOING_EXAM_PAPER_FILE_PREFIX + examPaperRespVO.getReleasePaperId() + "_" + getUserId());
            aCache.put(String.valueOf(examPaperRespVO.getReleasePaperId()), examPaperRespVO);
        }
    }

    public static ExamPaperRespVO getExamPaper(Context context, long paperId) {
        // Opens the cache named with the given paper id and the current user, so another user
        // looks in a different cache.
        ACache aCache = ACache.get(context, DOING_EXAM_PAPER_FILE_PREFIX+paperId + "_" + getUserId());
        ExamPaperRespVO totalRespVO = (ExamPaperRespVO) aCache.getAsObject(String.valueOf(paperId));
        // A missing paper yields an empty ExamPaperRespVO instead of null; existUnfinishedPaper
        // tells real papers apart by a release id above 0.
        return totalRespVO == null ? new ExamPaperRespVO() : totalRespVO;
    }

    public static boolean removeExamPaper(Context context, long paperId) {
        ACache aCache = ACache.get(context, DOING_EXAM_PAPER_FILE_PREFIX+paperId + "_" + getUserId());
        return aCache.remove(String.valueOf(paperId));
    }

    public static boolean existUnfinishedPaper(Context context, long paperId) {
        ACache aCache = ACache.get(context, DOING_EXAM_PAPER_FILE_PREFIX+paperId + "_" + getUserId());
        Object object = aCache.getAsObject(String.valueOf(paperId));
        // The cached object is cast to ExamPaperRespVO without a type check, so only that type may
        // be stored under this name; a paper whose release id is 0 or less does not count as
        // unfinished.
        if (object != null) {
            ExamPaperRespVO examPaperRespVO = (ExamPaperRespVO) object;
            return examPaperRespVO.getReleasePaperId() > 0;
        }
        return false;
    }

    //=================== 培训 ==================

    //==================== 测验 ==================
    //缓存正在考试试卷
    public static void saveTestPaper(Context context, long releaseId, PaperResponseVO testPaperRespVO) {
        if (testPaperRespVO != null) {
            // The cache name and the entry key both use the releaseId argument rather than a field
            // of the paper, so reads must pass the same releaseId.
            ACache aCache = ACache.get(context, DOING_TEST_PAPER_FILE_PREFIX+releaseId+ "_" + getUserId());
            aCache.put(String.valueOf(releaseId), testPaperRespVO);
        }
    }

    public static PaperResponseVO getTestPaper(Context context, long releaseId) {
        ACache aCache = ACache.get(context, DOING_TEST_PAPER_FILE_PREFIX+releaseId + "_" + getUserId());
        PaperResponseVO totalRespVO = (PaperResponseVO) aCache.getAsObject(String.valueOf(releaseId));
        // Returns an empty PaperResponseVO rather than null when nothing is cached.
        return totalRespVO == null ? new PaperResponseVO() : totalRespVO;
    }

    public static boolean removeTestPaper(Context context, long releaseId) {
        ACache aCache = ACache.get(context, DOING_TEST_PAPER_FILE_PREFIX+releaseId + "_" + getUserId());
        return aCache.remove(String.valueOf(releaseId));
    }
    //==================== 测验 ==================

    //====================  微课考试 ============================================================
    public static VideoInsertPaperRespVO getVideoExamPaper(Context context, long releaseId, long resourceId) {
        ACache aCache = ACache.get(context, DOING_VIDEO_EXAM_PAPER_FILE_PREFIX + releaseId + "_" + getUserId());
        // One cache per release and user holds a paper for each resource, keyed by resource id; a
        // missing one comes back as an empty VideoInsertPaperRespVO.
        VideoInsertPaperRespVO totalRespVO = (VideoInsertPaperRespVO) aCache.getAsObject(String.valueOf(resourceId));
        return totalRespVO == null ? new VideoInsertPaperRespVO() : totalRespVO;
    }

    //缓存正在考试试卷
    public static void saveVideoExamPaper(Context context, VideoInsertPaperRespVO respVO, long releaseId) {
        if (respVO != null) {
            ACache aCache = ACache.get(context, DOING_VIDEO_EXAM_PAPER_FILE_PREFIX + releaseId + "_" + getUserId());
            // The entry key comes from respVO's own resource id, which must match the resourceId
            // later passed to getVideoExamPaper.
            aCache.put(String.valueOf(respVO.getResourceId()), respVO);
        }
    }

    /**
     * Unlike the exam and test removers, this returns nothing.
     */
    public static void removeVideoExamPaper(Context context, long releaseId) {
        ACache aCache = ACache.get(context, DOING_VIDEO_EXAM_PAPER_FILE_PREFIX + releaseId + "_" + getUserId());
        // clear empties the whole cache named for this release and user, discarding the papers of
        // every resource stored in it.
        aCache.clear();
    }
    //==================== 微课考试 ============================================================


    //==================== token保存 ==================================================
    public static String getToken() {
        // Plain getters and setters for three tokens in EVNOTRA_HTTP_TOKEN_SP_FILE; clearUserInfo
        // does not touch this file.
        return PreferencesUtil.getPreferences(EVNOTRA_HTTP_TOKEN_SP_FILE, HTTP_TOKEN_SP);
    }
    public static void saveToken(String token) {
        PreferencesUtil.savePreferences(EVNOTRA_HTTP_TOKEN_SP_FILE, HTTP_TOKEN_SP, token);
    }

    public static String getSubmitToken() {
        return PreferencesUtil.getPreferences(EVNOTRA_HTTP_TOKEN_SP_FILE, HTTP_SUBMIT_TOKEN_SP);
    }
    public static void saveSubmitToken(String submitToken) {
        PreferencesUtil.savePreferences(EVNOTRA_HTTP_TOKEN_SP_FILE, HTTP_SUBMIT_TOKEN_SP, submitToken);
    }

    public static String getObligateToken() {
        return PreferencesUtil.getPreferences(EVNOTRA_HTTP_TOKEN_SP_FILE, HTTP_OBLIGATE_TOKEN_SP);
    }
    public static void saveObligateToken(String obligateToken) {
        PreferencesUtil.savePreferences(EVNOTRA_HTTP_TOKEN_SP_FILE, HTTP_OBLIGATE_TOKEN_SP, obligateToken);
    }

    //==================== CNA token保存 ==================================================
    public static String getCNA_APP_API_VERSION() {
        // CNA values are kept in their own file, one entry per public CNA_* key.
        return PreferencesUtil.getPreferences(CNA_HTTP_TOKEN_SP_FILE, CNA_APP_API_VERSION);
    }
    public static void saveCNA_APP_API_VERSION(String appApiVersion) {
        PreferencesUtil.savePreferences(CNA_HTTP_TOKEN_SP_FILE, CNA_APP_API_VERSION, appApiVersion);
    }

    public static String getCNA_PRI_TOKEN() {
        return PreferencesUtil.getPreferences(CNA_HTTP_TOKEN_SP_FILE, CNA_PRI_TOKEN);
    }
    public static void saveCNA_PRI_TOKEN(String priToken) {
        PreferencesUtil.savePreferences(CNA_HTTP_TOKEN_SP_FILE, CNA_PRI_TOKEN, priToken);
    }

    public static String getCNA_PRI_UUID() {
        return PreferencesUtil.getPreferences(CNA_HTTP_TOKEN_SP_FILE, CNA_PRI_UUID);
    }
    public static void saveCNA_PRI_UUID(String priUuid) {
        PreferencesUtil.savePreferences(CNA_HTTP_TOKEN_SP_FILE, CNA_PRI_UUID, priUuid);
    }

    public static String getCNA_TOKEN() {
        return PreferencesUtil.getPreferences(CNA_HTTP_TOKEN_SP_FILE, CNA_TOKEN);
    }
    public static void saveCNA_TOKEN(String token) {
        PreferencesUtil.savePreferences(CNA_HTTP_TOKEN_SP_FILE, CNA_TOKEN, token);
    }

    //====================== 来自于分享（=========================
    //存储为json
    public static void saveMissionToShareMemory(MissionToShareMemoryDTO missionToShareMemoryDTO) {
        // A null DTO is saved as an empty one, so getMissionToShareMemory finds JSON to parse.
        String json = JSON.toJSONString(missionToShareMemoryDTO == null ? new MissionToShareMemoryDTO() : missionToShareMemoryDTO);
        PreferencesUtil.savePreferences(COMMON_SP_FILE,MISSION_TO_SHARE_ACTIVITY_MEMORY,json);
    }

    public static MissionToShareMemoryDTO getMissionToShareMemory() {
        String json = PreferencesUtil.getPreferences(COMMON_SP_FILE,MISSION_TO_SHARE_ACTIVITY_MEMORY);
        return !BaseUtil.isEmpty(json) ? JSON.parseObject(json, MissionToShareMemoryDTO.class) : new MissionToShareMemoryDTO();
    }
    //====================== 来自于分享）=========================

    //====================== 发现 -- 病人教育首页配置（=========================
    public static void saveDiscoverHomePageConfigure(List<ClassifyRespDTO> list) {
        // A null or empty list is stored as '[]'; the getter returns a new empty list when nothing
        // is stored.
        PreferencesUtil.savePreferences(COMMON_SP_FILE, DISCOVER_HOME_PAGE_CONFIGURE, JSON.toJSONString(BaseUtil.isEmpty(list) ? new ArrayList<ClassifyRespDTO>() : list));
    }

    public static List<ClassifyRespDTO> getDiscoverHomePageConfigure() {
        String json = PreferencesUtil.getPreferences(COMMON_SP_FILE, DISCOVER_HOME_PAGE_CONFIGURE);
        return !BaseUtil.isEmpty(json) ? JSON.parseArray(json, ClassifyRespDTO.class) : new ArrayList<ClassifyRespDTO>();
    }
    //====================== 发现 -- 病人教育首页配置）=========================


    /***
     * 保存护士首次进入科室信息
     */
    public static void saveFirstDept(CacheFirstEntryDept vo) {
        // Appends the nurse and dept pair unless an entry with an equal nurse id and the same dept
        // id already exists; the first pair ever saved starts a one-element list.
        List<CacheFirstEntryDept> data = new ArrayList<>();
        String json = PreferencesUtil.getPreferences(STAND_TRAIN_SP_FILE, STAND_TRAIN_FIRST_ENTRY_DEPT);
        if (!BaseUtil.isEmpty(json)) {
            data = JSON.parseArray(json , CacheFirstEntryDept.class);
            for (CacheFirstEntryDept vo2 : data) {
                if (vo2.getNurseId().equals(vo.getNurseId()) && vo2.getDeptId() == vo.getDeptId() ) {
                    // A pair already recorded returns without writing anything.
                    return;
                }
            }
            data.add(vo);

            PreferencesUtil.savePreferences(STAND_TRAIN_SP_FILE, STAND_TRAIN_FIRST_ENTRY_DEPT, JSON.toJSONString(data));
        }else {
            data.add(vo);
            PreferencesUtil.savePreferences(STAND_TRAIN_SP_FILE, STAND_TRAIN_FIRST_ENTRY_DEPT, JSON.toJSONString(data));
        }
    }

    /**
     * 判断护士首次进入科室，true 首次  false 非首次
     * @param vo
     * @return
     */
    public static boolean isNurseFirstEntryDept(CacheFirstEntryDept vo)
    {
        // Check and record in one call: the first call for a nurse and dept pair returns true and
        // saves the pair through saveFirstDept, so later calls for that pair return false until
        // clearNurseFirstEntryDept runs.
        String json = PreferencesUtil.getPreferences(STAND_TRAIN_SP_FILE, STAND_TRAIN_FIRST_ENTRY_DEPT);
        if (!BaseUtil.isEmpty(json)) {
            List<CacheFirstEntryDept> data = JSON.parseArray(json , CacheFirstEntryDept.class);
            for (CacheFirstEntryDept it : data) {
                // vo.getNurseId() is the receiver of equals here, so vo must carry a nurse id.
                if (vo.getNurseId().equals(it.getNurseId()) && vo.getDeptId() == it.getDeptId() ) {
                    return false;
                }
            }
            // saveFirstDept re-reads the stored list and checks for the pair again before
            // appending it.
            saveFirstDept(vo);
            return  true;
        }else {
            saveFirstDept(vo);
            return  true;
        }
    }

    /**
     * 清除护士首次进入科室集合
     */
    public static void clearNurseFirstEntryDept()
    {
        PreferencesUtil.clearSpecifyPreference(STAND_TRAIN_SP_FILE, STAND_TRAIN_FIRST_ENTRY_DEPT);
    }

    /**
     * 存储文章详情正文区字体大小
     */
    public static void saveArticleTextSize(int size) {
        // Stored as an int in USER_SP_FILE; clearUserInfo does not remove this key.
        PreferencesUtil.saveIntPreference(USER_SP_FILE, ARTICLE_CONTENT_TEXT_SIZE, size);
    }

    public static int getArticleTextSize() {
        // Reads the int written by saveArticleTextSize from the same file and key.
        return PreferencesUtil.getIntPreference(USER_SP_FILE, ARTICLE_CONTENT_TEXT_SIZE);
    }
}
