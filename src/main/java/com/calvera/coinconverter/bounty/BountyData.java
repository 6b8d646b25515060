package com.calvera.coinconverter.bounty;

/**
 * Immutable definition of a tavern bounty loaded from bounties.json.
 * rewardItem uses "namespace:item_id" format.
 */
public record BountyData(
        String id,
        String name,
        String description,
        int difficulty,       // 1-5 stars
        String rewardItem,    // "minecraft:gold_ingot"
        int rewardQuantity
) {}
