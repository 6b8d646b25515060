package com.calvera.coinconverter.spin;

/**
 * A symbol on the spin-wheel.
 * Weight controls how often it appears: lower weight = rarer reel stop.
 * Total weight (sum across all symbols) determines the roll range.
 */
public record SpinSymbol(String itemId, int weight) {}
