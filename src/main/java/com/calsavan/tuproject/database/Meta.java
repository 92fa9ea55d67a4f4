/*
 * Data holder for one row of the META table: a nullable Long key, a text value and a user id.
 */
package com.calsavan.tuproject.database;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity managed by MetaDao.
 */
public class Meta {

    private Long id;
    private String meta;
    private long userId;

    public Meta() {
    }

    public Meta(Long id, String meta, long userId) {
        this.id = id;
        this.meta = meta;
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Reads only the "meta" string, so id stays null and userId stays 0. org.json's getString
     * throws JSONException when the key is absent.
     */
    public Meta(JSONObject metaJson) throws JSONException {
        setMeta(metaJson.getString("meta"));
    }
}
