/*
 * Version and update details: the latest and minimum versions, update flags and an update URL.
 */
package com.lorrotec.khojly.data.model;

public class AppInfo {
    public String latest_version;
    public String min_version;
    public boolean update_available;
    public boolean force_update;
    public String update_url;
}
