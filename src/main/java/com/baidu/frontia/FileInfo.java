/*
 * FileInfo carries a local path, remote path, size, modification time, MD5 and directory flag.
 * Each field is stored in a FrontiaFileImpl and read back from it. getObject exposes that impl to
 * BaseObject for ACL handling, and copy, equals and hashCode all defer to the impl.
 */
package com.baidu.frontia;

import com.baidu.frontia.base.impl.FrontiaFileImpl;
import com.baidu.frontia.base.impl.FrontiaObjectImpl;

import java.util.Date;

public class FileInfo extends BaseObject {

  private FrontiaFileImpl fileImpl = new FrontiaFileImpl();

  FrontiaFileImpl getImpl() {
    return fileImpl;
  }

  void setImpl(FrontiaFileImpl fileImpl) {
    this.fileImpl = fileImpl;
  }

  public void setNativePath(String nativePath) {
    fileImpl.setNativePath(nativePath);
  }

  public void setDir(boolean isDir) {
    fileImpl.setIsDir(isDir);
  }

  /**
   * This setter takes a long while getModifyTime returns a Date; the conversion between them is
   * left to the impl.
   */
  public void setModifyTime(long modifyTime) {
    fileImpl.setModifyTime(modifyTime);
  }

  public void setSize(long size) {
    fileImpl.setSize(size);
  }

  public void setRemotePath(String remotePath) {
    fileImpl.setRemotePath(remotePath);
  }

  public boolean isDir() {
    return fileImpl.isDir();
  }

  public String getNativePath() {
    return fileImpl.getNativePath();
  }

  public void setMd5(String md5) {
    fileImpl.setMD5(md5);
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return copy();
  }

  public String getRemotePath() {
    return fileImpl.getRemotePath();
  }

  @Override
  FrontiaObjectImpl getObject() {
    return getImpl();
  }

  @Override
  public boolean equals(Object o) {
    // Null or any object other than a FileInfo is passed on as a null impl, which
    // FrontiaFileImpl.equals never equals.
    FrontiaFileImpl impl = o instanceof FileInfo ? ((FileInfo) o).fileImpl : null;
    return fileImpl.equals(impl);
  }

  public Date getModifyTime() {
    return fileImpl.getModifyTime();
  }

  public String getMd5() {
    return fileImpl.getMD5();
  }

  public long getSize() {
    return fileImpl.getSize();
  }

  @Override
  public int hashCode() {
    return fileImpl.hashCode();
  }

  /**
   * Wraps a clone of the impl in a new FileInfo. clone() returns this copy, so despite its
   * signature clone() does not throw CloneNotSupportedException.
   */
  public FileInfo copy() {
    FileInfo result = new FileInfo();
    result.setImpl(fileImpl.clone());

    return result;
  }

}
