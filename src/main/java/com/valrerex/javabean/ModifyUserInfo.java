/*
 * Request bean for changing a user's profile: the user ID is fixed at construction, and ObjectType
 * picks which attribute ObjectName replaces.
 */
package com.valrerex.javabean;

import java.io.Serializable;

/**
 * 修改基本资料
 */
public class ModifyUserInfo extends BaseBean implements Serializable {
	/**
	 * 用户ID
	 */
	private String UserID;
	/**
	 * 0：代表修改头像  1：代表修改昵称
	 */
	private int ObjectType;
	/**
	 * 修改后对象名
	 */
	private String ObjectName;
	/**
	 * No setter exists, so the constructor is the only way to set UserID.
	 */
	public String getUserID() {
		return UserID;
	}

	public String getObjectName() {
		return ObjectName;
	}

	public void setObjectName(String objectName) {
		ObjectName = objectName;
	}

	public int getObjectType() {
		return ObjectType;
	}

	public void setObjectType(int objectType) {
		ObjectType = objectType;
	}

	/**
	 * 构造方法 必须设置用户ID
	 * @param ID 用户ID
	 */
	public ModifyUserInfo(String ID) {
		this.UserID = ID;
	}
}
