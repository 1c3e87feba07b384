/*
 * Names deregistration flags whose values are bits: UID 1, CHANNEL 2, GROUP 4, and ALL 7, which
 * equals 1|2|4. Each constant is stored in __values at its index, which differs from its value for
 * ALL and GROUP (GROUP sits at index 3 with value 4).
 */
package com.duowan.HUYA;

public final class EWSDeRegisterFlag
{
	public static final int _EWSDeRegisterFlag_ALL = 7;
	public static final int _EWSDeRegisterFlag_UID = 1;
	public static final int _EWSDeRegisterFlag_CHANNEL = 2;
	public static final int _EWSDeRegisterFlag_GROUP = 4;

	private static EWSDeRegisterFlag[] __values = new EWSDeRegisterFlag[4];

	public static final EWSDeRegisterFlag EWSDeRegisterFlag_ALL = new EWSDeRegisterFlag(0, 7, "EWSDeRegisterFlag_ALL");
	public static final EWSDeRegisterFlag EWSDeRegisterFlag_UID = new EWSDeRegisterFlag(1, 1, "EWSDeRegisterFlag_UID");
	public static final EWSDeRegisterFlag EWSDeRegisterFlag_CHANNEL = new EWSDeRegisterFlag(2, 2, "EWSDeRegisterFlag_CHANNEL");
	public static final EWSDeRegisterFlag EWSDeRegisterFlag_GROUP = new EWSDeRegisterFlag(3, 4, "EWSDeRegisterFlag_GROUP");

	public int value()
	{
		return __value;
	}

	/**
	 * Only exact constant values match, so a combined mask such as 3 (UID|CHANNEL) or 6 finds no
	 * constant and falls through to the assertion and null.
	 */
	public static EWSDeRegisterFlag convert(int value)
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

	public static EWSDeRegisterFlag convert(String name)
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
	 * The index only places the instance in __values; value carries the bit, so the two may
	 * differ.
	 */
	private EWSDeRegisterFlag(int index, int value, String s)
	{
		__T = s;
		__value = value;
		__values[index] = this;
	}

	private String __T = new String();

	private int __value;
}
