/*
 * Holds one set of app-wide settings: support contacts, per-platform download links, version
 * strings and update rules, legal texts, maintenance state and resource domains. Every field is a
 * plain private value reached through a matching getter and setter pair. There are no checks,
 * conversions or links between fields, so no order of calls is required. Unset fields keep Java
 * defaults: null for the strings, 0 for the ints and false for the two force-update flags. All
 * fields are String, int or boolean, so the whole object can go through standard Java
 * serialization.
 */
package com.galrolio.core.entity.home;

import java.io.Serializable;

/**
 * No constructor is declared, so only the implicit no-argument one exists and every value arrives
 * through a setter.
 */
public class BaseConfig implements Serializable {

	private String email;//服务信箱
	/**
	 * Accessor names copy each field's spelling exactly, so andriodVersion and androidH5Link are
	 * different bean property names. Renaming a field or its accessors changes the name that any
	 * name-based mapping sees.
	 */
	private String andriodVersion;//安卓Android版本号
	private String csLink;//客服在线连接
	private String csQq;//客服QQ
	private String feedbackLink;//意见反馈链接
	private String iosH5Link;//iOS H5游戏列表连接
	private String androidH5Link;//Android H5游戏列表连接
	private String iosEsLink;//iOS企业证书下载链接
	private String andriodLink;//Android下载路径
	private String andriodUpdateContent;//Android更新内容
	private String iosEsVersion;//iOS企业证书版本
	private String iosTfVersion;//iOS TF包版本
	private String iosAppStoreVersion;//iOS应用商店版本
	private String iosAppStoreLink;//iOS应用商店下载链接
	private String iosUpdateContent;//iOS升级内容
	private String userProtocol;//用户协议
	private String userPrivacy;//用户隐私协议
	private String maintainTips;//维护提示语
	private String liveShareLink;//直播分享连接
	/**
	 * Stored as a raw int with no range check; nothing here gives its values a meaning, so callers
	 * decide how to read it.
	 */
	private int maintainSwitch;//维护开关
	/**
	 * Like androidUpdateType, any int is accepted and returned unchanged; the value is not tied to
	 * iosForceUpdate in code.
	 */
	private int iosUpdateType;//iOS更新类型
	private int androidUpdateType;//Android更新类型
	/**
	 * The two boolean flags use is-prefixed getters, which JavaBeans reads as properties
	 * iosForceUpdate and andriodForceUpdate. Both stay false until set.
	 */
	private boolean iosForceUpdate;//是否强制更新
	private boolean andriodForceUpdate;//是否强制更新
	private String adUrl;//web广告连接
	private String qiniuUrl;//七牛资源域名

	/**
	 * Getters return the stored reference as is, so an unset link comes back null rather than
	 * empty, and callers must check before use.
	 */
	public String getAdUrl() {
		return adUrl;
	}

	public String getAndriodLink() {
		return andriodLink;
	}

	public String getAndriodUpdateContent() {
		return andriodUpdateContent;
	}

	public String getAndriodVersion() {
		return andriodVersion;
	}

	public String getAndroidH5Link() {
		return androidH5Link;
	}

	public int getAndroidUpdateType() {
		return androidUpdateType;
	}

	public String getCsLink() {
		return csLink;
	}

	public String getCsQq() {
		return csQq;
	}

	public String getEmail() {
		return email;
	}

	public String getFeedbackLink() {
		return feedbackLink;
	}

	public String getIosAppStoreLink() {
		return iosAppStoreLink;
	}

	public String getIosAppStoreVersion() {
		return iosAppStoreVersion;
	}

	public String getIosEsLink() {
		return iosEsLink;
	}

	public String getIosEsVersion() {
		return iosEsVersion;
	}

	public String getIosH5Link() {
		return iosH5Link;
	}

	public String getIosTfVersion() {
		return iosTfVersion;
	}

	public String getIosUpdateContent() {
		return iosUpdateContent;
	}

	public int getIosUpdateType() {
		return iosUpdateType;
	}

	public String getLiveShareLink() {
		return liveShareLink;
	}

	public int getMaintainSwitch() {
		return maintainSwitch;
	}

	public String getMaintainTips() {
		return maintainTips;
	}

	public String getQiniuUrl() {
		return qiniuUrl;
	}

	public String getUserPrivacy() {
		return userPrivacy;
	}

	public String getUserProtocol() {
		return userProtocol;
	}

	public boolean isAndriodForceUpdate() {
		return andriodForceUpdate;
	}

	public boolean isIosForceUpdate() {
		return iosForceUpdate;
	}

	/**
	 * Setters store the argument without trimming, validating or null-checking it, so passing null
	 * clears the value and a later setter call overwrites the earlier one.
	 */
	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public void setAndriodForceUpdate(boolean andriodForceUpdate) {
		this.andriodForceUpdate = andriodForceUpdate;
	}

	public void setAndriodLink(String andriodLink) {
		this.andriodLink = andriodLink;
	}

	public void setAndriodUpdateContent(String andriodUpdateContent) {
		this.andriodUpdateContent = andriodUpdateContent;
	}

	public void setAndriodVersion(String andriodVersion) {
		this.andriodVersion = andriodVersion;
	}

	public void setAndroidH5Link(String androidH5Link) {
		this.androidH5Link = androidH5Link;
	}

	public void setAndroidUpdateType(int androidUpdateType) {
		this.androidUpdateType = androidUpdateType;
	}

	public void setCsLink(String csLink) {
		this.csLink = csLink;
	}

	public void setCsQq(String csQq) {
		this.csQq = csQq;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFeedbackLink(String feedbackLink) {
		this.feedbackLink = feedbackLink;
	}

	public void setIosAppStoreLink(String iosAppStoreLink) {
		this.iosAppStoreLink = iosAppStoreLink;
	}

	public void setIosAppStoreVersion(String iosAppStoreVersion) {
		this.iosAppStoreVersion = iosAppStoreVersion;
	}

	public void setIosEsLink(String iosEsLink) {
		this.iosEsLink = iosEsLink;
	}

	public void setIosEsVersion(String iosEsVersion) {
		this.iosEsVersion = iosEsVersion;
	}

	public void setIosForceUpdate(boolean iosForceUpdate) {
		this.iosForceUpdate = iosForceUpdate;
	}

	public void setIosH5Link(String iosH5Link) {
		this.iosH5Link = iosH5Link;
	}

	public void setIosTfVersion(String iosTfVersion) {
		this.iosTfVersion = iosTfVersion;
	}

	public void setIosUpdateContent(String iosUpdateContent) {
		this.iosUpdateContent = iosUpdateContent;
	}

	public void setIosUpdateType(int iosUpdateType) {
		this.iosUpdateType = iosUpdateType;
	}

	public void setLiveShareLink(String liveShareLink) {
		this.liveShareLink = liveShareLink;
	}

	public void setMaintainSwitch(int maintainSwitch) {
		this.maintainSwitch = maintainSwitch;
	}

	public void setMaintainTips(String maintainTips) {
		this.maintainTips = maintainTips;
	}

	public void setQiniuUrl(String qiniuUrl) {
		this.qiniuUrl = qiniuUrl;
	}

	public void setUserPrivacy(String userPrivacy) {
		this.userPrivacy = userPrivacy;
	}

	public void setUserProtocol(String userProtocol) {
		this.userProtocol = userProtocol;
	}
}
