/*
 * Drives the bounty board end to end through the console host. Alice takes and completes a bounty,
 * ops approve or deny it with /barbounty, and rewards reach players who are online or offline.
 * Other tests call BountyBoardData, BountyPendingData and BountyConfig directly to check rolling,
 * saving and loading, and the clamping of config values. The server's pending data is shared
 * across tests, so each test uses its own players and logs them out at the end.
 */
package com.calvera.coinconverter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvera.coinconverter.bounty.BountyBoardData;
import com.calvera.coinconverter.bounty.BountyConfig;
import com.calvera.coinconverter.bounty.BountyData;
import com.calvera.coinconverter.bounty.BountyPendingData;
import com.calvera.coinconverter.menu.BountyMenu;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The bounty board, its admin commands, and the data and config they rest on. */
class BountyTest extends GameTest {

    /**
     * Returns the server's live pending data, so assertions see whatever the commands changed.
     */
    private static BountyPendingData pending() {
        return BountyPendingData.get(GAME.server);
    }

    /** Alice takes the top-left bounty of a fresh board and completes it; returns its id. */
    private static String completeFirstBounty() {
        // Rerolling first from the console, which has the permission, gives each call a fresh
        // board, so the id read next belongs to the bounty just taken.
        play("console /barbounty reroll", "/barbounty", "click 100 100", "click 320 260");
        String id = BountyMenu.getActiveBountyId(player("Alice"));
        // Clicking the same spot again, now with a bounty active, completes it.
        play("click 320 260");
        return id;
    }

    @Test
    void completingABountyQueuesItForTheOpsAndHidesItFromThePlayer() {
        // Olga is an op, so the completion notice shows up in her chat, which is checked below.
        play("login Olga op");
        String printed = play("console /barbounty reroll", "/barbounty", "click 100 100", "click 320 260");
        String id = BountyMenu.getActiveBountyId(player("Alice"));
        printed += play("click 320 260", "screen");
        play("logout Olga");

        ServerPlayer alice = player("Alice");
        assertFalse(id.isEmpty());
        // Once completed, the bounty is no longer active and is hidden from Alice's board, yet it
        // still waits among the pending approvals.
        assertTrue(BountyMenu.getActiveBountyId(alice).isEmpty());
        assertTrue(BountyMenu.getHiddenBounties(alice).contains(id));
        assertTrue(pending().getApprovalsByUUID(alice.getUUID()).stream().anyMatch(a -> a.bountyId().equals(id)));
        assertTrue(printed.contains("[Olga] [Barbounty] Alice completed '"), printed);
        assertTrue(printed.contains("text \"Empty\" at 113,96"), printed);
    }

    @Test
    void approvingPaysTheRewardAndASpinnerToken() {
        String id = completeFirstBounty();
        BountyData bounty = BountyConfig.getById(id).orElseThrow();
        // Alice's screen is closed, and Otto, an op, issues the commands that follow.
        play("close", "login Otto op", "as Otto");
        assertTrue(play("/barbounty pending").contains("Alice - " + bounty.name()));
        assertTrue(play("tab /barbounty approve ").contains("suggestions: Alice"));
        assertTrue(play("tab /barbounty approve Alice ").contains(id));

        String printed = play("/barbounty approve Alice " + id, "logout Otto");
        assertTrue(printed.contains("[Alice] [Barbounty] Your bounty '" + bounty.name() + "' was approved!"), printed);
        assertEquals(bounty.rewardQuantity(), count(player("Alice"), bounty.rewardItem()));
        // One token matches the default token count, and the default chance of 100 makes it
        // certain, as the config test's empty-file case shows.
        assertEquals(1, count(player("Alice"), "coinconverter:spinner_token"));
        assertTrue(pending().getApprovalsByName("Alice").stream().noneMatch(a -> a.bountyId().equals(id)));
    }

    @Test
    void anOfflinePlayersRewardIsQueuedAndDeliveredAtLogin() {
        BountyData bounty = BountyConfig.getBounties().get(0);
        play("login Carl");
        // The approval is added directly rather than through the board, and Carl logs out before
        // the console approves, so the reward has to wait.
        pending().addApproval(player("Carl").getUUID(), "Carl", bounty);
        String queued = play("logout Carl", "console /barbounty approve Carl " + bounty.id());
        assertTrue(queued.contains("Reward queued (player offline)."), queued);

        // Logging in again delivers the queued reward and the token.
        String delivered = play("login Carl");
        assertTrue(delivered.contains("[Carl] [Barbounty] Your approved bounty reward(s) have been delivered!"), delivered);
        assertEquals(bounty.rewardQuantity(), count(player("Carl"), bounty.rewardItem()));
        assertEquals(1, count(player("Carl"), "coinconverter:spinner_token"));
        play("logout Carl");
    }

