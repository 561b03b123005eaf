// Stand-in for mcMMO's ExperienceAPI.
package com.gmail.nossr50.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/** XP kept in memory. */
public final class ExperienceAPI {

    private static final List<String> SKILLS = List.of("ACROBATICS", "ALCHEMY", "ARCHERY", "AXES", "EXCAVATION",
        "FISHING", "HERBALISM", "MINING", "REPAIR", "SALVAGE", "SMELTING", "SWORDS", "TAMING", "UNARMED", "WOODCUTTING");
    private static final Map<String, Integer> TOTALS = new HashMap<>();

    public static boolean isValidSkillType(String skill) {
        if (Bukkit.getPluginManager().getPlugin("mcMMO") == null) {
            throw new NoClassDefFoundError("ExperienceAPI");
        }
        return SKILLS.contains(skill);
    }

    public static void addModifiedXP(Player player, String skill, int xp, String reason) {
        if (!isValidSkillType(skill)) {
            throw new IllegalArgumentException(skill);
        }
        // Only tallies XP in memory and prints it; mcMMO itself adds it to the player's profile.
        int total = TOTALS.merge(player.getName() + skill, xp, Integer::sum);
        System.out.println("[mcMMO] " + player.getName() + " +" + xp + " " + skill + " XP (" + reason + "), total " + total);
    }
}
