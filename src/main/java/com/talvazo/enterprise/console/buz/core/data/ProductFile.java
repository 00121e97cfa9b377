/*
 * Serializable bean with a remote directory and file name, local content given as a byte array or
 * a local file path, a Long offset and an int type; it has only getters and setters.
 */
package com.talvazo.enterprise.console.buz.core.data;

import java.io.Serializable;

public class ProductFile implements Serializable {

    private static final long serialVersionUID = 1L;

    private String remoteDir;

    private String filename;

    private byte[] localBytes;

    private String localFilePath;

    /**
     * Starts at -1 rather than null, but the setter accepts null, so getOffset can still return
     * null.
     */
    private Long offset = -1l;

    private int type;

    public String getRemoteDir() {
        return remoteDir;
    }

    public void setRemoteDir(String remoteDir) {
        this.remoteDir = remoteDir;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public byte[] getLocalBytes() {
        return localBytes;
    }

    public void setLocalBytes(byte[] localBytes) {
        this.localBytes = localBytes;
    }

    public Long getOffset() {
        return offset;
    }

    public void setOffset(Long offset) {
        this.offset = offset;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
