/*
 * Enumerates login source types as typed singletons, each with an int value from 1 to 8 and its
 * name, plus matching int constants for raw comparisons. Construction stores each instance in
 * __values by index, and convert maps an int value or a name back to that instance.
 */
package com.duowan.HUYA;

/**
 * 登陆类型, pc, android, ios, wp8
 */
public final class FromType
{
	public static final int _ENUM_LOGIN_PC = 1;
	public static final int _ENUM_LOGIN_ANDROID = 2;
	public static final int _ENUM_LOGIN_IOS = 3;
	public static final int _ENUM_LOGIN_WIN_PHONE = 4;
	public static final int _ENUM_LOGIN_WEB = 5;
	public static final int _ENUM_LOGIN_SJIOS = 6;
	public static final int _ENUM_LOGIN_SJANDRIOD = 7;
	public static final int _ENUM_LOGIN_XIAOMI = 8;

	/**
	 * Sized to the eight constants below; adding a constant requires growing this array, and it
	 * must stay declared above them so it exists when the constructor writes into it.
	 */
	private static FromType[] __values = new FromType[8];

	public static final FromType ENUM_LOGIN_PC = new FromType(0, 1, "ENUM_LOGIN_PC");
	public static final FromType ENUM_LOGIN_ANDROID = new FromType(1, 2, "ENUM_LOGIN_ANDROID");
	public static final FromType ENUM_LOGIN_IOS = new FromType(2, 3, "ENUM_LOGIN_IOS");
	public static final FromType ENUM_LOGIN_WIN_PHONE = new FromType(3, 4, "ENUM_LOGIN_WIN_PHONE");
	public static final FromType ENUM_LOGIN_WEB = new FromType(4, 5, "ENUM_LOGIN_WEB");
	public static final FromType ENUM_LOGIN_SJIOS = new FromType(5, 6, "ENUM_LOGIN_SJIOS");
	public static final FromType ENUM_LOGIN_SJANDRIOD = new FromType(6, 7, "ENUM_LOGIN_SJANDRIOD");
	public static final FromType ENUM_LOGIN_XIAOMI = new FromType(7, 8, "ENUM_LOGIN_XIAOMI");

	public int value()
	{
		return __value;
	}

	/**
	 * Values start at 1 while indexes start at 0, so lookup compares values rather than indexing
	 * the array; convert(0) matches nothing and ends in the assertion or null.
	 */
	public static FromType convert(int value)
	{
		for (int i = 0; i < __values.length; ++i)
		{
			if (__values[i].value() == value)
			{
				return __values[i];
			}
		}
		assert false;
		return null;
	}

	public static FromType convert(String name)
	{
		for (int i = 0; i < __values.length; ++i)
		{
			if (__values[i].toString().equals(name))
			{
				return __values[i];
			}
		}
		assert false;
		return null;
	}

	public String toString()
	{
		return __T;
	}

	/**
	 * Runs during static initialization for each constant, setting its name and value and then
	 * registering it at its index, which is how both convert methods later find it.
	 */
	private FromType(int index, int value, String s)
	{
		__T = s;
		__value = value;
		__values[index] = this;
	}

	private String __T = new String();

	private int __value;
}
