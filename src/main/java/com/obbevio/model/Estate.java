/*
 * Describes a named place that can hold nested places under the estates key, forming a tree in
 * which each node points to its parent by id. Instances come from Gson or the Builder. areas is
 * the only field that setAreas can replace afterwards, so children can be attached once they are
 * loaded.
 */
package com.obbevio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Estate implements Serializable {

    private static final long serialVersionUID = -3827264699790978502L;

    private final long id;
    @SerializedName("parent_id") private final Long parentId;
    @SerializedName("name") private final String name;
    @SerializedName("estates") private List<Estate> areas;

    private Estate(Builder builder) {
        id = builder.id;
        parentId = builder.parentId;
        name = builder.name;
        areas = builder.areas;
    }

    public long getId() {
        return id;
    }

    public long getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public List<Estate> getAreas() {
        return areas;
    }

    public void setAreas(List<Estate> areas) {
        this.areas = areas;
    }

    /**
     * A missing parent and a parent id of 0 both mark a top-level node: null and 0L return true,
     * while 12L returns false.
     */
    public boolean isRoot() {
        return parentId == null || parentId == 0L;
    }

    public static class Builder {

        private long id;
        private Long parentId;
        private String name;
        private List<Estate> areas;

        public Builder id(long id) {
            this.id = id;
            return this;
        }

        public Builder parentId(Long parentId) {
            this.parentId = parentId;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder areas(List<Estate> areas) {
            this.areas = areas;
            return this;
        }

        public Estate build() {
            return new Estate(this);
        }
    }
}
