package com.privatix.mmo;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * PrivatixMMO - Chanyorisをプレイすると mcMMO のスキルXPが少し貰えるようにする拡張プラグイン。
 * 本体(Privatix)が発火する PrivatixGameEndEvent をフックして mcMMO の ExperienceAPI を叩く。
 *
 * 【報酬ロジック】
 *  - スコア / score-divisor(既定300) x 勝敗倍率 を xp-min..xp-max にクランプして付与
 *  - 対象スキルは config の skills から1つ等確率で選出（空なら MINING）
 */
public class PrivatixMMO extends JavaPlugin {

    @Override
    public void onEnable() {
        // Must run before the listener is built, because its constructor reads the skill list from
        // config. An existing config file is left as is.
        saveDefaultConfig();
        // mcMMO 依存の確認（無くてもプラグイン自体は動くが警告のみ）
        if (Bukkit.getPluginManager().getPlugin("mcMMO") == null) {
            getLogger().warning("mcMMO not found. XP rewards will not work (please install mcMMO).");
        }
        // 本体Chanyorisの確認（任意）
        if (Bukkit.getPluginManager().getPlugin("Privatix") == null) {
            getLogger().warning("Privatix (the main plugin) not found. Game-end events cannot be received.");
        }
        // Registered even when mcMMO is missing; in that case grant failures are only logged, once
        // per game.
        Bukkit.getPluginManager().registerEvents(new GameEndListener(this), this);
        getLogger().info("PrivatixMMO enabled: playing Privatix grants a little mcMMO skill XP.");
    }

    @Override
    public void onDisable() {
        getLogger().info("PrivatixMMO disabled.");
    }
}
