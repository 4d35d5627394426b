package com.evnotra.ynnb.vo;

/**
 * The logged-in user's information as the user-info request returns it; SplashActivity copies it
 * onto the cached account (BeanUtil.copyProperties), so it carries the account's properties.
 */
public class AccountPointSummary extends WebAccountVO {

    /**
     * Fixed at 1L so serialized instances of this subclass stay readable.
     */
    private static final long serialVersionUID = 1L;
}
