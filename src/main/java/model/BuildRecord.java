/*
 * Carries a build number together with the id of its table row.
 */
package model;

/** One row of the build table. An id of -1 means the record came from no row. */
public class BuildRecord {
    public long id = -1;
    public int buildNum;
}
