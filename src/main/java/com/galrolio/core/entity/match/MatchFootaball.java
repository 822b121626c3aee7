/*
 * A football match: state, yellow cards and full and half-time corners for each side, the minute
 * reached, league with its color, kick-off time, team names, score and the anchor rooms. No
 * setters, so every field is read-only.
 */
package com.galrolio.core.entity.match;

import com.galrolio.core.entity.home.Live;
import java.util.List;

public class MatchFootaball {
    private int matchId;
    private int state;// 2 未开始
    private int homeYellow;
    private int guestYellow;
    private int homeCorner;
    private int guestCorner;
    private int homeHalfCorner;
    private int guestHalfCorner;
    private String timePoint;// 比赛进行分钟
    private String leagueName;
    /**
     * Color.parseColor accepts this form, but it throws IllegalArgumentException on an empty or
     * malformed value.
     */
    private String color;// #RRGGBB
    /**
     * Parse with a SimpleDateFormat using this same pattern.
     */
    private String matchTime;// yyyy-MM-dd HH:mm:ss
    private String homeName;
    private String guestName;
    /**
     * Splitting "3-1" on '-' gives home "3" and guest "1"; an empty score splits to a single empty
     * element.
     */
    private String score;// "h-g"
    /**
     * Stays null unless the payload fills it; check before iterating.
     */
    private List<Live> anchorList;

    public int getMatchId() {
        return matchId;
    }

    public int getState() {
        return state;
    }

    public int getHomeYellow() {
        return homeYellow;
    }

    public int getGuestYellow() {
        return guestYellow;
    }

    public int getHomeCorner() {
        return homeCorner;
    }

    public int getGuestCorner() {
        return guestCorner;
    }

    public int getHomeHalfCorner() {
        return homeHalfCorner;
    }

    public int getGuestHalfCorner() {
        return guestHalfCorner;
    }

    public String getTimePoint() {
        return timePoint;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public String getColor() {
        return color;
    }

    public String getMatchTime() {
        return matchTime;
    }

    public String getHomeName() {
        return homeName;
    }

    public String getGuestName() {
        return guestName;
    }

    public String getScore() {
        return score;
    }

    public List<Live> getAnchorList() {
        return anchorList;
    }
}
