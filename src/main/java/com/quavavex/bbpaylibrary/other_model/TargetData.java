package com.quavavex.bbpaylibrary.other_model;

/**
 * One chart indicator in the picker (0 MACD .. 7 CCI) and whether it is the chosen one.
 */
public class TargetData {

    private int target;
    private boolean checked;

    public TargetData(int target, boolean checked) {
        this.target = target;
        this.checked = checked;
    }

    public int getTarget() {
        return target;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
