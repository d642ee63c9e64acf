package com.baidu.frontia;

import com.baidu.frontia.base.impl.FrontiaFileImpl;
import com.baidu.frontia.base.impl.FrontiaObjectImpl;

import java.util.Date;

/**
 * Wrapper over FrontiaFileImpl, which is created empty for each new FileInfo.
 */
public class FileInfo extends BaseObject {

  private FrontiaFileImpl nativeFile = new FrontiaFileImpl();

  FrontiaFileImpl getImpl() {
    return nativeFile;
  }

  void setImpl(FrontiaFileImpl nativeFile) {
    this.nativeFile = nativeFile;
  }

  public void setNativePath(String nativePath) {
    nativeFile.setNativePath(nativePath);
  }

  public void setDir(boolean isDir) {
    nativeFile.setIsDir(isDir);
  }

  /**
   * The time is stored as a long, but getModifyTime() returns a Date built by the impl.
   */
  public void setModifyTime(long modifyTime) {
    nativeFile.setModifyTime(modifyTime);
  }

  public void setSize(long size) {
    nativeFile.setSize(size);
  }

  public void setRemotePath(String remotePath) {
    nativeFile.setRemotePath(remotePath);
  }

  public boolean isDir() {
    return nativeFile.isDir();
  }

  public String getNativePath() {
    return nativeFile.getNativePath();
  }

  public void setMd5(String md5) {
    nativeFile.setMD5(md5);
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return copy();
  }

  public String getRemotePath() {
    return nativeFile.getRemotePath();
  }

  @Override
  FrontiaObjectImpl getObject() {
    return getImpl();
  }

  @Override
  public boolean equals(Object o) {
    // Null or any object other than a FileInfo is passed on as a null impl, which
    // FrontiaFileImpl.equals never equals.
    FrontiaFileImpl impl = o instanceof FileInfo ? ((FileInfo) o).nativeFile : null;
    return nativeFile.equals(impl);
  }

  public Date getModifyTime() {
    return nativeFile.getModifyTime();
  }

  public String getMd5() {
    return nativeFile.getMD5();
  }

  public long getSize() {
    return nativeFile.getSize();
  }

  @Override
  public int hashCode() {
    return nativeFile.hashCode();
  }

  public FileInfo copy() {
    FileInfo result = new FileInfo();
    // Clones the impl so that setters called on the copy leave this object unchanged.
    result.setImpl(nativeFile.clone());

    return result;
  }

}
