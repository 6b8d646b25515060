// Stand-in for Minecraft's net.minecraft.core.Holder.
package net.minecraft.core;

/**
 * Keeps only value(), unlike Minecraft's fuller Holder.
 */
@FunctionalInterface
public interface Holder<T> {

    T value();

    static <T> Holder<T> direct(T value) {
        return () -> value;
    }
}
