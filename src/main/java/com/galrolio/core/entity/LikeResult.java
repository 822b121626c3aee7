/*
 * Stores isLike and likeCount as ints, reached through getIslike and getLikes, whose names differ
 * from the fields.
 */
package com.galrolio.core.entity;

public class LikeResult
{
	int isLike;
	int likeCount;

	public int getIslike()
	{
		return isLike;
	}

	public int getLikes()
	{
		return likeCount;
	}

	public void setIslike(int isLike)
	{
		this.isLike = isLike;
	}

	public void setLikes(int likeCount)
	{
		this.likeCount = likeCount;
	}
}
