/*
 * Models three live-state filters for search, all, living and stopped, as typed singletons with
 * int values 0 to 2, looked up by value or by name through the registry array.
 */
package com.duowan.HUYA;

public final class ESearchLiveState
{
	public static final int _ESL_ALL = 0;
	public static final int _ESL_LIVING = 1;
	public static final int _ESL_LIVESTOP = 2;

	private static ESearchLiveState[] __values = new ESearchLiveState[3];

	public static final ESearchLiveState ESL_ALL = new ESearchLiveState(0, 0, "ESL_ALL");
	public static final ESearchLiveState ESL_LIVING = new ESearchLiveState(1, 1, "ESL_LIVING");
	public static final ESearchLiveState ESL_LIVESTOP = new ESearchLiveState(2, 2, "ESL_LIVESTOP");

	public int value()
	{
		return __value;
	}

	/**
	 * Returns the constant whose value matches; an unknown number such as 3 trips the assertion
	 * when assertions are enabled and otherwise yields null.
	 */
	public static ESearchLiveState convert(int value)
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

	/**
	 * Matches the exact, case-sensitive name, e.g. "ESL_LIVING"; a null or unknown name ends the
	 * same way as an unknown number.
	 */
	public static ESearchLiveState convert(String name)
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

	private ESearchLiveState(int index, int value, String s)
	{
		__T = s;
		__value = value;
		__values[index] = this;
	}

	private String __T = new String();

	private int __value;
}
