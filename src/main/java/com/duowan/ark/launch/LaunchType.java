package com.duowan.ark.launch;

/** The queue that start-up work runs on; one worker thread each. */
public enum LaunchType {
    /** In order, before the other kinds. */
    Important,
    /** Important work whose order does not matter. */
    ImportantUnordered,
    /** Low priority, in order, never blocking the caller. */
    Normal
}
