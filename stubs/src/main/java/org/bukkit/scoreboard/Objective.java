// Stand-in for the Paper API (see README): only the members GalleTor calls, doing the work in memory.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

import net.kyori.adventure.text.Component;

public class Objective {
    private final Component displayName;
    private final Map<String, Integer> scores = new LinkedHashMap<>();
    private DisplaySlot displaySlot;

    Objective(Component displayName) {
        this.displayName = displayName;
    }

    public Component displayName() {
        return displayName;
    }

    public DisplaySlot getDisplaySlot() {
        return displaySlot;
    }

    public void setDisplaySlot(DisplaySlot slot) {
        this.displaySlot = slot;
    }

    /** A handle on the entry's score; the entry shows once a score is set. */
    public Score getScore(String entry) {
        return new Score(this, entry);
    }

    /** Entry to score, for the entries that have one. */
    public Map<String, Integer> getScores() {
        return scores;
    }
}
