/*
 * Plain holder for one top-level type entry: an int id, a name and an int typeModel, with getters
 * and setters and no logic.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

public class HomeTopResultBean {

    private int typeId;
    private String typeName;
    private int typeModel;

    public int getTypeId() {
        return typeId;
    }

    public int getTypeModel() {
        return typeModel;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTypeModel(int typeModel) {
        this.typeModel = typeModel;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
