/*
 * Status reply combining app version info, support contacts and the server time.
 */
package com.lorrotec.khojly.data.model;

public class AppStatusData {
    public AppInfo app;
    public SupportInfo support;
    public String server_time;
}
