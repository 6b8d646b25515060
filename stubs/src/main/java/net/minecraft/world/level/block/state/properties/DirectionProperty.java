// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.DirectionProperty.
package net.minecraft.world.level.block.state.properties;

public final class DirectionProperty {

    private final String name;

    private DirectionProperty(String name) {
        this.name = name;
    }

    /**
     * Keeps no allowed values here, unlike Minecraft's property.
     */
    public static DirectionProperty create(String name) {
        return new DirectionProperty(name);
    }

    public String getName() { return name; }

    @Override
    public String toString() { return name; }
}
