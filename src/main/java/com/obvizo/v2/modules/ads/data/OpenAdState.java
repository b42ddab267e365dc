package com.obvizo.v2.modules.ads.data;

/**
 * States of the app-open ad that its observers act on.
 */
public enum OpenAdState {
    UNKNOWN,
    DISMISSED,
    LOAD_FAILED
}
