/*
 * One cached entry, holding a data string, an optional key, a store time in milliseconds and a
 * lifetime in seconds; H5CacheUtil serialises it with Gson and sorts it by storeTimestamp.
 */
package com.prideren.h5cache;

public class H5CacheValue implements Comparable {
    public String key;
    public String data;
    public long storeTimestamp;//保存或修改的时间
    public long validateTime;//过期时间（秒）：默认0（默认的存储时间3个月）

    public H5CacheValue(String data, long validateTime) {
        this.data = data;
        this.validateTime = validateTime;
        this.storeTimestamp = System.currentTimeMillis();
    }

    public H5CacheValue(String key, String data, long validateTime) {
        this.key = key;
        this.data = data;
        this.validateTime = validateTime;
        this.storeTimestamp = System.currentTimeMillis();
    }

    public H5CacheValue() {
        this.storeTimestamp = System.currentTimeMillis();
    }

    @Override
    public int compareTo(Object o) {
        if (o == null || !(o instanceof H5CacheValue)) {
            return -1;
        }
        long targetTimeStamp = ((H5CacheValue)o).storeTimestamp;
        if (targetTimeStamp == this.storeTimestamp) {
            return 0;
        } else if (targetTimeStamp > this.storeTimestamp) {
            return -1;
        } else {
            return 1;
        }
    }
}
