/*
 * Keeps at most one registered DownloadTask per key built from URL and file path. register starts
 * a task only when no entry has that key, and listens for completion to drop the entry. contains
 * reports whether a task with the same key is registered.
 */
package com.fenbevia.foodDetect.request;

import android.support.v4.util.ArrayMap;

import com.fenbevia.foodDetect.listener.DownloadListener;
import com.fenbevia.foodDetect.net.DownloadTask;
import com.fenbevia.foodDetect.net.TaskBase;

import java.util.Locale;

/**
 * Task注册表类,用于防止Task重复执行
 */
public class RequestRegistry implements DownloadListener {

  private ArrayMap<String, DownloadTask> entries = new ArrayMap<>();

  @Override
  public void onDownloadStart(int downloadTaskType, String from, String groupId, TaskBase task) {

  }

  @Override public void onDownloadComplete(int downloadTaskType, String from, String groupId,
      int state, boolean fromCache, TaskBase task) {
    // Removes the key built from groupId then from, as the completion callback reports them.
    entries.remove(buildKey(groupId, from));
  }

  public void register(DownloadTask task, boolean sync) {
    // The two strings are joined with no separator, so "ab" plus "c" and "a" plus "bc" share a
    // key.
    String key = buildKey(task.getUrl(), task.getFilePath());
    DownloadTask idleTask = entries.get(key);
    if (idleTask == null) {
      entries.put(key, task);
      task.addDownloadListener(this);
      // sync true runs executeAsync; false goes through enqueue.
      if (sync) {
        task.executeAsync();
      } else {
        task.enqueue();
      }
    }
  }

  private String buildKey(String from, String groupId) {
    return String.format(Locale.CHINA, "%1$s%2$s", from, groupId);
  }

  public boolean contains(DownloadTask task) {
    String key = buildKey(task.getUrl(), task.getFilePath());
    return entries.get(key) != null;
  }
}
