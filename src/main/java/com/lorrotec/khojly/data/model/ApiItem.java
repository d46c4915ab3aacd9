/*
 * One callable API with its coin price, consent text, versions and input fields.
 */
package com.lorrotec.khojly.data.model;

import java.util.List;

public class ApiItem {
    public int id;
    public String slug;
    public String name;
    public String description;
    public String provider;
    public String method;
    public boolean use_cache;
    public int coins;
    public String consent_text;
    public boolean is_default;
    public List<ApiVersion> versions;
    public List<ApiField> input_fields;

    /**
     * Returns the first version flagged is_default, or the first version if none is flagged, or
     * null when the list is null or empty. For example, flags [false, true, true] pick the second
     * version.
     */
    public ApiVersion getDefaultVersion() {
        if (versions == null || versions.isEmpty()) return null;
        for (ApiVersion v : versions) {
            if (v.is_default) return v;
        }
        return versions.get(0);
    }
}
