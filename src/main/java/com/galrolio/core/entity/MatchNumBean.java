package com.galrolio.core.entity;

/**
 * 每个分类的比赛场数: a LeagueInfo (id, name, nums).
 */
public class MatchNumBean extends LeagueInfo {
}
