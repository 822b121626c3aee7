package com.galrolio.main.event;

/**
 * <p>描述：筛选联赛的event</p>
 * pids: the chosen league ids joined with ",".
 */
public class SelectLeagueEvent {

    private final String mPids;

    public SelectLeagueEvent(String pids) {
        mPids = pids;
    }

    public String getPids() {
        return mPids;
    }
}
