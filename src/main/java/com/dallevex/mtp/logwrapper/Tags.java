package com.dallevex.mtp.logwrapper;

/**
 * A log tag object; KLog uses its toString() as the tag.
 */
public interface Tags {
}
