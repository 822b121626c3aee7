/*
 * Describes one item typed as CAMERA or FILE, with an optional image File and a checked flag that
 * callers toggle.
 */
package com.galrolio.common.bean;

import java.io.File;

public class ChooseImageBean {
    public static final int CAMERA = 0;
    public static final int FILE = 1;

    private int mType;
    private File mImageFile;
    private boolean mChecked;

    /**
     * Leaves mImageFile null, so getImageFile returns null for items made here; mChecked starts
     * false in both constructors.
     */
    public ChooseImageBean(int type) {
        mType = type;
    }


    public ChooseImageBean(int type, File imageFile) {
        mType = type;
        this.mImageFile = imageFile;
    }

    public File getImageFile() {
        return mImageFile;
    }

    public int getType() {
        return mType;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }
}
