package com.garneria.binner;

import com.garneria.bgsdk.statistics.IStatistics;

/**
 * Holds the two config values that ThridStatisticsManager reads for each backend.
 */
public abstract class BaseThridStatistticsImpl implements IStatistics{
    public String id;
    public String key;
    public boolean useFlag;

    /**
     * Returns this, so the configured instance can be added to the list in one expression.
     */
    public BaseThridStatistticsImpl setData(String id, String key) {
        this.id = id;
        this.key = key;
        return this;
    }
}
