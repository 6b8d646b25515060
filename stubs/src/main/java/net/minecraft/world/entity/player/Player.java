// Stand-in for Minecraft's net.minecraft.world.entity.player.Player.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.OptionalInt;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {

    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    /** The open menu, or null when none is. */
    public AbstractContainerMenu containerMenu;
    private boolean shiftKeyDown;
    private int permissionLevel;

    protected Player(Level level, GameProfile gameProfile) {
        super(level, gameProfile.getId());
        this.gameProfile = gameProfile;
    }

    public GameProfile getGameProfile() { return gameProfile; }

    @Override
    public Component getName() { return Component.literal(gameProfile.getName()); }

    public String getScoreboardName() { return gameProfile.getName(); }

    public Inventory getInventory() { return inventory; }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

    /** True when the whole stack went into the inventory. */
    public boolean addItem(ItemStack stack) { return inventory.add(stack); }

    /** Throws the stack on the ground where the player stands. */
    public void drop(ItemStack stack, boolean thrownFromHand) {
        // A copy is placed without motion and nothing is returned, unlike the game, which throws
        // an item entity and returns it.
        if (!stack.isEmpty()) level().addGroundItem(stack.copy(), getX(), getY(), getZ());
    }

    public void sendSystemMessage(Component message) {
        // The game shows this in chat; here it goes to standard output without section-sign
        // formatting codes.
        System.out.println("[" + getScoreboardName() + "] " + message.getString().replaceAll("\u00a7.", ""));
    }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    public boolean hasPermissions(int level) { return permissionLevel >= level; }

    public void setPermissionLevel(int permissionLevel) { this.permissionLevel = permissionLevel; }

    public OptionalInt openMenu(MenuProvider provider) { return OptionalInt.empty(); }

    public void closeContainer() { containerMenu = null; }
}
