/*
 * A match with id, type, state, reservation flag, start time, league, team names and logos, score,
 * state name and the anchors streaming it. setReservationIs is the only setter, so the reservation
 * flag can be changed locally while every other field stays read-only.
 */
package com.galrolio.core.entity.match;

import com.galrolio.core.entity.home.Live;
import java.util.List;

public class Match {
    private int matchId;
    private int matchType;
    /**
     * Check 1 and 2 explicitly; every other value, 0 included, counts as ended.
     */
    private int state;// 1 直播中, 2 未开始, 其他 已结束
    private int reservationIs;// 1 已预约
    /**
     * Parse with a SimpleDateFormat using this same pattern before comparing times.
     */
    private String startTime;// yyyy-MM-dd HH:mm:ss
    private String leagueName;
    private String homeName;
    private String homeLogo;
    private String guestName;
    private String guestLogo;
    /**
     * Splitting "2-1" on '-' gives ["2","1"], while an empty score splits to a single empty
     * element, so test for empty first.
     */
    private String score;// "2-1", empty before kick-off
    private String statename;
    /**
     * Stays null unless the payload fills it; check before iterating.
     */
    private List<Live> anchorDetailList;

    public int getMatchId() {
        return matchId;
    }

    public int getMatchType() {
        return matchType;
    }

    public int getState() {
        return state;
    }

    public int getReservationIs() {
        return reservationIs;
    }

    public void setReservationIs(int reservationIs) {
        this.reservationIs = reservationIs;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public String getHomeName() {
        return homeName;
    }

    public String getHomeLogo() {
        return homeLogo;
    }

    public String getGuestName() {
        return guestName;
    }

    public String getGuestLogo() {
        return guestLogo;
    }

    public String getScore() {
        return score;
    }

    public String getStatename() {
        return statename;
    }

    public List<Live> getAnchorDetailList() {
        return anchorDetailList;
    }
}
