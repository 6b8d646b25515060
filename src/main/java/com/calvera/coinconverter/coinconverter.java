/*
 * Entry point of the mod. NeoForge builds this class with the mod event bus. Its constructor
 * registers the block, item, block entity, sound and menu registries on that bus and adds three
 * listeners. Common setup writes the default config files, payload registration declares the
 * network packets and their directions, and creative tab building lists the mod's items. MODID and
 * LOGGER are constants shared across the other classes.
 */
package com.calvera.coinconverter;

import com.calvera.coinconverter.bounty.BountyConfig;
import com.calvera.coinconverter.network.AcceptBountyPacket;
import com.calvera.coinconverter.network.CompleteBountyPacket;
import com.calvera.coinconverter.network.PullLeverPacket;
import com.calvera.coinconverter.network.SelectTradePacket;
import com.calvera.coinconverter.network.ShippingBinSellPacket;
import com.calvera.coinconverter.network.SpinResultPacket;
import com.calvera.coinconverter.network.SyncItemValuesPacket;
import com.calvera.coinconverter.plush.PlushConfig;
import com.calvera.coinconverter.registry.ModBlockEntities;
import com.calvera.coinconverter.registry.ModBlocks;
import com.calvera.coinconverter.registry.ModItems;
import com.calvera.coinconverter.registry.ModMenuTypes;
import com.calvera.coinconverter.registry.ModSounds;
import com.calvera.coinconverter.shop.ShopTrades;
import com.calvera.coinconverter.spin.SpinConfig;
import com.mojang.logging.LogUtils;

import java.nio.file.Path;

import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.slf4j.Logger;

@Mod(coinconverter.MODID)
public class coinconverter {

    public static final String MODID = "coinconverter";
    public static final Logger LOGGER = LogUtils.getLogger();

    public coinconverter(IEventBus modEventBus) {
        // These registers must be attached in the constructor, before the registry events fire, or
        // their entries are never added.
        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITY_TYPES.register(modEventBus);
        ModSounds.SOUND_EVENTS.register(modEventBus);
        ModMenuTypes.register(modEventBus);

        modEventBus.addListener(this::onCommonSetup);
        modEventBus.addListener(this::addCreative);
        modEventBus.addListener(this::registerPayloads);
    }

    private void onCommonSetup(FMLCommonSetupEvent event) {
        Path configDir = FMLPaths.CONFIGDIR.get();
        // Runs at common setup, so the default files exist before a server starts and its
        // ServerStartingEvent handler loads them; ConfigLoader leaves any existing file as it is.
        ConfigLoader.generateDefaults();
        ShopTrades.generateDefaults(configDir);
        BountyConfig.generateDefaults(configDir);
        SpinConfig.generateDefaults(configDir);
        PlushConfig.generateDefaults(configDir);
    }

    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Every payload is registered under version "1", which NeoForge compares between client
        // and server when they connect.
        PayloadRegistrar registrar = event.registrar("1");

        // playToServer payloads travel from client to server: trade selection, bounty acceptance,
        // bounty completion and the lever pull.
        registrar.playToServer(
                SelectTradePacket.TYPE,
                SelectTradePacket.STREAM_CODEC,
                (packet, context) -> SelectTradePacket.handle(packet, context));

        registrar.playToServer(
                AcceptBountyPacket.TYPE,
                AcceptBountyPacket.STREAM_CODEC,
                (packet, context) -> AcceptBountyPacket.handle(packet, context));

        registrar.playToServer(
                CompleteBountyPacket.TYPE,
                CompleteBountyPacket.STREAM_CODEC,
                (packet, context) -> CompleteBountyPacket.handle(packet, context));

        registrar.playToServer(
                PullLeverPacket.TYPE,
                PullLeverPacket.STREAM_CODEC,
                (packet, context) -> PullLeverPacket.handle(packet, context));

        // playToClient payloads travel from server to client, such as the item value sync sent at
        // login.
        registrar.playToClient(
                ShippingBinSellPacket.TYPE,
                ShippingBinSellPacket.STREAM_CODEC,
                (packet, context) -> ShippingBinSellPacket.handle(packet, context));

        registrar.playToClient(
                SyncItemValuesPacket.TYPE,
                SyncItemValuesPacket.STREAM_CODEC,
                (packet, context) -> SyncItemValuesPacket.handle(packet, context));

        registrar.playToClient(
                SpinResultPacket.TYPE,
                SpinResultPacket.STREAM_CODEC,
                (packet, context) -> SpinResultPacket.handle(packet, context));
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        // The three items go only into the functional blocks tab; other tabs are left as they are.
        if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            event.accept(ModItems.SHIPPING_BIN.get());
            event.accept(ModItems.SPINNER_TOKEN.get());
            event.accept(ModItems.JMB_PLUSH.get());
        }
    }
}
