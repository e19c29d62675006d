/*
 * Plain data holder for one user's account and profile: string fields for identity, contact and
 * display data, and int fields for points, money, type and state. Each field has a getter and a
 * setter that store and return the value as given, with no checks or conversions.
 */
package com.valrerex.model;

public class UserInfo {
	
	/**
	 * ID alone starts as an empty string, so getID never returns null unless setID is passed null;
	 * every other String field starts null and the ints start at 0.
	 */
	private String ID="";

	/**
	 * Returns the empty string rather than null for a user whose ID was never set.
	 */
	public String getID() {
		return ID;
	}

	/**
	 * Stores the argument as given, null included, replacing the empty default.
	 */
	public void setID(String iD) {
		ID = iD;
	}

	private String UserName; // 用户名 string
	private String PassWord; // 密码 string
	private String SpreadID; // 推广ID string
	private String MentorSpreadID; // 导师推广ID string
	private String MobilePhone; // 手机号 string
	private String Photo; // 头像 string
	private String NickName; // 昵称 string
	private String Gender; // 性别 string
	private String RealName; // 真实姓名 string
	private String Email; // 电子邮箱 string
	private String FixedPhone; // 固定电话 string
	private String QQ; // QQ string
	private String OpenID; // 微信OpenID string
	/**
	 * Type and state each appear twice: UserTypeName and UserStateName hold display text, while
	 * UserType and UserState hold numeric IDs.
	 */
	private String UserTypeName; // 用户类型 string
	private String UserStateName; // 用户状态 string
	private String CreationTime; // 创建时间 string
	private String ModifyTime; // 修改时间 string
	private int Integration; // 积分
	/**
	 * An int, so only whole amounts can be stored; any fraction must be dropped before setMoney.
	 */
	private int Money;				//金额
	private int UserType;			//用户类型ID
	private int UserState;//用户状态ID

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	/**
	 * Returns the password text exactly as it was set; nothing here transforms it.
	 */
	public String getPassWord() {
		return PassWord;
	}

	public void setPassWord(String passWord) {
		PassWord = passWord;
	}

	public String getSpreadID() {
		return SpreadID;
	}

	public void setSpreadID(String spreadID) {
		SpreadID = spreadID;
	}

	public String getMentorSpreadID() {
		return MentorSpreadID;
	}

	public void setMentorSpreadID(String mentorSpreadID) {
		MentorSpreadID = mentorSpreadID;
	}

	public String getMobilePhone() {
		return MobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		MobilePhone = mobilePhone;
	}

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String photo) {
		Photo = photo;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getGender() {
		return Gender;
	}

	public void setGender(String gender) {
		Gender = gender;
	}

	public String getRealName() {
		return RealName;
	}

	public void setRealName(String realName) {
		RealName = realName;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getFixedPhone() {
		return FixedPhone;
	}

	public void setFixedPhone(String fixedPhone) {
		FixedPhone = fixedPhone;
	}

	public String getQQ() {
		return QQ;
	}

	public void setQQ(String qQ) {
		QQ = qQ;
	}

	public String getOpenID() {
		return OpenID;
	}

	public void setOpenID(String openID) {
		OpenID = openID;
	}

	public String getUserTypeName() {
		return UserTypeName;
	}

	public void setUserTypeName(String userTypeName) {
		UserTypeName = userTypeName;
	}

	public String getUserStateName() {
		return UserStateName;
	}

	public void setUserStateName(String userStateName) {
		UserStateName = userStateName;
	}

	public String getCreationTime() {
		return CreationTime;
	}

	public void setCreationTime(String creationTime) {
		CreationTime = creationTime;
	}

	public String getModifyTime() {
		return ModifyTime;
	}

	public void setModifyTime(String modifyTime) {
		ModifyTime = modifyTime;
	}

	/**
	 * Returns 0 for a user whose points were never set, the same as a user with zero points.
	 */
	public int getIntegration() {
		return Integration;
	}

	public void setIntegration(int integration) {
		Integration = integration;
	}

	public int getMoney() {
		return Money;
	}

	public void setMoney(int money) {
		Money = money;
	}

	public int getUserType() {
		return UserType;
	}

	/**
	 * Updates only the numeric ID; UserTypeName is not touched, so the two can disagree until both
	 * are set.
	 */
	public void setUserType(int userType) {
		UserType = userType;
	}

	public int getUserState() {
		return UserState;
	}

	/**
	 * Like setUserType, this leaves the matching name field, UserStateName, unchanged.
	 */
	public void setUserState(int userState) {
		UserState = userState;
	}

}
