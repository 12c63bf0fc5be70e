/*
 * Names the four cosmetic kinds: wings, trail, aura, kill effect.
 */
package com.galletor.cosmetics;

public enum CosmeticType {
    WINGS,
    TRAIL,
    AURA,
    KILL_EFFECT
}
