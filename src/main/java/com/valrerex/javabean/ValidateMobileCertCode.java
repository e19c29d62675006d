/*
 * Request body for checking an SMS code against a phone number and a purpose.
 */
package com.valrerex.javabean;

/**
 * 校验短信验证码 CertificationCode/ValidateMobileCertCode
 */
public class ValidateMobileCertCode extends BaseBean {

	private String Phone; // 手机号码
	/**
	 * The type must match the purpose the code was sent for; values other than 1, 11 and 15 fall
	 * outside the listed ones.
	 */
	private int ObjectType; // 验证码类型：1注册，11找回密码，15更换手机号
	private String CertCode; // 验证码

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public int getObjectType() {
		return ObjectType;
	}

	public void setObjectType(int objectType) {
		ObjectType = objectType;
	}

	public String getCertCode() {
		return CertCode;
	}

	public void setCertCode(String certCode) {
		CertCode = certCode;
	}

}
