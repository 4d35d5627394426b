/*
 * Holds one web user account as a mutable bean: login identity and credentials, login statistics,
 * where the user sits in the organization (department, ward, hospital, branch, ward name and id)
 * and a training profile with education, work and certificate details. Each field is reached only
 * through its getter and setter. No method derives one field from another, so callers must keep
 * related values consistent, such as key/name pairs or the ward object and the orgWard fields. The
 * class implements Serializable, and an annotation keeps its password out of fastjson output.
 */
package com.evnotra.ynnb.vo;

import com.alibaba.fastjson.annotation.JSONField;
import com.evnotra.ynnb.vo.enums.ValidFlag;

import java.io.Serializable;
import java.util.Date;

public class WebAccount implements Serializable {
	/**
	 * Fixed at 1L; changing it makes previously serialized accounts fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to 4 for a freshly constructed account; no code here checks the range of values
	 * passed to setLevel.
	 */
	private int level =  4;

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Created eagerly so getDept() returns a non-null object on a new account; setDept(null) still
	 * replaces it with null.
	 */
	private Department dept = new Department();
	
	public Department getDept() {
		return dept;
	}

	public void setDept(Department dept) {
		this.dept = dept;
	}

	private String groupName;
	
	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	private long userTypeId = 0;
	
	public long getUserTypeId() {
		return userTypeId;
	}

	public void setUserTypeId(long userTypeId) {
		this.userTypeId = userTypeId;
	}

	/**
	 * Created eagerly like dept, so a new account reports a ward object without a null check. It
	 * is stored apart from orgWardId and orgWardName, and setting one does not update the others.
	 */
	private HospitalWard ward = new HospitalWard();

	public HospitalWard getWard() {
		return ward;
	}

	public void setWard(HospitalWard ward) {
		this.ward = ward;
	}

