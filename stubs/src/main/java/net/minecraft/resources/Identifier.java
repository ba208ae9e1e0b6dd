// Plain stand-in for Minecraft 1.21.11, served by no registry here: only the members that are called.
package net.minecraft.resources;

/** A namespaced id such as {@code minecraft:overworld}. */
public record Identifier(String namespace, String path) {
    /**
     * Reads {@code namespace:path}, or a bare path in the {@code minecraft} namespace. Throws on
     * characters outside a-z 0-9 _ . - (and / in the path).
     */
    public static Identifier parse(String id) {
        int colon = id.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = id.substring(colon + 1);
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Invalid identifier: " + id);
        }
        return new Identifier(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
