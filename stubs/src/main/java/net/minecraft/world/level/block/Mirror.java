// Stand-in for Minecraft's net.minecraft.world.level.block.Mirror.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    public Direction mirror(Direction direction) {
        if (this == LEFT_RIGHT && (direction == Direction.NORTH || direction == Direction.SOUTH)) return direction.getOpposite();
        if (this == FRONT_BACK && (direction == Direction.EAST || direction == Direction.WEST)) return direction.getOpposite();
        return direction;
    }
}
