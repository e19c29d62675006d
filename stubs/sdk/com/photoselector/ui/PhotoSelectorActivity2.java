// Plain stand-in for the PhotoSelector library (com.photoselector): a small working replacement.
package com.photoselector.ui;

/**
 * Picks one picture (e.g. an avatar): like PhotoSelectorActivity in single-choice mode; no extras
 * read; the result is RESULT_OK with "photos" = an ArrayList holding one PhotoModel.
 */
public class PhotoSelectorActivity2 extends PhotoSelectorActivity {

	@Override
	protected boolean multiple() {
		return false;
	}
}
