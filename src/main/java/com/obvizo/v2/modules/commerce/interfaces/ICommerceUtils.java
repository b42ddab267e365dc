package com.obvizo.v2.modules.commerce.interfaces;

import java.util.TimeZone;

public interface ICommerceUtils {

    /**
     * @return the time zone of the shop
     */
    TimeZone getCurrentAppTimeZone();
}
