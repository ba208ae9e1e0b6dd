package com.melrotec.homecommands;

import java.util.LinkedHashMap;
import java.util.Map;

/** Everything persisted for a single player: their homes plus the internal {@code /back} anchors. */
public final class PlayerData {
    /** Ordered on purpose, so {@code /homes} lists them in the order they were set. */
    public Map<String, Location> homes = new LinkedHashMap<>();
    /** Set on death; {@code /back} prefers this over the last teleport. */
    public Location death;
    /** Set before every teleport to the position the player jumped from. */
    public Location lastTeleport;

    /** The position {@code /back} returns to: the latest death if there was one, otherwise the last jump. */
    public Location backTarget() {
        // Both null means there is nothing to return to, and /back reports that.
        return death != null ? death : lastTeleport;
    }
}
