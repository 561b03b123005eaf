// Stand-in for the Privatix plug-in's game-end event.
package com.privatix.tetris.api;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** A finished game; the outcome "WIN" is a win. */
public class PrivatixGameEndEvent extends Event {

    private final Player player;
    private final int score;
    private final String outcome;

    public PrivatixGameEndEvent(Player player, int score, String outcome) {
        this.player = player;
        this.score = score;
        this.outcome = outcome;
    }

    public Player getPlayer() {
        return player;
    }

    public int getScore() {
        return score;
    }

    public String getOutcome() {
        return outcome;
    }
}
