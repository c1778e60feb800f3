// Stand-in for Minecraft 1.20.1's KeyMapping (SRG member names): a named key whose presses are
// counted until consumed.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final int defaultKey;
    private final String category;
    private int clickCount;

    public KeyMapping(String name, int defaultKey, String category) {
        this.name = name;
        this.defaultKey = defaultKey;
        this.category = category;
    }

    public String m_90860_() { return name; }

    public String m_90858_() { return category; }

    public int getDefaultKey() { return defaultKey; }

    /** Host: a press of the key. */
    public void press() { clickCount++; }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
