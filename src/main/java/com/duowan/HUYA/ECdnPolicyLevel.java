/*
 * Models the two CDN policy levels as typed singletons, each pairing an int value with its name.
 * The private constructor registers every constant in __values, which both convert methods search
 * linearly.
 */
package com.duowan.HUYA;

public final class ECdnPolicyLevel
{
	public static final int _ECdnPolicyLevel_Schedule = 0;
	public static final int _ECdnPolicyLevel_Force = 1;

	/**
	 * Must stay declared above the constants, because static fields initialize in textual order
	 * and the constructor writes into this array; its length must equal the constant count or
	 * convert meets a null slot.
	 */
	private static ECdnPolicyLevel[] __values = new ECdnPolicyLevel[2];

	public static final ECdnPolicyLevel ECdnPolicyLevel_Schedule = new ECdnPolicyLevel(0, 0, "ECdnPolicyLevel_Schedule");
	public static final ECdnPolicyLevel ECdnPolicyLevel_Force = new ECdnPolicyLevel(1, 1, "ECdnPolicyLevel_Force");

	public int value()
	{
		return __value;
	}

	public static ECdnPolicyLevel convert(int value)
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

	public static ECdnPolicyLevel convert(String name)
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

	private ECdnPolicyLevel(int index, int value, String s)
	{
		__T = s;
		__value = value;
		__values[index] = this;
	}

	private String __T = new String();

	private int __value;
}
