// Stand-in for Minecraft's net.minecraft.client.User: the signed-in user.
package net.minecraft.client;

public class User {

    private final String name;

    public User(String name) {
        this.name = name;
    }

    public String getName() { return name; }
}
