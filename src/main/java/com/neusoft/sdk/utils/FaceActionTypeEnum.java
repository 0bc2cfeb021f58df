package com.neusoft.sdk.utils;

/**
 * The kinds of face run.
 */
public enum FaceActionTypeEnum {
    /** Capture on the phone only; the images go back to the app. */
    OFFLINE,
    /** Liveness capture whose images go back to the app. */
    SYNC_DETECT,
    /** Liveness capture whose images are uploaded for comparison. */
    ASYNC_COMPARE,
    /** Liveness capture whose images are uploaded for a search. */
    ASYNC_SEARCH
}
