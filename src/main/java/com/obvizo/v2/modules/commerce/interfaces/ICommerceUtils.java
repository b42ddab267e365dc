package com.obvizo.v2.modules.commerce.interfaces;

import java.util.TimeZone;

public interface ICommerceUtils {

    /**
     * @return the time zone of the shop
     */
    TimeZone getCurrentAppTimeZone();

    /**
     * @return the price in the shop's currency and format
     */
    String getFormattedPrice(double price);

    /**
     * @return the weight in the shop's unit and format
     */
    String getFormattedWeight(double weight);
}
