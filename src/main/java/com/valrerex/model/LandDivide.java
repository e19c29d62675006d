/*
 * Serializable code-and-name pair, which is what lets AddressChoose put instances into Intent
 * extras. The no-argument constructor leaves both fields null until the setters run.
 */
package com.valrerex.model;

import java.io.Serializable;

/**
 * 行政区划（省、市、区）
 */
public class LandDivide implements Serializable {

	private String Code; // 区划编码
	private String Name; // 区划名称

	public LandDivide() {
	}

	public LandDivide(String code, String name) {
		Code = code;
		Name = name;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

}
