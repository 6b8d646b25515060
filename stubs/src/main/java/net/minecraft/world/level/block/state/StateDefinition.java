// Stand-in for Minecraft's net.minecraft.world.level.block.state.StateDefinition.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class StateDefinition<O, S> {

    private final S any;

    private StateDefinition(S any) {
        this.any = any;
    }

    /** A state with each property at its first value. */
    public S any() { return any; }

    public static class Builder<O, S> {
        private final O owner;
        private final Map<DirectionProperty, Direction> values = new LinkedHashMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        /**
         * Only one state is built, with each property at the first Direction constant; Minecraft's
         * builds every combination of values.
         */
        public Builder<O, S> add(DirectionProperty... properties) {
            for (DirectionProperty property : properties) values.put(property, Direction.values()[0]);
            return this;
        }

        public StateDefinition<O, S> create(BiFunction<O, Map<DirectionProperty, Direction>, S> factory) {
            return new StateDefinition<>(factory.apply(owner, values));
        }
    }
}
