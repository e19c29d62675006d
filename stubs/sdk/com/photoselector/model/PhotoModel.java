// Plain stand-in for the PhotoSelector library (com.photoselector): a small working replacement.
package com.photoselector.model;

import java.io.Serializable;

/** A picked picture: the path of its file. */
public class PhotoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String originalPath;

	public PhotoModel(String originalPath) {
		this.originalPath = originalPath;
	}

	public String getOriginalPath() {
		return originalPath;
	}
}
