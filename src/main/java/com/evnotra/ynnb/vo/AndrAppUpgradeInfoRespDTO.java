/*
 * Serializable response telling an Android client about a base-package upgrade. It carries the
 * download address, the MD5 checksum of the package, the upgrade mode, a description of the
 * changes and the latest version string.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

public class AndrAppUpgradeInfoRespDTO implements Serializable{

	private static final long serialVersionUID = -3627102013709633492L;

	private String upgradeApkUrl;  //底包升级地址

	/**
	 * MD5 of the package at upgradeApkUrl, which a client can compare with the MD5 of the
	 * downloaded file before installing.
	 */
	private String upgradeApkMd5;  //底包升级地址校验码

	/**
	 * Only 0 (no upgrade), 1 (suggested) and 2 (forced) are documented; the field accepts any int
	 * and is 0 until set.
	 */
	private int upgradeMode;        // 底包升级模式 0-不升级  1-建议升级  2-强制升级

	private String upgradeMeno;     //需要升级的内容

	private String latestVersion;

	public String getUpgradeApkUrl() {
		return upgradeApkUrl;
	}

	public void setUpgradeApkUrl(String upgradeApkUrl) {
		this.upgradeApkUrl = upgradeApkUrl;
	}

	public String getUpgradeApkMd5() {
		return upgradeApkMd5;
	}

	public void setUpgradeApkMd5(String upgradeApkMd5) {
		this.upgradeApkMd5 = upgradeApkMd5;
	}

	public int getUpgradeMode() {
		return upgradeMode;
	}

	public void setUpgradeMode(int upgradeMode) {
		this.upgradeMode = upgradeMode;
	}

	public String getUpgradeMeno() {
		return upgradeMeno;
	}

	public void setUpgradeMeno(String upgradeMeno) {
		this.upgradeMeno = upgradeMeno;
	}

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

}
