package com.duowan.ark;

/** Marks classes whose names and members are read by reflection (JSON, the bus) and must stay as written. */
public interface NoProguard {
}
