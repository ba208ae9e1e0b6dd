// Plain stand-in for Fabric, served by no registry here: only the members that are called.
package net.fabricmc.api;

/** A mod's {@code main} entrypoint, named in its fabric.mod.json. */
public interface ModInitializer {
    /** Called once when the mod is loaded. */
    void onInitialize();
}
