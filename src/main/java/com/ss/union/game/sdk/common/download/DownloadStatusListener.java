/*
 * Receives download state changes. DownloadHelper calls onDownloadFailed with null info whenever
 * binding or a callback fails.
 */
package com.ss.union.game.sdk.common.download;

public interface DownloadStatusListener {
  /**
   * 清除download之后的状态
   */
  void onIdle();

  /**
   * 开始下载之后状态
   */
  void onDownloadStart();

  /**
   * 下载过程中的状态
   */
  void onDownloadActive(DownloadInfo status, int progress);

  void onDownloadPaused(DownloadInfo status, int progress);

  void onDownloadFailed(DownloadInfo status);

  void onInstalled(DownloadInfo status);

  void onDownloadFinished(DownloadInfo status);
}
