/*
 * Holds an app's name, link and image address as plain get/set properties with no validation.
 */
package com.midevex.diwaliclocklivewallpaper.util;

public class AppInfo {
	private String appName;
	private String appUrl;
	private String imgUrl;

	public String getAppName() {
		return appName;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
