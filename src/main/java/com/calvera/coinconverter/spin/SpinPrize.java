package com.calvera.coinconverter.spin;

/**
 * A spin prize: if at least {@code matchCount} reels show {@code symbolItem} the player
 * wins {@code rewardCoins}.
 */
public record SpinPrize(int matchCount, String symbolItem, int rewardCoins) {}
