// Stand-in for the Paper API (see README): only the members GalleTor calls, doing the work in memory.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.util.Vector;

/** An entity lives in its location's world list from creation until remove(). */
public class Entity {
    private final UUID uuid;
    private final EntityType type;
    private Location location;
    private Vector velocity = new Vector();
    private String customName;
    private boolean customNameVisible;
    private boolean invulnerable;
    private boolean silent;
    private boolean gravity = true;
    private boolean valid = true;
    private final Map<String, List<MetadataValue>> metadata = new HashMap<>();

    public Entity(EntityType type, Location location, UUID uuid) {
        this.type = type;
        this.location = location.clone();
        this.uuid = uuid;
        location.getWorld().getEntities().add(this);
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public EntityType getType() {
        return type;
    }

    public String getName() {
        return customName != null ? customName : type.name();
    }

    /** A copy: changing it does not move the entity. */
    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * This always succeeds and fires no teleport event, whereas on a server a teleport can fail
     * and return false.
     */
    public boolean teleport(Location target) {
        moveTo(target);
        return true;
    }

    /** Moves the entity, into another world's list when the world changes. */
    public void moveTo(Location target) {
        if (target.getWorld() != location.getWorld()) {
            location.getWorld().getEntities().remove(this);
            target.getWorld().getEntities().add(this);
        }
        location = target.clone();
    }

    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>();
        for (Entity other : getWorld().getEntities()) {
            Location l = other.location;
            if (other != this && Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
                    && Math.abs(l.getZ() - location.getZ()) <= z) {
                nearby.add(other);
            }
        }
        return nearby;
    }

    public Vector getVelocity() {
        return velocity.clone();
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity.clone();
    }

    /**
     * A server reports its own ground state, while this stub only checks whether the block just
     * under the feet is solid.
     */
    public boolean isOnGround() {
        return location.clone().subtract(0, 0.01, 0).getBlock().getType().isSolid();
    }

    /**
     * This is always false here, even inside water.
     */
    public boolean isInWater() {
        return false;
    }

    /**
     * This is always null here, so no entity ever rides another.
     */
    public Entity getVehicle() {
        return null;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setCustomNameVisible(boolean visible) {
        this.customNameVisible = visible;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /**
     * Only stored, because nothing in this stub moves an entity by gravity.
     */
    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    /** One plug-in here, so a new value replaces the old one. */
    public void setMetadata(String key, MetadataValue value) {
        metadata.put(key, List.of(value));
    }

    public boolean hasMetadata(String key) {
        return metadata.containsKey(key);
    }

    public List<MetadataValue> getMetadata(String key) {
        return metadata.getOrDefault(key, List.of());
    }

    public boolean isValid() {
        return valid;
    }

    public void remove() {
        valid = false;
        getWorld().getEntities().remove(this);
    }
}
