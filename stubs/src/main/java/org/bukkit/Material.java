// Stand-in for the Paper API (see README): only the members GalleTor calls, doing the work in memory.
package org.bukkit;

public enum Material {
    AIR(false), AMETHYST_BLOCK, AMETHYST_CLUSTER, ANDESITE, BARRIER, BASALT, BEDROCK, BLACKSTONE, BLAZE_POWDER(false),
    BLUE_ORCHID(false), BROWN_MUSHROOM(false), CALCITE, CAVE_VINES(false), CHERRY_LEAVES, CHERRY_LOG, CLOCK(false),
    COAL_ORE, COMMAND_BLOCK, COMPASS(false), CRIMSON_NYLIUM, DANDELION(false), DARK_OAK_LOG, DEEPSLATE, DIAMOND_ORE,
    DIRT, DRIPSTONE_BLOCK, EMERALD(false), ENCHANTED_BOOK(false), ENDER_EYE(false), END_GATEWAY(false),
    END_PORTAL_FRAME, END_STONE, GLASS, GOLD_ORE, GRASS_BLOCK, ICE, IRON_ORE, IRON_SWORD(false), JUNGLE_LEAVES,
    KELP(false), LAPIS_ORE, MAGMA_BLOCK, MOSSY_COBBLESTONE, MOSSY_STONE_BRICKS, MOSS_BLOCK, MYCELIUM, NETHERRACK,
    OAK_LEAVES, OAK_SAPLING(false), OBSIDIAN, PACKED_ICE, PINK_PETALS(false), PODZOL, POPPY(false), PRISMARINE,
    PRISMARINE_BRICKS, REDSTONE_ORE, RED_MUSHROOM(false), RED_MUSHROOM_BLOCK, RED_SANDSTONE, SAND, SANDSTONE, SCULK,
    SNOW_BLOCK, SOUL_SAND, SOUL_SOIL, STONE, SUNFLOWER(false), TERRACOTTA, TUBE_CORAL_BLOCK, TUFF, WARPED_NYLIUM,
    WARPED_WART_BLOCK, WATER(false), WITHER_SKELETON_SKULL, WRITABLE_BOOK(false);

    private final boolean solid;

    Material() {
        this(true);
    }

    Material(boolean solid) {
        this.solid = solid;
    }

    /** Blocks a player collides with; air, fluids, plants and items are not solid. */
    public boolean isSolid() {
        return solid;
    }
}
