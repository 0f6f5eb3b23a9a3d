package com.garneria.binner;

import com.garneria.bgsdk.statistics.IStatistics;

/**
 * Holds the two config values that ThirdStatisticsManager reads for each backend.
 */
public abstract class BaseThirdStatisticsImpl implements IStatistics{
    public String id;
    public String key;
    public boolean useFlag;

    /**
     * Returns this, so the configured instance can be added to the list in one expression.
     */
    public BaseThirdStatisticsImpl setData(String id, String key) {
        this.id = id;
        this.key = key;
        return this;
    }
}
