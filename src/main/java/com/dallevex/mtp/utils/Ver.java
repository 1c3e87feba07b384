package com.dallevex.mtp.utils;

/** A version number major.minor.build, compared part by part. */
public class Ver {

    public int mMajor;
    public int mMinor;
    public int mBuild;

    public boolean bigThan(Ver other) {
        return other == null || compareTo(other) > 0;
    }

    public boolean smallThan(Ver other) {
        return other != null && compareTo(other) < 0;
    }

    private int compareTo(Ver other) {
        if (mMajor != other.mMajor) {
            return mMajor - other.mMajor;
        }
        if (mMinor != other.mMinor) {
            return mMinor - other.mMinor;
        }
        return mBuild - other.mBuild;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Ver && compareTo((Ver) o) == 0;
    }

    @Override
    public int hashCode() {
        return (mMajor * 31 + mMinor) * 31 + mBuild;
    }

    @Override
    public String toString() {
        return mMajor + "." + mMinor + "." + mBuild;
    }
}
