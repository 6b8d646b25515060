/*
 * Exercises the JMB plush through the console host. Placed as a block, it gathers coins over time,
 * which its owner can collect or another player can take by breaking it. Held in PVP mode, it
 * earns coins for player kills. Times are set by rewriting the saved placement time or the item's
 * custom data, and the expected sums follow tiered per-minute rates and a cap, which the last two
 * tests check directly.
 */
package com.calvera.coinconverter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvera.coinconverter.block.entity.JMBPlushBlockEntity;
import com.calvera.coinconverter.item.JmbPlushItem;
import com.calvera.coinconverter.plush.PlushConfig;
import com.calvera.coinconverter.registry.ModBlocks;
import com.calvera.coinconverter.registry.ModItems;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import org.junit.jupiter.api.Test;

/** The JMB plush in its two modes, and the coin rules behind them. */
class PlushTest extends GameTest {

    /**
     * The number of milliseconds in a minute, matching System.currentTimeMillis.
     */
    private static final long MINUTE = 60_000L;

    /** A plush placed the given minutes ago, as its saved data tells (a few seconds more, to stay clear of the minute). */
    private static JMBPlushBlockEntity placedAgo(JMBPlushBlockEntity plush, long minutes) {
        CompoundTag tag = plush.saveWithoutMetadata(HolderLookup.Provider.EMPTY);
        // Rewrites only placementTime in the entity's saved tag and loads it back, so the rest of
        // its state stays.
        tag.putLong("placementTime", System.currentTimeMillis() - minutes * MINUTE - 5_000L);
        plush.loadWithComponents(tag, HolderLookup.Provider.EMPTY);
        return plush;
    }

    private static JMBPlushBlockEntity plushAt(int x) {
        // Plushes in these tests sit at y 64, one above the block at y 63 that was used.
        return (JMBPlushBlockEntity) GAME.server.overworld().getBlockEntity(new BlockPos(x, 64, 0));
    }

    @Test
    void theOwnerCollectsHalfTheCoinsAndThePlushOnASecondClick() {
        // Hana places the plush from slot 0 on the top face of the block at 20,63,0, which makes
        // her its owner.
        play("login Hana", "as Hana", "give coinconverter:jmb_plush 1 0", "use 20 63 0 up");
        assertEquals(player("Hana").getUUID(), plushAt(20).getOwnerUUID());
        placedAgo(plushAt(20), 61);

        String asked = play("use 20 64 0 up");
        // 61 minutes at 40 coins a minute make 2,440, and the owner is offered half of that,
        // 1,220.
        assertTrue(asked.contains("[Hana] Collect plush and earn 1,220 coins? Right-click again within 5s to confirm."), asked);
        // A second use within the window confirms the collection.
        String collected = play("use 20 64 0 up");
        assertTrue(collected.contains("[Hana] You collected your plush and earned 1,220 coins!"), collected);
        assertEquals(1220, coins(player("Hana")));
        assertEquals(1, count(player("Hana"), "coinconverter:jmb_plush"));
        // Collecting returns the plush to the inventory and leaves air where it stood.
        assertTrue(GAME.server.overworld().getBlockState(new BlockPos(20, 64, 0)).isAir());
        play("logout Hana");
    }

    @Test
    void anotherPlayerWhoBreaksThePlushTakesThePayoutAndTheServerIsTold() {
        play("login Hugo", "login Ivan", "as Hugo", "give coinconverter:jmb_plush 1 0", "use 22 63 0 up");
        placedAgo(plushAt(22), 10);
        // Ivan is not the owner, so his use of the plush is refused.
        String refused = play("as Ivan", "use 22 64 0 up");
        assertTrue(refused.contains("[Ivan] This plush isn't yours to collect."), refused);

        String broken = play("break 22 64 0");
        // 10 minutes give 400 coins and the breaker gets half, 200; Hugo, the owner, is told about
        // the theft.
        assertTrue(broken.contains("[Ivan] Plush found! You walked away with 200 coins!"), broken);
        assertTrue(broken.contains("[Hugo] [JMB Plush] Ivan found the hidden plush and stole 200 coins!"), broken);
        assertEquals(200, coins(player("Ivan")));
        play("logout Hugo", "logout Ivan");
    }

