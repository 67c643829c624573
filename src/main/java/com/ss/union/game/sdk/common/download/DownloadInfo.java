/*
 * Plain snapshot of one download's state, with -1 marking unset id, status and byte counts.
 */
package com.ss.union.game.sdk.common.download;

import java.util.Arrays;

public class DownloadInfo {
  public long id = -1;
  public int status = -1;
  public long totalBytes = -1;
  public long currentBytes = -1;
  public String fileName;
  public int failStatus = 0;
  public boolean onlyWifi;

  @Override
  public int hashCode() {
    // Only id, status, totalBytes and fileName feed the hash.
    return Arrays.hashCode(new Object[]{id, status, totalBytes, fileName});
  }
}
