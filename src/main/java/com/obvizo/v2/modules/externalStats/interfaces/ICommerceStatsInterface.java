package com.obvizo.v2.modules.externalStats.interfaces;

/**
 * The shop events part of the external statistics module.
 */
public interface ICommerceStatsInterface {
}
