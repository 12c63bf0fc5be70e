// Stand-in for the Paper API (see README): only the members GalleTor calls, doing the work in memory.
package org.bukkit.attribute;

/** A class, not an enum, so that valueOf can also take the legacy GENERIC_ names. */
public final class Attribute {
    public static final Attribute MAX_HEALTH = new Attribute();
    public static final Attribute ATTACK_DAMAGE = new Attribute();

    private Attribute() {
    }

    public static Attribute valueOf(String name) {
        return switch (name.replaceFirst("^GENERIC_", "")) {
            case "MAX_HEALTH" -> MAX_HEALTH;
            case "ATTACK_DAMAGE" -> ATTACK_DAMAGE;
            default -> throw new IllegalArgumentException("No attribute " + name);
        };
    }
}
