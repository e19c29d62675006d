/*
 * Response bean for an app version check. Its inner Data carries the current version's
 * description, the version history text, an update link, whether the update is mandatory, and the
 * version code and name.
 */
package com.valrerex.javabean;

public class GetAppVersion_Res extends BaseBean {

	/**
	 * Data is a non-static inner class, so each instance is bound to an enclosing
	 * GetAppVersion_Res.
	 */
	public class Data {
		private String CurrVersionDescription;
		private String VersionHistoryDescription;
		private String UpdateUrl;
		/**
		 * MustUpdate is a primitive boolean that reads false when never set; its getter is
		 * isMustUpdate.
		 */
		private boolean MustUpdate;
		/**
		 * VersionCode is an int that reads 0 when never set, while VersionName is a String, so
		 * only the code can be compared numerically.
		 */
		private int VersionCode;
		private String VersionName;
		
		
		
		public String getVersionName() {
			return VersionName;
		}

		public void setVersionName(String versionName) {
			VersionName = versionName;
		}

		public String getCurrVersionDescription() {
			return CurrVersionDescription;
		}

		public void setCurrVersionDescription(String currVersionDescription) {
			CurrVersionDescription = currVersionDescription;
		}

		public String getVersionHistoryDescription() {
			return VersionHistoryDescription;
		}

		public void setVersionHistoryDescription(String versionHistoryDescription) {
			VersionHistoryDescription = versionHistoryDescription;
		}

		public String getUpdateUrl() {
			return UpdateUrl;
		}

		public void setUpdateUrl(String updateUrl) {
			UpdateUrl = updateUrl;
		}

		public boolean isMustUpdate() {
			return MustUpdate;
		}

		public void setMustUpdate(boolean mustUpdate) {
			MustUpdate = mustUpdate;
		}

		public int getVersionCode() {
			return VersionCode;
		}

		public void setVersionCode(int versionCode) {
			VersionCode = versionCode;
		}

	}

	private Data Data;

	public Data getData() {
		return Data;
	}

	public void setData(Data data) {
		Data = data;
	}
}
