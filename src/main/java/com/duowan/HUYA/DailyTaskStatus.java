/*
 * Holds one daily task's name, status code and tip text as a JCE struct with fields at tags 0, 1
 * and 2. writeTo serializes the fields in tag order, readFrom fills them back by the same tags,
 * and display renders them by name for debugging output.
 */
package com.duowan.HUYA;

//task信息
public final class DailyTaskStatus extends com.duowan.taf.jce.JceStruct implements Cloneable
{
	public java.lang.String className()
	{
		return "HUYA.DailyTaskStatus";
	}

	public java.lang.String fullClassName()
	{
		return "com.duowan.HUYA.DailyTaskStatus";
	}

	/**
	 * 构造函数
	 */
	public DailyTaskStatus()
	{
	}

	public DailyTaskStatus(java.lang.String sTaskName, int iStatus, java.lang.String sTaskTips)
	{
		this.sTaskName = sTaskName;
		this.iStatus = iStatus;
		this.sTaskTips = sTaskTips;
	}

	/**
	 * Equal only to another instance of exactly this class (no subclasses) whose three fields all
	 * match through JceUtil.equals.
	 */
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (null == o || getClass() != o.getClass())
		{
			return false;
		}
		DailyTaskStatus t = (DailyTaskStatus)o;
		return 	com.duowan.taf.jce.JceUtil.equals(sTaskName, t.sTaskName) && 
			com.duowan.taf.jce.JceUtil.equals(iStatus, t.iStatus) && 
			com.duowan.taf.jce.JceUtil.equals(sTaskTips, t.sTaskTips) ;
	}

	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * Shallow copy through Object.clone; the catch branch cannot run because the class implements
	 * Cloneable.
	 */
	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch(CloneNotSupportedException ex)
		{
			assert false; // impossible
		}
		return o;
	}

	/**
	 * task name
	 */
	public java.lang.String sTaskName = "";

	public int iStatus = 0;

	public java.lang.String sTaskTips = "";

	/**
	 * A null string is skipped instead of written, so its tag is absent from the output; readFrom
	 * and writeTo must keep the same tag numbers or data will not round-trip with peers using this
	 * struct.
	 */
	public void writeTo(com.duowan.taf.jce.JceOutputStream _os)
	{
		if (null != this.sTaskName) {
			_os.write(this.sTaskName, 0);
		}
		_os.write(this.iStatus, 1);
		if (null != this.sTaskTips) {
			_os.write(this.sTaskTips, 2);
		}
	}

	public void readFrom(com.duowan.taf.jce.JceInputStream _is)
	{
		this.sTaskName = _is.readString( 0, false);
		this.iStatus = _is.read(this.iStatus, 1, false);
		this.sTaskTips = _is.readString( 2, false);
	}

	public void display(java.lang.StringBuilder _os, int _level)
	{
		com.duowan.taf.jce.JceDisplayer _ds = new com.duowan.taf.jce.JceDisplayer(_os, _level);
		_ds.display(sTaskName, "sTaskName");
		_ds.display(iStatus, "iStatus");
		_ds.display(sTaskTips, "sTaskTips");
	}

}
