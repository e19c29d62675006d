/*
 * Serializable bean for a success flag, a message and an error code. The getter is named
 * getIsSuccess, and IsSuccess is false until set.
 */
package com.valrerex.model;

import java.io.Serializable;

/**
 * 接口返回的公共部分：是否成功、提示信息、错误码
 */
public class ResultBase implements Serializable {

	private boolean IsSuccess;
	private String Message;
	private String ErrorCode;

	public boolean getIsSuccess() {
		return IsSuccess;
	}

	public void setIsSuccess(boolean isSuccess) {
		IsSuccess = isSuccess;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getErrorCode() {
		return ErrorCode;
	}

	public void setErrorCode(String errorCode) {
		ErrorCode = errorCode;
	}
}