    @Test
    void denyingRemovesTheApprovalAndTellsThePlayer() {
        BountyData bounty = BountyConfig.getBounties().get(1);
        play("login Dora");
        pending().addApproval(player("Dora").getUUID(), "Dora", bounty);
        // The second deny finds nothing, since the first one already removed the approval.
        String printed = play("console /barbounty deny Dora " + bounty.id(), "console /barbounty deny Dora " + bounty.id());
        play("logout Dora");
        assertTrue(printed.contains("[Dora] [Barbounty] Your bounty '" + bounty.name() + "' was denied."), printed);
        assertTrue(printed.contains("error: No pending approval found for 'Dora'"), printed);
        assertEquals(0, count(player("Alice"), bounty.rewardItem()));
    }

    @Test
    void adminCommandsNeedPermissionLevelTwo() {
        // Alice is not an op, so the admin subcommands are hidden from her and the command reads
        // as unknown; the console has the needed level.
        assertTrue(play("/barbounty reroll").contains("error: Unknown or incomplete command"));
        assertTrue(play("console /barbounty reroll").contains("[Server] Bounty board has been re-rolled."));
    }

    @Test
    void aRollFillsAtMostFourSlotsOnceADay() {
        // After rolling two bounties, both are on the board and the other two of its four slots
        // have empty ids, which do not count as being on the board.
        BountyBoardData board = new BountyBoardData();
        List<BountyData> two = BountyConfig.getBounties().subList(0, 2);
        board.roll(two);
        assertFalse(board.needsRoll());
        assertTrue(board.isOnBoard(two.get(0).id()) && board.isOnBoard(two.get(1).id()));
        assertFalse(board.isOnBoard(""));
        assertEquals(2, board.getBoardSlots(two).stream().filter(s -> s.id().isEmpty()).count());

        // The configured bounties plus two extra ones, at least four in all, still leave exactly
        // four distinct ids on the board.
        List<BountyData> six = new java.util.ArrayList<>(BountyConfig.getBounties());
        six.add(new BountyData("e", "E", "", 1, "minecraft:dirt", 1));
        six.add(new BountyData("f", "F", "", 1, "minecraft:dirt", 1));
        board.roll(six);
        assertEquals(4, board.getBoardSlots(six).stream().map(BountyData::id).filter(s -> !s.isEmpty()).distinct().count());
    }

    @Test
    void pendingDataSurvivesSaveAndLoad() {
        BountyPendingData data = new BountyPendingData();
        UUID player = UUID.randomUUID();
        data.addApproval(player, "Eve", BountyConfig.getBounties().get(0));
        data.addPendingReward(player, "minecraft:emerald", 2);

        // Round-trips the data through a CompoundTag with an empty registry provider; the
        // approvals compare equal after loading.
        BountyPendingData loaded = BountyPendingData.load(data.save(new CompoundTag(), HolderLookup.Provider.EMPTY),
                HolderLookup.Provider.EMPTY);
        assertEquals(data.getApprovals(), loaded.getApprovals());
        // Claiming hands out the queued rewards once and removes them, so the second claim comes
        // back empty.
        assertEquals(List.of(new BountyPendingData.PendingReward("minecraft:emerald", 2)), loaded.claimPendingRewards(player));
        assertTrue(loaded.claimPendingRewards(player).isEmpty());
    }

    @Test
    void configValuesAreClampedAndDefaulted(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("coinconverter"));
        // Worked through: spinner_count -3 rises to 0 and spinner_chance 150 falls to 100.
        // Difficulty 7 falls to 5 and difficulty 0 rises to 1, and a reward_quantity of 0 becomes
        // 1. A missing description becomes empty, and c and d, which lack a name or a difficulty,
        // are dropped.
        Files.writeString(dir.resolve("coinconverter/bounties.json"), """
                {"spinner_count": -3, "spinner_chance": 150, "bounties": [
                  {"id": "a", "name": "A", "difficulty": 7, "reward_item": "minecraft:dirt", "reward_quantity": 0},
                  {"id": "b", "name": "B", "difficulty": 0, "reward_item": "minecraft:dirt"},
                  {"id": "c", "reward_item": "minecraft:dirt"},
                  {"id": "d", "name": "D", "reward_item": "minecraft:dirt"}]}
                """);
        try {
            BountyConfig.load(dir);
            assertEquals(0, BountyConfig.getSpinnerTokenCount());
            assertEquals(100, BountyConfig.getSpinnerTokenChance());
            assertEquals(List.of(new BountyData("a", "A", "", 5, "minecraft:dirt", 1),
                    new BountyData("b", "B", "", 1, "minecraft:dirt", 1)), BountyConfig.getBounties());

            // An empty object gives the defaults: one token at a chance of 100.
            Files.writeString(dir.resolve("coinconverter/bounties.json"), "{}");
            BountyConfig.load(dir);
            assertEquals(1, BountyConfig.getSpinnerTokenCount());
            assertEquals(100, BountyConfig.getSpinnerTokenChance());
        } finally {
            // Reloads the real config so later tests in the same run see the usual bounties.
            BountyConfig.load(FMLPaths.CONFIGDIR.get());
        }
    }
}
