package com.obvizo.recyclerindicator;

/**
 * Base of the parameters an indicator computes once per section and hands to every cell it
 * initialises or refreshes.
 */
public class BaseUIParameters {

    public BaseUIParameters() {
    }
}
