// Stand-in for Minecraft 1.12.2, for this mod's host.
package net.minecraft.util.text;

import java.util.Properties;

public class TextComponentTranslation {

    /** Filled from the mods' lang files. */
    public static final Properties TRANSLATIONS = new Properties();

    private final String key;
    private final Object[] args;
    private Style style = new Style();

    public TextComponentTranslation(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    public TextComponentTranslation func_150255_a(Style style) {
        this.style = style;
        return this;
    }

    public Style getStyle() {
        return style;
    }

    /** The key's translation formatted with the args, or the key itself when unknown. */
    public String getText() {
        return String.format(TRANSLATIONS.getProperty(key, key), args);
    }
}
