/*
 * A league with its int id, name and match count nums; read-only.
 */
package com.galrolio.core.entity.match;

public class League {
    private int leagueId;
    private String leagueName;
    private int nums;// 比赛场数

    public int getLeagueId() {
        return leagueId;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public int getNums() {
        return nums;
    }
}
