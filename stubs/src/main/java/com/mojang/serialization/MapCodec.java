// Stand-in for DataFixerUpper's com.mojang.serialization.MapCodec: keeps the constructor a block codec decodes with.
package com.mojang.serialization;

import java.util.function.Function;

public final class MapCodec<A> {

    private final Function<Object, A> factory;

    public MapCodec(Function<Object, A> factory) {
        this.factory = factory;
    }

    /** Builds the value from its decoded settings. */
    public A decode(Object settings) {
        return factory.apply(settings);
    }
}