    @Test
    void pvpModeRewardsKillsAndCashesOut() {
        play("login Pia", "login Quinn", "as Pia", "give coinconverter:jmb_plush 1 0", "sneak on");
        // Using the plush while sneaking switches it to PVP mode.
        assertTrue(play("useitem").contains("[Pia] Plush mode switched to: PVP"));
        ItemStack plush = player("Pia").getInventory().getItem(0);
        assertTrue(JmbPlushItem.isPvpActive(plush));

        assertTrue(play("kill Quinn by Pia").contains("[Pia] [JMB Plush] +2,500 coins for the kill!"));
        // Killing the same target again within the hour pays nothing.
        assertTrue(play("kill Quinn by Pia").contains("[Pia] [JMB Plush] This target is on cooldown (1 hour)."));
        Entity zombie = new Entity(GAME.server.overworld(), UUID.randomUUID()) {
            @Override
            public Component getName() { return Component.literal("Zombie"); }
        };
        // A non-player death is posted straight on the event bus; the total below stays at 2,500,
        // so it earns nothing.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(zombie, new DamageSource(player("Pia"))));
        // This sneaking use only reports the total, and the mode check after it shows that PVP is
        // kept.
        assertTrue(play("useitem").contains("[Pia] You have 2,500 coins accumulated."));
        assertEquals(JmbPlushItem.MODE_PVP, JmbPlushItem.getMode(plush));

        // Two uses without sneaking pay out the accumulated 2,500.
        String cashed = play("sneak off", "useitem", "useitem");
        assertTrue(cashed.contains("[Pia] Collected 2,500 coins from your plush!"), cashed);
        assertEquals(2500, coins(player("Pia")));
        play("logout Pia", "logout Quinn");
    }

    @Test
    void deathFreezesThePlushAndAPickupActivatesIt() {
        play("login Rita", "login Sam", "as Rita", "give coinconverter:jmb_plush 1 0", "sneak on", "useitem", "sneak off");
        // When Rita dies the plush drops, and Sam, the killer, is told.
        String died = play("kill Rita by Sam");
        assertTrue(died.contains("[Sam] [JMB Plush] Rita dropped the plush! It's up for grabs!"), died);
        ItemStack dropped = GAME.server.overworld().getGroundItems().get(0);
        assertFalse(JmbPlushItem.isPvpActive(dropped));

        String picked = play("as Sam", "pickup");
        assertTrue(picked.contains("[Rita] [JMB Plush] Sam picked up the plush!"), picked);
        ItemStack held = player("Sam").getInventory().getItem(0);
        // Picking the plush up makes it active for Sam.
        assertTrue(JmbPlushItem.isPvpActive(held));

        play("logout Sam");
        // Logging out freezes the session, stored as a negative pvpStart; logging back in sets a
        // positive start again.
        assertTrue(held.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getLong("pvpStart") < 0);
        play("login Sam");
        assertTrue(held.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getLong("pvpStart") > 0);
        play("logout Rita", "logout Sam");
    }

    @Test
    void hideAndSeekCoinsGrowByTierUpToTheCap() {
        JMBPlushBlockEntity plush = new JMBPlushBlockEntity(new BlockPos(0, 0, 0), ModBlocks.JMB_PLUSH.get().defaultBlockState());
        assertEquals(0, plush.computeAccumulatedCoins());
        // Rates traced: 10 minutes at 40 give 400. 30 hours are 1,800 minutes, the first 1,440 at
        // 40 and the other 360 at 70.
        assertEquals(10 * 40, placedAgo(plush, 10).computeAccumulatedCoins());
        assertEquals(1440 * 40 + 360 * 70, placedAgo(plush, 30 * 60).computeAccumulatedCoins());
        // 100 hours would come to 1,440×40 + 4,320×70 + 240×100 = 384,000, so the default cap of
        // 250,000 applies.
        assertEquals(250_000, placedAgo(plush, 100 * 60).computeAccumulatedCoins());
        // With the cap lifted, the full uncapped tiered sum is expected.
        PlushConfig.MAX_ACCUMULATED = Long.MAX_VALUE;
        try {
            assertEquals(1440 * 40 + 4320 * 70 + 240 * 100, plush.computeAccumulatedCoins());
        } finally {
            PlushConfig.clear();
        }
    }

    @Test
    void pvpCoinsAddFullMinutesOfTheSessionUpToTheCap() {
        ItemStack plush = new ItemStack(ModItems.JMB_PLUSH.get());
        CompoundTag tag = new CompoundTag();
        tag.putLong("pvpBase", 10);
        tag.putLong("pvpStart", System.currentTimeMillis() - 150_000L);
        plush.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        // 150 seconds hold 2 full minutes, and at 50 a minute they add 100 to the base of 10,
        // giving 110.
        assertEquals(10 + 2 * 50, JmbPlushItem.computePvpTotal(plush));

        // With a negative start the total is just capped: a base of 300,000 comes back as 250,000.
        tag.putLong("pvpStart", -1L);
        tag.putLong("pvpBase", 300_000L);
        plush.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        assertEquals(250_000, JmbPlushItem.computePvpTotal(plush));
    }
}
