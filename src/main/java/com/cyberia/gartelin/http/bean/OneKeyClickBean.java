/*
 * Holds one checked flag, false until setChecked changes it.
 */
package com.cyberia.gartelin.http.bean;

public class OneKeyClickBean {
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
