package com.calvera.coinconverter.shop;

/**
 * A single trade offered by a shop: the buyer pays `cost` coins and
 * receives `quantity` of the given `item` (a minecraft item registry id).
 */
public record ShopTrade(String item, int quantity, int cost) {}
