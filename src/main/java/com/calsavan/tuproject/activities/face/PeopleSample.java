/*
 * Holds one picked face sample: personName carries the sample's file path, and personId carries
 * the source image id from the picker.
 */
package com.calsavan.tuproject.activities.face;

public class PeopleSample {
    private String personName;

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    private long personId;
}
