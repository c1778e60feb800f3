// Stand-in for Minecraft 1.20.1's Component (SRG member names): a translatable or literal text.
package net.minecraft.network.chat;

public class Component {
    private final String key;
    private final boolean translatable;

    private Component(String key, boolean translatable) {
        this.key = key;
        this.translatable = translatable;
    }

    public static Component m_237115_(String key) { return new Component(key, true); }

    public static Component m_237113_(String text) { return new Component(text, false); }

    /** The translation key, or the literal text. */
    public String key() { return key; }

    public boolean isTranslatable() { return translatable; }
}
