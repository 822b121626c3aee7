/*
 * A match with league, state, start time, status name and color, both teams' names and logos, the
 * score and the live rooms showing it. Every field except the room list is a String, match_state
 * included, so its values are compared as strings. Getters only.
 */
package com.galrolio.core.entity;

import java.util.List;

public class MatchBean {
    private String league_name;
    private String match_state;// "0" 未开始, "1" 进行中
    private String start_time;
    private String statusname;
    private String color;
    private String home_name;
    private String home_logo;
    private String guest_name;
    private String guest_logo;
    private String score;
    /**
     * Stays null unless the payload fills it; check before iterating.
     */
    private List<LiveBean> livelist;

    public String getLeague_name() {
        return league_name;
    }

    public String getMatch_state() {
        return match_state;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStatusname() {
        return statusname;
    }

    public String getColor() {
        return color;
    }

    public String getHome_name() {
        return home_name;
    }

    public String getHome_logo() {
        return home_logo;
    }

    public String getGuest_name() {
        return guest_name;
    }

    public String getGuest_logo() {
        return guest_logo;
    }

    public String getScore() {
        return score;
    }

    public List<LiveBean> getLivelist() {
        return livelist;
    }
}
