/*
 * Wraps one nested MaterialAdBean of the same type, exposed both as a public field and through
 * accessors.
 */
package com.cyberia.gartelin.haokanugc.adplugins.adwrapper;

public class MaterialAdBean {

    public MaterialAdBean mMaterialAdBean;

    public MaterialAdBean getMaterialAdBean() {
        return mMaterialAdBean;
    }

    public void setMaterialAdBean(MaterialAdBean materialAdBean) {
        this.mMaterialAdBean = materialAdBean;
    }
}
