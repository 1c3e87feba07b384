package com.dallevex.mtp.hyhotfix.jce;

/**
 * The hotfix SDK's name for the caller's identity struct; the same wire struct as HUYA's.
 */
public class UserId extends com.duowan.HUYA.UserId {
}
