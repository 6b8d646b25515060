/*
 * Checks that a restart reads the config files again but keeps the saved bounty data. The test
 * writes an extra shop file, runs the reroll command, records a pending approval under a random
 * UUID named Gone, and notes the first board slot. After the restart it expects the new shop to be
 * listed, the approval to still be pending, that slot to still be on the board, and Alice to still
 * be the client's player.
 */
package com.calvera.coinconverter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvera.coinconverter.bounty.BountyBoardData;
import com.calvera.coinconverter.bounty.BountyConfig;
import com.calvera.coinconverter.bounty.BountyPendingData;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;

class RestartTest extends GameTest {

    @Test
    void aRestartReadsTheConfigsAgainAndKeepsTheSavedBountyData() throws Exception {
        Path shop = Path.of("config", "coinconverter", "shops", "zz_test_shop.json");
        Files.writeString(shop, "{\"name\": \"Test Shop\", \"trades\": [{\"item\": \"minecraft:coal\", \"cost\": 3}]}");
        UUID gone = UUID.randomUUID();
        play("console /barbounty reroll");
        BountyPendingData.get(GAME.server).addApproval(gone, "Gone", BountyConfig.getBounties().get(0));
        String onBoard = BountyBoardData.get(GAME.server).getBoardSlots(BountyConfig.getBounties()).get(0).id();
        try {
            play("restart");
            assertTrue(play("/shop").contains("Available shops: general_store, zz_test_shop"));
            assertTrue(play("console /barbounty pending").contains("Gone - " + BountyConfig.getBounties().get(0).name()));
            assertTrue(BountyBoardData.get(GAME.server).isOnBoard(onBoard));
            assertEquals(player("Alice"), Minecraft.getInstance().player);
        } finally {
            // This runs even when an assertion fails, so later tests see only the general store
            // and no leftover approval for Gone.
            Files.delete(shop);
            BountyPendingData.get(GAME.server).removeAllForPlayer(gone);
        }
    }
}
