package com.evnotra.ynnb.utils;

import com.alibaba.fastjson.JSON;
import com.evnotra.ynnb.vo.WebAccountVO;
import com.evnotra.ynnb.vo.cna.UserInfoVO;

/**
 * 缓存帮助类 for the CNA login: the logged-in user and the login state.
 */
public class CNACacheUtil
{
    private final static String CNA_USER_SP_FILE = "cnaUserSpFile";

    private final static String CNA_LOGIN_STATE_SP = "CNA_LOGIN_STATE_SP";  //登陆状态
    private final static String CNA_USER_INFO_SP = "CNA_USER_INFO_SP";

    /**
     * 保存用户信息
     */
    public static void saveUserInfo(UserInfoVO vo)
    {
        PreferencesUtil.savePreferences(CNA_USER_SP_FILE, CNA_USER_INFO_SP, JSON.toJSONString(vo));
        // CacheUtil's readers (nurseId of every request, push, login checks) see the same user
        CacheUtil.saveUserInfo(JSON.parseObject(JSON.toJSONString(vo), WebAccountVO.class));
    }

    /**
     * 获取用户信息; an empty UserInfoVO when none is cached.
     */
    public static UserInfoVO getUserInfo()
    {
        String json = PreferencesUtil.getPreferences(CNA_USER_SP_FILE, CNA_USER_INFO_SP);
        if (!BaseUtil.isEmpty(json))
        {
            return JSON.parseObject(json, UserInfoVO.class);
        }
        return new UserInfoVO();
    }

    /**
     * 清除用户信息
     */
    public static void clearUserInfo()
    {
        PreferencesUtil.clearSpecifyPreference(CNA_USER_SP_FILE, CNA_USER_INFO_SP);
        // Both stores are cleared so that CacheUtil's readers stop seeing the user as well.
        CacheUtil.clearUserInfo();
    }

    /**
     * 保存登陆状态
     */
    public static void saveLoginState(boolean loginState)
    {
        PreferencesUtil.saveBooleanPreference(CNA_USER_SP_FILE, CNA_LOGIN_STATE_SP, loginState);
        // Both stores are written so that readers of either one see the same state.
        CacheUtil.saveLoginState(loginState);
    }

    /**
     * 获取登录状态
     */
    public static boolean getLoginState()
    {
        // This reads only the CNA file, not CacheUtil's copy.
        return PreferencesUtil.getBooleanPreference(CNA_USER_SP_FILE, CNA_LOGIN_STATE_SP);
    }
}
