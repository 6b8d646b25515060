// Stand-in for Minecraft's net.minecraft.network.chat.contents.TranslatableContents; no language files, so the fallback (or the key) is the text.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public class TranslatableContents implements ComponentContents {

    private final String key;
    private final String fallback;

    public TranslatableContents(String key, String fallback) {
        this.key = key;
        this.fallback = fallback;
    }

    public String getKey() { return key; }

    @Override
    public String getText() { return fallback != null ? fallback : key; }
}