	private String accountType;

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getLogin() {
		return login;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * tierKey and tierValue are two independent fields, as are the education, sex and
	 * foreign-grade key/name pairs below. No method keeps a key and its display value in step.
	 */
	public String getTierKey() {
		return tierKey;
	}

	public void setTierKey(String tierKey) {
		this.tierKey = tierKey;
	}

	public String getTierValue() {
		return tierValue;
	}

	public void setTierValue(String tierValue) {
		this.tierValue = tierValue;
	}

	public String getName() {
		return this.name;
	}

	public void setAvatarFileId(String avatarFileId) {
		this.avatarFileId = avatarFileId;
	}

	public String getAvatarFileId() {
		return avatarFileId;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobile() {
		return mobile;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	public void setValidFlag(ValidFlag validFlag) {
		this.validFlag = validFlag;
	}

	public ValidFlag getValidFlag() {
		return this.validFlag;
	}

	/**
	 * Dates are stored and returned by reference, so changing a Date after passing it in or after
	 * reading it also changes this account.
	 */
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getCreateTime() {
		return this.createTime;
	}

	/**
	 * Plain stored count; this class never increments it, so recording a login means calling
	 * setLoginCount with the new total.
	 */
	public void setLoginCount(int loginCount) {
		this.loginCount = loginCount;
	}

	public int getLoginCount() {
		return this.loginCount;
	}

	public void setLastLoginTime(Date lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public Date getLastLoginTime() {
		return this.lastLoginTime;
	}

	private long id;
	private String login;
	/**
	 * Fastjson skips this field when writing JSON, so serialized accounts carry no password.
	 * Fastjson can still fill it when parsing, and Java serialization still writes it because the
	 * field is not transient.
	 */
	@JSONField(serialize = false)
	private String password;
	/**
	 * name and avatarFileId start as empty strings; most other String fields here start as null.
	 */
	private String name = "";
	private String tierKey;
	private String tierValue;
	private String avatarFileId = "";
	private String mobile;
	private String email;
	/**
	 * Null until set, so callers must handle an account that has no ValidFlag.
	 */
	private ValidFlag validFlag;
	private Date createTime;
	private int loginCount;
	private Date lastLoginTime;
	private long expertTypeId;
	private boolean canFollowUp; 

	public long getExpertTypeId() {
		return expertTypeId;
	}

	public void setExpertTypeId(long expertTypeId) {
		this.expertTypeId = expertTypeId;
	}

	public boolean isCanFollowUp() {
		return canFollowUp;
	}

	public void setCanFollowUp(boolean canFollowUp) {
		this.canFollowUp = canFollowUp;
	}

	/**
	 * Static accessor for the serialization version constant; it reads no instance state.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	
	/**
	 * Returns the same canFollowUp field as isCanFollowUp, so bean tools may find either accessor
	 * for this property.
	 */
	public boolean getCanFollowUp(){
		return canFollowUp;
	}

	private Date standardTrainDate; // 三年规培证的三年系统结束时间
    private String foreignGradeKey; // 外语等级key
    private String foreignGradeValue;// 外语等级value
    private String professionalLicense; // 执业证书
    private String educateExperice;// 教育经历
    private String workExprice; // 工作经历
    private Hospital hospital = new Hospital(); //所属机构 
    /**
     * Defaults to the moment this object is constructed, so an account that never had a start date
     * set still reports one.
     */
    private Date startWorkDate = new Date(); // 参加工作时间(带时分秒)
    private String educationKey;// 学历KEY
    private String educationName;// 学历名称
    private String sexKey;// 性别KEY
    private String sexName;// 性别名称
    private long trainRoleId;// 角色
    private Date birthday;
    /**
     * Stored as given; nothing in this class computes it from firstWorkDay or startWorkDate, so it
     * can disagree with them.
     */
    private int workYear = 0;// 工作年限
    private Date firstWorkDay; // 第一次工作时间
    private String branchCourtsName; // 院区
    private long branchCourtsId;
    /**
     * Starts as an empty string rather than null, unlike most other profile strings.
     */
    private String cadetCardNumber = ""; //医学住院医生规范化培训证书编号（学员证、导师证）

    public String getCadetCardNumber() {
        return cadetCardNumber;
    }

    public void setCadetCardNumber(String cadetCardNumber) {
        this.cadetCardNumber = cadetCardNumber;
    }

    public String getOrgWardName() {
		return orgWardName;
	}

	public void setOrgWardName(String orgWardName) {
		this.orgWardName = orgWardName;
	}

	public long getOrgWardId() {
		return orgWardId;
	}

	public void setOrgWardId(long orgWardId) {
		this.orgWardId = orgWardId;
	}

	private String orgWardName; // 病区
    private long orgWardId; // 病区
    
    public String getBranchCourtsName() {
    	return branchCourtsName;
    }

    public void setBranchCourtsName(String branchCourtsName) {
    	this.branchCourtsName = branchCourtsName;
    }

    public long getBranchCourtsId() {
    	return branchCourtsId;
    }

    public void setBranchCourtsId(long branchCourtsId) {
    	this.branchCourtsId = branchCourtsId;
    }

    public Date getFirstWorkDay() {
        return firstWorkDay;
    }

    public void setFirstWorkDay(Date firstWorkDay) {
        this.firstWorkDay = firstWorkDay;
    }

	public int getWorkYear() {
		return workYear;
	}

	public void setWorkYear(int workYear) {
		this.workYear = workYear;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public long getTrainRoleId() {
		return trainRoleId;
	}

	public void setTrainRoleId(long trainRoleId) {
		this.trainRoleId = trainRoleId;
	}

	public String getSexKey() {
		return sexKey;
	}

	public void setSexKey(String sexKey) {
		this.sexKey = sexKey;
	}

	public String getSexName() {
		return sexName;
	}

	public void setSexName(String sexName) {
		this.sexName = sexName;
	}

	public String getEducationKey() {
		return educationKey;
	}

	public void setEducationKey(String educationKey) {
		this.educationKey = educationKey;
	}

	public String getEducationName() {
		return educationName;
	}

	public void setEducationName(String educationName) {
		this.educationName = educationName;
	}

	public Date getStartWorkDate() {
		return startWorkDate;
	}

	public void setStartWorkDate(Date startWorkDate) {
		this.startWorkDate = startWorkDate;
	}

	/**
	 * Returns the Hospital created eagerly for a new account, or whatever setHospital last stored,
	 * including null.
	 */
	public Hospital getHospital() {
		return hospital;
	}

	public void setHospital(Hospital hospital) {
		this.hospital = hospital;
	}

	public Date getStandardTrainDate() {
		return standardTrainDate;
	}

	public void setStandardTrainDate(Date standardTrainDate) {
		this.standardTrainDate = standardTrainDate;
	}

	public String getForeignGradeKey() {
		return foreignGradeKey;
	}

	public void setForeignGradeKey(String foreignGradeKey) {
		this.foreignGradeKey = foreignGradeKey;
	}

	public String getForeignGradeValue() {
		return foreignGradeValue;
	}

	public void setForeignGradeValue(String foreignGradeValue) {
		this.foreignGradeValue = foreignGradeValue;
	}

	public String getProfessionalLicense() {
		return professionalLicense;
	}

	public void setProfessionalLicense(String professionalLicense) {
		this.professionalLicense = professionalLicense;
	}

	public String getEducateExperice() {
		return educateExperice;
	}

	public void setEducateExperice(String educateExperice) {
		this.educateExperice = educateExperice;
	}

	public String getWorkExprice() {
		return workExprice;
	}

	public void setWorkExprice(String workExprice) {
		this.workExprice = workExprice;
	}
	
}
