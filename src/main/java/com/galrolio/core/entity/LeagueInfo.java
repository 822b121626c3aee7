/*
 * Holds five strings, id, name, nums, pid and thumb, with plain accessors. nums is text, so
 * counting needs Integer.parseInt, which throws NumberFormatException for null or non-numeric
 * input. Unlike the other entities it is not Serializable, so it cannot sit in a Java-serialized
 * object graph.
 */
package com.galrolio.core.entity;

public class LeagueInfo
{
    private String id;
    private String name;
    private String nums;
    private String pid;
    private String thumb;

    public String getId()
    {
        return this.id;
    }

    public String getName()
    {
        return this.name;
    }

    public String getNums()
    {
        return this.nums;
    }

    public String getPid()
    {
        return this.pid;
    }

    public String getThumb()
    {
        return this.thumb;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setNums(String nums)
    {
        this.nums = nums;
    }

    public void setPid(String pid)
    {
        this.pid = pid;
    }

    public void setThumb(String thumb)
    {
        this.thumb = thumb;
    }
}
