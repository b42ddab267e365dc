/*
 * Declares an abstract class with no fields or methods to inherit.
 */
package com.obvizo.v2.core.common.utils.network;

public abstract class GBAbstractNetworkManager {
}
