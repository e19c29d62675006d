/*
 * Base bean that stamps each instance with client metadata and a signature, and carries the common
 * response status fields. Its constructor runs for every subclass built with new. It reads app
 * name, phone number, SDK version, version name and device id from AppApplication static fields at
 * that moment, so later changes to those fields do not reach beans already created. The remaining
 * AT fields (shop, object, url, accessor, from url) stay null and ATObjectType stays 0 until set.
 */
package com.valrerex.javabean;

import com.valrerex.constants.AppApplication;
import com.valrerex.util.Util;

import java.io.Serializable;

public class BaseBean implements Serializable {
	
    /** 商品 */
    private  String  ATShopID;
    /** 商品名称 */
    private  String  ATShopName;
  /** 对象ID */
  private  String  ATObjectID;
  /** 对象名称 */
  private String   ATObjectName;
  /** 链接 */
  private String   ATUrl;
  /** 访问源ID */
  private String   ATAccessorID;
  /** 访问源链接 */
  private String   ATFromUrl;
/** 用户手机号码 */
  private String   ATPhone;
  /** 操作系统类型 */
  private String   ATOSType;
  /** 操作系统版本 */
  private String   ATOSVer;
  /** 应用名称 */
  private String   ATAppName;
  /** 应用版本 */
  private String   ATAppVer;
  /** 设备号 */
  private String   ATUdid;
  /** 签名 */
  private String   ATSignature;

/**
 * IsSuccess, ErrorCode and Message are response status fields inherited by every subclass;
 * IsSuccess reads false until set.
 */
private  boolean  IsSuccess;
private  String  ErrorCode;
private String   Message;
 
  /**来源对象Type，默认为0*/
  private int      ATObjectType;


  
  public BaseBean()
  {
      this.setATAppName(AppApplication.appName);
      this.setATPhone(AppApplication.NativePhoneNumber);
      // The OS type is the fixed literal android, not a value read from AppApplication.
      this.setATOSType("android");
      this.setATOSVer(AppApplication.SDKVersion);
      this.setATAppVer(AppApplication.versionName);
      this.setATUdid(AppApplication.deviceid);
      // The signature input joins the literal android, SDKVersion, appName, versionName and
      // deviceid with underscores, and the result is passed to Util.MD5change7bit. For example,
      // SDKVersion 23, appName a, versionName 1.0 and deviceid d give android_23_a_1.0_d. The
      // literal must stay the same as the ATOSType set above. A null static field is concatenated
      // as the text null.
      this.setATSignature(Util.MD5change7bit("android" +"_"+  AppApplication.SDKVersion+"_"+AppApplication.appName+"_"+AppApplication.versionName+"_"+AppApplication.deviceid));
  }

  /**
   * Named isIsSuccess because the field itself already starts with Is.
   */
  public boolean isIsSuccess() {
    return IsSuccess;
}
public void setIsSuccess(boolean isSuccess) {
    IsSuccess = isSuccess;
}

public String getErrorCode() {
    return ErrorCode;
}

public void setErrorCode(String errorCode) {
    ErrorCode = errorCode;
}

public String getMessage() {
    return Message;
}

public void setMessage(String message) {
    Message = message;
}
public String getATShopID() {
	return ATShopID;
}
public void setATShopID(String aTShopID) {
	ATShopID = aTShopID;
}
public String getATShopName() {
	return ATShopName;
}
public void setATShopName(String aTShopName) {
	ATShopName = aTShopName;
}
public String getATObjectID() {
	return ATObjectID;
}
public void setATObjectID(String aTObjectID) {
	ATObjectID = aTObjectID;
}
public String getATObjectName() {
	return ATObjectName;
}
public void setATObjectName(String aTObjectName) {
	ATObjectName = aTObjectName;
}
public String getATUrl() {
	return ATUrl;
}
public void setATUrl(String aTUrl) {
	ATUrl = aTUrl;
}
public String getATAccessorID() {
	return ATAccessorID;
}
public void setATAccessorID(String aTAccessorID) {
	ATAccessorID = aTAccessorID;
}
public String getATFromUrl() {
	return ATFromUrl;
}
public void setATFromUrl(String aTFromUrl) {
	ATFromUrl = aTFromUrl;
}
public String getATPhone() {
	return ATPhone;
}
public void setATPhone(String aTPhone) {
	ATPhone = aTPhone;
}
public String getATOSType() {
	return ATOSType;
}
public void setATOSType(String aTOSType) {
	ATOSType = aTOSType;
}
public String getATOSVer() {
	return ATOSVer;
}
public void setATOSVer(String aTOSVer) {
	ATOSVer = aTOSVer;
}
public String getATAppName() {
	return ATAppName;
}
public void setATAppName(String aTAppName) {
	ATAppName = aTAppName;
}
public String getATAppVer() {
	return ATAppVer;
}
public void setATAppVer(String aTAppVer) {
	ATAppVer = aTAppVer;
}
public String getATUdid() {
	return ATUdid;
}
public void setATUdid(String aTUdid) {
	ATUdid = aTUdid;
}
public String getATSignature() {
	return ATSignature;
}
public void setATSignature(String aTSignature) {
	ATSignature = aTSignature;
}
public int getATObjectType() {
	return ATObjectType;
}
public void setATObjectType(int aTObjectType) {
	ATObjectType = aTObjectType;
}

}
