package com.galrolio.common.upload;

import java.io.File;

/**
 * One file to upload; after a successful upload remoteFileName holds its key on the storage.
 */
public class UploadBean {
    public static final int IMG = 0;

    private File mOriginFile;
    private int mType;
    private String mRemoteFileName;

    public UploadBean(File originFile, int type) {
        mOriginFile = originFile;
        mType = type;
    }

    public File getOriginFile() {
        return mOriginFile;
    }

    public int getType() {
        return mType;
    }

    public String getRemoteFileName() {
        return mRemoteFileName;
    }

    public void setRemoteFileName(String remoteFileName) {
        mRemoteFileName = remoteFileName;
    }
}
