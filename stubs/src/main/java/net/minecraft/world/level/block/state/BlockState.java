// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState: a block with its property values.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

public final class BlockState {

    private final Block owner;
    private final Map<DirectionProperty, Direction> values;

    public BlockState(Block owner, Map<DirectionProperty, Direction> values) {
        this.owner = owner;
        this.values = Map.copyOf(values);
    }

    public Block getBlock() { return owner; }

    public boolean isAir() { return owner == Blocks.AIR; }

    /** Blocks that are not air and occlude their neighbours. */
    public boolean isSolid() { return !isAir() && owner.properties.canOcclude; }

    public Direction getValue(DirectionProperty property) {
        Direction value = values.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
        return value;
    }

    /** The state with the property changed; this state stays as it is. */
    public BlockState setValue(DirectionProperty property, Direction value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this);
        Map<DirectionProperty, Direction> changed = new HashMap<>(values);
        changed.put(property, value);
        return new BlockState(owner, changed);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hitResult) {
        return owner.useWithoutItem(this, level, hitResult.getBlockPos(), player, hitResult);
    }

    public boolean canSurvive(LevelReader level, BlockPos pos) {
        return owner.canSurvive(this, level, pos);
    }

    public boolean canBeReplaced(BlockPlaceContext context) {
        return owner.canBeReplaced(this, context);
    }

    /**
     * Compares block and values, since setValue builds new states; Minecraft shares one state per
     * value set and compares by identity.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState s && s.owner == owner && s.values.equals(values);
    }

    @Override
    public int hashCode() { return owner.hashCode() * 31 + values.hashCode(); }

    /**
     * Each property gets its own brackets here; Minecraft prints all of them in one
     * comma-separated pair after Block{id}.
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(String.valueOf(BuiltInRegistries.BLOCK.getKey(owner)));
        values.forEach((property, value) -> text.append('[').append(property).append('=').append(value.getName()).append(']'));
        return text.toString();
    }
}
