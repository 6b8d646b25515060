/*
 * Declares three menu types, for the shop, bounty and spin menus, in a deferred menu register, and
 * exposes register to attach that register to the mod event bus. Each type is made through
 * IMenuTypeExtension so the menu can be opened with extra data sent by the server.
 */
package com.calvera.coinconverter.registry;

import com.calvera.coinconverter.coinconverter;
import com.calvera.coinconverter.menu.BountyMenu;
import com.calvera.coinconverter.menu.ShopMenu;
import com.calvera.coinconverter.menu.SpinMenu;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModMenuTypes {

    private ModMenuTypes() {}

    /**
     * IMenuTypeExtension.create expects a factory taking the window id, the player inventory and
     * the extra-data buffer, so each referenced constructor must accept those three.
     */
    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
            DeferredRegister.create(Registries.MENU, coinconverter.MODID);

    /** Shop menu. */
    public static final Supplier<MenuType<ShopMenu>> SHOP =
            MENU_TYPES.register("shop",
                    () -> IMenuTypeExtension.create(ShopMenu::new));

    /** Bounty board menu. */
    public static final Supplier<MenuType<BountyMenu>> BOUNTY =
            MENU_TYPES.register("bounty",
                    () -> IMenuTypeExtension.create(BountyMenu::new));

    /** Spinner menu. */
    public static final Supplier<MenuType<SpinMenu>> SPIN =
            MENU_TYPES.register("spin",
                    () -> IMenuTypeExtension.create(SpinMenu::new));

    /** Registers the menu types on the mod event bus. */
    public static void register(IEventBus modEventBus) {
        // This must run before the mod bus fires its registration events, or the suppliers above
        // fail when first read.
        MENU_TYPES.register(modEventBus);
    }
}
