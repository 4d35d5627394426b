/*
 * Decides after a password check whether to warn the user about a weak password or send them to
 * the login-password screen. With no update flag, it warns when pwFlag is set or when the password
 * is one of twelve listed six-digit values, recording the weak-password mark through CacheUtil.
 * With a flag, it may do nothing, warn, or clear that mark and replace the current activity.
 */
package com.evnotra.ynnb.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evnotra.ynnb.activity.CheckVerificationPwActivity;
import com.evnotra.ynnb.activity.LoginPasswordActivity;
import com.evnotra.ynnb.ui.view.AlertDialogOnlyOneBtn;

public class CheckPasswordUtil {
	/**
	 * 用于检验当前的密码安全性
	 * 简单密码: "000000", "111111", "222222", "333333", "444444", "555555", "666666", "777777", "888888", "999999"  "123456" "654321"
	 */
	public static void checkPasswordNew(final Activity act, String str, boolean pwFlag, String passwordPcUpdateFlag) {
	 
		if(passwordPcUpdateFlag == null) {
			if (pwFlag) {
				alertDialog(act);
			} else {
				// A null password does nothing, and a password outside the cases falls through the
				// switch untouched, so the stored weak-password mark is neither set nor shown.
				if(str == null) {
					return;
				} else {
					switch (str) {
					case "000000":
						CacheUtil.saveSimplePassword(true);
						alertDialog(act);
						break;
					case "111111":
						CacheUtil.saveSimplePassword(true);
						alertDialog(act);
						break;
					case "222222":
						CacheUtil.saveSimplePassword(true);
						alertDialog(act);
						break;
					case "333333":
						CacheUtil.saveSimplePassword(true);
						alertDialog(act);
						break;
					case "444444":
						CacheUtil.saveSimplePassword(true);
						alertDialog(act);
						break;
					case "555555":
						CacheUtil.saveSimplePassword(true);
						alertDialog(act);
						break;
					case "666666":
						CacheUtil.saveSimplePassword(true);
						alertDialog(act);
						break;
					case "777777":
						CacheUtil.saveSimplePassword(true);
						alertDialog(act);
						break;
					case "888888":
						CacheUtil.saveSimplePassword(true);
						alertDialog(act);
						break;
					case "999999":
						CacheUtil.saveSimplePassword(true);
						alertDialog(act);
						break;
					case "123456":
						CacheUtil.saveSimplePassword(true);
						alertDialog(act);
						break;
					case "654321":
						CacheUtil.saveSimplePassword(true);
						alertDialog(act);
						break;
					}
				}
			}
			
		} else {
			// When CacheUtil allows free checking and the password is exactly this code, both the
			// dialog and the navigation are skipped.
			if(CacheUtil.getFreeCheckPassword() && "3175".equals(str)) {
				return;
			} else {
				if("true".equalsIgnoreCase(passwordPcUpdateFlag) && pwFlag) {
					alertDialog(act);
				} else if(!"false".equalsIgnoreCase(passwordPcUpdateFlag) || pwFlag) {
					CacheUtil.saveSimplePassword(false);
					TransitionUtil.startActivity(act, LoginPasswordActivity.class);
					// The caller is finished so the user cannot navigate back to it.
					act.finish();
				}
			}
		}
	}
	
	/**
	 * Shows a modal dialog that back presses and outside touches cannot dismiss; its only button
	 * opens CheckVerificationPwActivity with a "check" extra, leaving the caller open.
	 */
	private static void alertDialog(final Activity act) {
		final AlertDialogOnlyOneBtn alertDialog = new AlertDialogOnlyOneBtn(act)
				.setDisplayMsg("温馨提示", "您的密码安全等级过低，为了您的账户安全请尽快修改密码！", false);
		alertDialog.setCancelable(false);
		alertDialog.setPositive("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				Bundle bundle = new Bundle();
				bundle.putString("check", "check");
				TransitionUtil.startActivity(act, CheckVerificationPwActivity.class, bundle);
			}
		});
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

}
