package br.com.welrotec.times.data.service;

import br.com.welrotec.times.data.api.type.MatchStatsValue;
import br.com.welrotec.times.data.api.type.StatType;
import br.com.welrotec.times.data.api.type.Team;
import br.com.welrotec.times.data.api.type.TeamStat;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class TeamStatsService {

    public List<MatchStatsValue> extractStats(List<TeamStat> homeStats, List<TeamStat> awayStats, Long teamId) {
        List<MatchStatsValue> matchStatsValues = new ArrayList<>();

        List<StatType> types = extract(homeStats, awayStats);
        for (StatType type : types) {
            TeamStat stat1 = getByName(type, homeStats, homeStats.get(0).getTeam());
            TeamStat stat2 = getByName(type, awayStats, awayStats.get(0).getTeam());
            // teamId is passed unchanged into every row.
            matchStatsValues.add(new MatchStatsValue(type.getName(), stat1.getTotal(), stat2.getTotal(), teamId));
        }

        return matchStatsValues;
    }

    /**
     * Uses StatType.equals, so types match on id and name; home types come first, then away types
     * not yet seen.
     */
    private List<StatType> extract(List<TeamStat> homeStats, List<TeamStat> awayStats) {
        List<StatType> types = new ArrayList<>();

        for (TeamStat stat1 : homeStats) {
            if (!types.contains(stat1.getType())) {
                types.add(stat1.getType());
            }
        }

        for (TeamStat stat2 : awayStats) {
            if (!types.contains(stat2.getType())) {
                types.add(stat2.getType());
            }
        }

        return types;
    }

    /**
     * Matches on name alone, unlike extract, and returns the first stat with that name. One linear
     * scan per type makes the whole pass quadratic in list size.
     */
    private TeamStat getByName(StatType type, List<TeamStat> teamStats, Team team) {
        for (TeamStat stat : teamStats) {
            if (stat.getType().getName().equals(type.getName())) {
                return stat;
            }
        }

        // Missing stat counts as zero
        return new TeamStat(type, team);
    }
}
