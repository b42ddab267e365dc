/*
 * Holds an order's number, total, promo code, tax and shipping cost. Only the shipping cost is
 * private, and it is read through its getter.
 */
package com.obvizo.v2.core.data.commerce.models;

import java.io.Serializable;

/**
 * An order of the shop.
 */
public class GBOrder implements Serializable {

	public String orderNumber;
	public double total;
	public String promoCode;
	/**
	 * Built with the order, so taxAmount can be read without a null check.
	 */
	public PricingDetails pricingDetails = new PricingDetails();
	private double shippingCost;

	public static class PricingDetails implements Serializable {
		public double taxAmount;
	}

	public double getShippingCost() {
		return shippingCost;
	}
}
