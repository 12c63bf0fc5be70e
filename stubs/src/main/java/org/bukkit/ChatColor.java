// Stand-in for the Paper API (see README): only the members GalleTor calls, doing the work in memory.
package org.bukkit;

public enum ChatColor {
    DARK_PURPLE('5'), GOLD('6'), GRAY('7'), GREEN('a'), RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /** The legacy colour code, so a colour can be concatenated into a message. */
    @Override
    public String toString() {
        return "§" + code;
    }
}
