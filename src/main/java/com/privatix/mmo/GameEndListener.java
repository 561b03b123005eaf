/*
 * Turns each game-end event into mcMMO skill XP and a chat notice. The constructor reads the
 * configured skill list once. It keeps trimmed, upper-cased, deduplicated names that mcMMO
 * accepts, or every name if that check throws, and falls back to MINING so the list is never
 * empty. On each event the score is divided by the divisor and multiplied by the win or lose
 * multiplier. The result is clamped to the XP range and granted to one randomly chosen skill, then
 * reported in Japanese or English according to the player's locale.
 */
package com.privatix.mmo;

import com.privatix.tetris.api.PrivatixGameEndEvent;
import com.gmail.nossr50.api.ExperienceAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * PrivatixGameEndEvent を受けて mcMMO に経験値を付与し、結果を通知する。
 */
public class GameEndListener implements Listener {

    private final PrivatixMMO plugin;
    /**
     * Filled only in the constructor and read on every event; because it is never empty,
     * nextInt(skills.size()) below cannot throw.
     */
    private final List<String> skills = new ArrayList<>();

    public GameEndListener(PrivatixMMO plugin) {
        this.plugin = plugin;
        for (String s : plugin.getConfig().getStringList("skills")) {
            if (s == null) {
                continue;
            }
            String up = s.trim().toUpperCase();
            if (up.isEmpty()) {
                continue;
            }
            boolean ok;
            try {
                ok = ExperienceAPI.isValidSkillType(up);
            } catch (Throwable t) {
                ok = true; // mcMMO未導入時はconfigのまま採用
            }
            // Checking contains keeps first-seen order while dropping repeats such as "mining" and
            // " MINING ".
            if (ok && !skills.contains(up)) {
                skills.add(up);
            }
        }
        if (skills.isEmpty()) {
            skills.add("MINING"); // 空にならないように安全側のフォールバック
        }
        plugin.getLogger().info("XP reward skills: " + skills);
    }

    @EventHandler
    public void onGameEnd(PrivatixGameEndEvent e) {
        Player p = e.getPlayer();
        if (p == null) {
            return;
        }
        int score = Math.max(0, e.getScore());
        // The divisor is floored at 1.0, so a zero or negative setting can neither divide by zero
        // nor flip the sign.
        double divisor = Math.max(1.0d, plugin.getConfig().getDouble("score-divisor", 300));
        int min = plugin.getConfig().getInt("xp-min", 3);
        int max = plugin.getConfig().getInt("xp-max", 60);
        // 勝利時は win-multiplier、それ以外は lose-multiplier を掛ける（負けてもXPは付与される）
        double mult = "WIN".equals(e.getOutcome())
            ? plugin.getConfig().getDouble("win-multiplier", 1.25)
            : plugin.getConfig().getDouble("lose-multiplier", 1.0);
        // Example: score 900, divisor 300 and a win at 1.25 give 3.75, which rounds to 4 and sits
        // within 3..60; a score of 0 gives 0, which is then raised to the minimum of 3.
        int xp = (int) Math.round(score / divisor * mult);
        if (xp < min) {
            xp = min;
        }
        if (xp > max) {
            xp = max;
        }
        // Min is applied before max, so this is reached only when the configured bounds allow zero
        // or less, e.g. xp-min 0 with a score of 0.
        if (xp <= 0) {
            return;
        }

        // 1回のゲーム終了につき、スキル一覧から1つだけ等確率で選んで付与する
        String skill = skills.get(ThreadLocalRandom.current().nextInt(skills.size()));
        String reason = plugin.getConfig().getString("xp-gain-reason", "COMMAND");
        try {
            ExperienceAPI.addModifiedXP(p, skill, xp, reason);
        } catch (Throwable t) {
            plugin.getLogger().warning("Failed to grant mcMMO XP (" + skill + "): " + t.getMessage());
            // Returning here means a failed grant sends the player no notice.
            return;
        }

        // 通知：クライアントのロケールが ja で始まるなら日本語、それ以外は英語のメッセージを出す
        boolean en = isEnglish(p);
        String disp;
        if (en) {
            // An English name falls back to prettifySkill, so MINING shows as Mining; a Japanese
            // name falls back to the raw key.
            disp = plugin.getConfig().getString("skill-names-en." + skill, prettifySkill(skill));
        } else {
            disp = plugin.getConfig().getString("skill-names." + skill, skill);
        }
        String template;
        if (en) {
            template = plugin.getConfig().getString("notify-message-en",
                "&d[PrivatixMMO] &fYour Privatix training paid off! &e{skill} &f&a+{xp} XP &7(score {score})");
        } else {
            template = plugin.getConfig().getString("notify-message",
                "&d[茶ニョリスMMO] &f茶ニョリスの修練が実を結んだ……! &e{skill} &fが &a+{xp} XP &7(スコア {score})");
        }
        // Each placeholder is replaced wherever it appears; a template without one simply omits
        // that value.
        String msg = template
            .replace("{skill}", disp)
            .replace("{xp}", String.valueOf(xp))
            .replace("{score}", String.valueOf(score));
        p.sendMessage(colorize(msg));
    }

    /** ロケールが ja で始まらなければ英語扱い。ロケールが null なら英語、取得に失敗したら日本語。 */
    private static boolean isEnglish(Player p) {
        try {
            String loc = p.getLocale();
            return loc == null || !loc.toLowerCase().startsWith("ja");
        } catch (Throwable t) {
            return false;
        }
    }

    /** スキルキー(MINING)を英語表示名(Mining)に変換する（config上書き未設定時のフォールバック） */
    private static String prettifySkill(String key) {
        if (key == null || key.isEmpty()) {
            return "";
        }
        String k = key.toLowerCase();
        // Only the first character is upper-cased, so ALCHEMY becomes Alchemy and any underscores
        // are kept.
        return Character.toUpperCase(k.charAt(0)) + k.substring(1);
    }

    /** 簡易カラーコード(&)を色付け */
    private static String colorize(String s) {
        // Every ampersand becomes the section sign, including one meant as literal text.
        return s == null ? "" : s.replace('&', '§');
    }
}
