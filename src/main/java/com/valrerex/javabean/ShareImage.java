/*
 * Request bean for uploading one shared image: a share ID, the suffix of the original file name
 * and the image data held as a String.
 */
package com.valrerex.javabean;

import java.io.Serializable;

public class ShareImage extends BaseBean implements Serializable {
	/**
	 * 分享ID
	 */
	private String ShareID;
	/**
	 * 原图文件名后缀
	 */
	private String OriginalFileSuffix;
	/**
	 * 图片数据
	 */
	private String ImageData;
	public String getShareID() {
		return ShareID;
	}
	public void setShareID(String shareID) {
		ShareID = shareID;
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
	/**
	 * Keeps the String as given; no encoding or size check is made here.
	 */
	public void setImageData(String imageData) {
		ImageData = imageData;
	}


}
