/*
 * Bean carrying startup trace data: user, operating system type and version, app name and version,
 * device number, phone model and channel type. These package-private fields are separate from
 * BaseBean's AT-prefixed copies. The BaseBean constructor fills those copies from the app's static
 * state, but these fields keep whatever the caller sets.
 */
package com.valrerex.javabean;

import java.io.Serializable;

public class AddStartUpTrace extends BaseBean implements Serializable{
	
	String UserID;
	/**
	 * Unlike BaseBean's ATOSType, OSType is not preset to android and stays null until setOSType
	 * is called.
	 */
	String OSType;
	//操作系统版本
	String OSVer;
	//应用名称
	String AppName;
	//应用版本
	String AppVer;
    //设备号
    String Udid;
    //手机型号
    String PhoneBrand;
    //渠道类型		
	int ChannelType;

	public int getChannelType() {
		return ChannelType;
	}

	public void setChannelType(int channelType) {
		ChannelType = channelType;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getOSType() {
		return OSType;
	}

	public void setOSType(String oSType) {
		OSType = oSType;
	}

	public String getOSVer() {
		return OSVer;
	}

	public void setOSVer(String oSVer) {
		OSVer = oSVer;
	}

	public String getAppName() {
		return AppName;
	}

	public void setAppName(String appName) {
		AppName = appName;
	}

	public String getAppVer() {
		return AppVer;
	}

	public void setAppVer(String appVer) {
		AppVer = appVer;
	}

	public String getUdid() {
		return Udid;
	}

	public void setUdid(String udid) {
		Udid = udid;
	}

	public String getPhoneBrand() {
		return PhoneBrand;
	}

	public void setPhoneBrand(String phoneBrand) {
		PhoneBrand = phoneBrand;
	}
	
}
