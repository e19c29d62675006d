/*
 * Request bean for setting a user's avatar. It carries the user id, the original file suffix and
 * the image data as a String, on top of BaseBean's client fields and signature.
 */
package com.valrerex.javabean;

import java.io.Serializable;

/**
 * @ClassName: ModifyPhoto
 * @Description: 头像设置-请求对象
 * 
 */
public class ModifyPhoto extends BaseBean implements Serializable {

	private String UserID;
	private String OriginalFileSuffix;
	private String ImageData;

	/**
	 * BaseBean's constructor runs first, so the device fields and signature are set before these
	 * three values are assigned.
	 */
	public ModifyPhoto(String userID, String originalFileSuffix, String imageData) {

		UserID = userID;
		OriginalFileSuffix = originalFileSuffix;
		ImageData = imageData;
	}
	
	/**
	 * Sets all three fields to empty strings rather than leaving them null.
	 */
	public ModifyPhoto()
	{
		UserID = "";
		OriginalFileSuffix ="";
		ImageData = "";
	}

	public String getOriginalFileSuffix() {
		return OriginalFileSuffix;
	}

	public void setOriginalFileSuffix(String originalFileSuffix) {
		OriginalFileSuffix = originalFileSuffix;
	}

	public String getImageData() {
		return ImageData;
	}

	public void setImageData(String imageData) {
		ImageData = imageData;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}



}
