/*
 * Plain counters filled in by the caller; all three start at zero.
 */
package model;

/** Row counts of a database and the build number of passtool.db. */
public class DbInfo {
    public int passwordCount;
    public int categoryCount;
    public int buildNum;
}
