/*
 * Describes one delivery address. It serves both as the address-edit request and as an
 * address-list entry. It holds contact details, a default flag and three levels of region, each
 * kept as an ID and a name.
 */
package com.valrerex.model;

import com.valrerex.javabean.BaseBean;

/**
 * 收货地址（Receiver/ModifyReceiver 请求与地址列表项）
 */
public class Adress extends BaseBean {

	/**
	 * ID is also the value DelReceiver sends to delete this address.
	 */
	private String ID; // 地址ID
	private String UserID; // 用户ID
	private String Name; // 收货人
	private String Phone; // 联系电话
	private String Address; // 详细地址
	/**
	 * Defaults to false unless it is set.
	 */
	private boolean IsDefaultAddress; // 是否默认地址
	/**
	 * Each region level keeps a code and a display name side by side, and nothing here keeps them
	 * in step.
	 */
	private String ProvinceID; // 省编码
	private String ProvinceName; // 省名称
	private String CityID; // 市编码
	private String CityName; // 市名称
	private String RegionID; // 区编码
	private String RegionName; // 区名称

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	/**
	 * The is-prefixed getter plus the field name gives isIsDefaultAddress.
	 */
	public boolean isIsDefaultAddress() {
		return IsDefaultAddress;
	}

	public void setIsDefaultAddress(boolean isDefaultAddress) {
		IsDefaultAddress = isDefaultAddress;
	}

	public String getProvinceID() {
		return ProvinceID;
	}

	public void setProvinceID(String provinceID) {
		ProvinceID = provinceID;
	}

	public String getProvinceName() {
		return ProvinceName;
	}

	public void setProvinceName(String provinceName) {
		ProvinceName = provinceName;
	}

	public String getCityID() {
		return CityID;
	}

	public void setCityID(String cityID) {
		CityID = cityID;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	/**
	 * RegionID and RegionName hold the lowest level, the district.
	 */
	public String getRegionID() {
		return RegionID;
	}

	public void setRegionID(String regionID) {
		RegionID = regionID;
	}

	public String getRegionName() {
		return RegionName;
	}

	public void setRegionName(String regionName) {
		RegionName = regionName;
	}

}
