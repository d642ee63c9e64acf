/*
 * Holds a file record's fields. getModifyTime wraps the stored milliseconds in a new Date, and
 * clone also copies the ACL. equals compares all six fields, while hashCode uses only remotePath
 * and size.
 */
package com.baidu.frontia.base.impl;

import java.util.Date;

/**
 * Small working replacement of the SDK's file record: local and remote path, directory flag,
 * modification time (ms), size and MD5.
 */
public class FrontiaFileImpl extends FrontiaObjectImpl {

    private String nativePath;
    private String remotePath;
    private boolean dir;
    private long modifyTime;
    private long size;
    private String md5;

    public String getNativePath() {
        return nativePath;
    }

    public void setNativePath(String nativePath) {
        this.nativePath = nativePath;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public boolean isDir() {
        return dir;
    }

    public void setIsDir(boolean dir) {
        this.dir = dir;
    }

    public Date getModifyTime() {
        return new Date(modifyTime);
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMD5() {
        return md5;
    }

    public void setMD5(String md5) {
        this.md5 = md5;
    }

    @Override
    public FrontiaFileImpl clone() {
        FrontiaFileImpl copy = new FrontiaFileImpl();
        copy.nativePath = nativePath;
        copy.remotePath = remotePath;
        copy.dir = dir;
        copy.modifyTime = modifyTime;
        copy.size = size;
        copy.md5 = md5;
        copy.setACL(getACL() == null ? null : getACL().clone());
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FrontiaFileImpl)) {
            return false;
        }
        FrontiaFileImpl other = (FrontiaFileImpl) o;
        return dir == other.dir && modifyTime == other.modifyTime && size == other.size
                && same(nativePath, other.nativePath) && same(remotePath, other.remotePath)
                && same(md5, other.md5);
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        return (remotePath == null ? 0 : remotePath.hashCode()) * 31 + (int) size;
    }
}
