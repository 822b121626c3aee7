/*
 * Carries an int nums, a String pull and an int usertype; the fields are package-private, so
 * classes in this package can bypass the accessors.
 */
package com.galrolio.core.entity;

import java.io.Serializable;

public class EnteRoomResult implements Serializable
{

	int nums;
	String pull;
	int usertype;
	
	public int getNums()
	{
		return nums;
	}
	public String getPull()
	{
		return pull;
	}
	public int getUsertype()
	{
		return usertype;
	}
	public void setNums(int nums)
	{
		this.nums = nums;
	}
	public void setPull(String pull)
	{
		this.pull = pull;
	}
	public void setUsertype(int usertype)
	{
		this.usertype = usertype;
	}
	
}
