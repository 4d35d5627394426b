/*
 * Serializable holder for a professional license's identifier and code number, both kept as
 * strings and read and written through plain accessors.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 专业证书
 *
 */
public class ProfessionalLicenseDTO implements Serializable {

	/**
	 * Fixed version number checked when serialized copies are read back.
	 */
	private static final long serialVersionUID = 1L;

	/*证书主键*/
	private String professionalLicenseId;

	/** 证书编码 */
	private String professionalLicenseNum;

	public String getProfessionalLicenseId() {
		return professionalLicenseId;
	}

	public void setProfessionalLicenseId(String professionalLicenseId) {
		this.professionalLicenseId = professionalLicenseId;
	}

	public String getProfessionalLicenseNum() {
		return professionalLicenseNum;
	}

	public void setProfessionalLicenseNum(String professionalLicenseNum) {
		this.professionalLicenseNum = professionalLicenseNum;
	}
}
