/*
 * Holds one nullable Long id, the only value NativeContactDao reads and writes for this entity.
 */
package com.calsavan.tuproject.database;

/**
 * Entity managed by NativeContactDao.
 */
public class NativeContact {

    private Long id;

    public NativeContact(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
