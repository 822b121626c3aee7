/*
 * Holds one account's profile, flags and counters. It extends AbsUser and adds Serializable. Apart
 * from getLevel, every accessor reads or writes its field directly with no checks, so strings may
 * be null and counters stay 0 until set.
 */
package com.galrolio.core.entity.login;

import com.galrolio.core.entity.AbsUser;

import java.io.Serializable;

public class User extends AbsUser implements Serializable {

	private String id;//uid
	private String createTime;//创建时间

	private String username;//用户名
	private String nickname;//昵称
	private String picture;
	private String avatar;//头像路径
	private String signature;//个性签名
	private String mobile;//手机号码
	private String device;//设备ID

	/**
	 * Defaults to false and is not derived from state.
	 */
	private boolean living;

	private int level;//用户等级
	private int state;//在线状态
	/**
	 * An object whose sex was never set holds 0, as Java defaults ints to 0. -1 appears only when
	 * set explicitly.
	 */
	private int sex;//-1表未设置  0表女，1表男；

	private int focusCount;//我的关注
	private int funsCount;//我的粉丝
	private int msgCount;//未读信息数
	private int channelId;//渠道ID
	/**
	 * userType, recommendValue and identifyIs are raw ints with no range checks; nothing in code
	 * gives their values a meaning.
	 */
	private int userType;
	private int recommendValue;
	private int identifyIs;



	public String getAvatar() {
		return avatar;
	}

	public int getChannelId() {
		return channelId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDevice() {
		return device;
	}

	public int getFocusCount() {
		return focusCount;
	}

	public int getFunsCount() {
		return funsCount;
	}

	public String getId() {
		return id;
	}

	public int getIdentifyIs() {
		return identifyIs;
	}

	/**
	 * Treats 0 as level 1 and writes that back into the field, so the first read changes state.
	 * For example, after setLevel(0), getLevel returns 1 and the field now holds 1. Negative
	 * values pass through unchanged: setLevel(-2) gives -2.
	 */
	public int getLevel() {
		if(level == 0) {
			level = 1;
		}
		return level;
	}

	public String getMobile() {
		return mobile;
	}

	public int getMsgCount() {
		return msgCount;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPicture() {
		return picture;
	}

	public int getRecommendValue() {
		return recommendValue;
	}

	public int getSex() {
		return sex;
	}

	public String getSignature() {
		return signature;
	}

	public int getState() {
		return state;
	}

	public int getUserType() {
		return userType;
	}

	public String getUsername() {
		return username;
	}

	public boolean isLiving() {
		return living;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setFocusCount(int focusCount) {
		this.focusCount = focusCount;
	}

	public void setFunsCount(int funsCount) {
		this.funsCount = funsCount;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIdentifyIs(int identifyIs) {
		this.identifyIs = identifyIs;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setLiving(boolean living) {
		this.living = living;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setRecommendValue(int recommendValue) {
		this.recommendValue = recommendValue;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
