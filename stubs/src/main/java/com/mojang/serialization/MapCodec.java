// Stand-in for DataFixerUpper's com.mojang.serialization.MapCodec; nothing here encodes or decodes blocks.
package com.mojang.serialization;

public final class MapCodec<A> {
}
