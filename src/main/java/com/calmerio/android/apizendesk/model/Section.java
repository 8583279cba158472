/*
 * Help-centre section listed by SectionResponse; its id and name are only read through getters.
 */
package com.calmerio.android.apizendesk.model;

/**
 * Help-centre section.
 */
public class Section {

    private Integer id;
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
