package com.evnotra.ynnb.vo;

import com.evnotra.ynnb.vo.enums.YesNoType;

import java.io.Serializable;
import java.util.Date;

/** 
 * APP版本
 */
public class AppVersion implements Serializable {

	/**
	 * Fixed at 1, so adding or removing fields does not change the serialization id. Older
	 * serialized forms are still accepted and get defaults for new fields.
	 */
	private static final long serialVersionUID = 1L;

    /**
     * ID
     */
    private Long id;
    
    /**
     * 应用名称
     */
    private String appName;
    
    /**
     * APP适用平台
     */
    private DeviceType deviceType;
    
    /**
     * 版本号
     */
    private String version;
    
    /**
     * 是否最近版本
     */
    private YesNoType isMostRecent;
    
    /**
     * 下载Url
     */
    private String url;
    
    /**
     * 强制更新
     */
    private String mustUpgrade;
    
    /**
     * 修改内容描述
     */
    private String changeLog;
    
    /**
     * 上线时间
     */
    private Date onlineTime;

	/**
	 * set 方法
	 * @param id id
	 *
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * get 方法
	 * @return  id
	 */
	public Long getId() {
		// id is a Long wrapper, so this returns null when no id has been set. Unboxing it into a
		// long would then throw.
		return id;
	}

	/**
	 * set 方法
	 * @param appName appName
	 *
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * get 方法
	 * @return  appName
	 */
	public String getAppName() {
		return appName;
	}
	
	/**
	 * @return the deviceType
	 */
	public DeviceType getDeviceType() {
		return deviceType;
	}

	/**
	 * @param deviceType the deviceType to set
	 */
	public void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
	}

	/**
	 * set 方法
	 * @param version version
	 *
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * get 方法
	 * @return  version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @return the isMostRecent
	 */
	public YesNoType getIsMostRecent() {
		return isMostRecent;
	}

	/**
	 * @param isMostRecent the isMostRecent to set
	 */
	public void setIsMostRecent(YesNoType isMostRecent) {
		this.isMostRecent = isMostRecent;
	}

	/**
	 * set 方法
	 * @param url url
	 *
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * get 方法
	 * @return  url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * set 方法
	 * @param mustUpgrade mustUpgrade
	 *
	 */
	public void setMustUpgrade(String mustUpgrade) {
		this.mustUpgrade = mustUpgrade;
	}

	/**
	 * get 方法
	 * @return  mustUpgrade
	 */
	public String getMustUpgrade() {
		// mustUpgrade is stored as text, not as a YesNoType like isMostRecent, so callers must
		// agree on its string values.
		return mustUpgrade;
	}

	/**
	 * set 方法
	 * @param changeLog changeLog
	 *
	 */
	public void setChangeLog(String changeLog) {
		this.changeLog = changeLog;
	}

	/**
	 * get 方法
	 * @return  changeLog
	 */
	public String getChangeLog() {
		return changeLog;
	}

	/**
	 * set 方法
	 * @param onlineTime onlineTime
	 *
	 */
	public void setOnlineTime(Date onlineTime) {
		this.onlineTime = onlineTime;
	}

	/**
	 * get 方法
	 * @return  onlineTime
	 */
	public Date getOnlineTime() {
		// Returns the stored Date itself, so changes a caller makes to it show up in this object.
		return onlineTime;
	}
	

}
