package com.evnotra.ynnb.vo;

/**
 * 账号资料中的专业证书（WebAccount.professionalLicense 的 JSON 元素），字段同 ProfessionalLicenseDTO。
 */
public class ProfessionalLicenseVO extends ProfessionalLicenseDTO {

    /**
     * Declared apart from the parent's; change it only to drop old serialized forms.
     */
    private static final long serialVersionUID = 1L;


}
