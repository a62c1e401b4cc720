/*
 * Runs photo and bitmap I/O on one static worker thread. The thread starts when the class loads
 * and takes tasks from a shared insertion-ordered set, one at a time, oldest first. Work is queued
 * through submitTask, which replaces any queued task that has an equal tag, and results go back as
 * messages to the caller's Handler. BITMAP_STORAGE keeps bitmaps in memory by key until getBitmap
 * takes them out, and keepBitmap also writes each bitmap to a private app file.
 */
package yo.skyeraser.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import yo.skyeraser.core.PhotoData;
import yo.skyeraser.core.PhotoIO;

public class PhotoManager {
  public static final int LOAD_FAILED = 1;
  public static final int LOAD_SUCCESSFUL = 2;
  public static final int LOAD_BITMAP_SUCCESSFUL = 3;
  public static final int LOAD_BITMAP_FAILED = 4;
  final static String TAG = PhotoManager.class.getSimpleName();
  /**
   * Takes the oldest task while holding the lock but runs it after releasing it, so submitters are
   * not blocked during I/O. An exception from a task is logged and the loop goes on to the next
   * one.
   */
  private static final Thread thread = new Thread() {
    @Override
    public void run() {
      while (!Thread.interrupted()) {
        TaggedTask task;
        synchronized (TASKS_QUEUE) {
          // The loop re-checks for emptiness after each wakeup, and an interrupt during wait is
          // caught so the thread keeps waiting.
          while (TASKS_QUEUE.isEmpty()) {
            try {
              Log.d(TAG, "Waiting for tasks");
              TASKS_QUEUE.wait();
            } catch (InterruptedException e) {}
          }
          Iterator<TaggedTask> iterator = TASKS_QUEUE.iterator();
          task = iterator.next();
          iterator.remove();
        }
        try {
          Log.d(TAG, "Execute task: " + task);
          task.run();
        } catch (Exception e) {
          Log.e(TAG, "Exception in task: " + task, e);
        }
      }
    }
  };
  /**
   * Shared by the worker and by submitters and always guarded by its own monitor. Set membership
   * uses TaggedTask equality, so two tasks with the same non-null tag count as one entry.
   */
  static final Set<TaggedTask> TASKS_QUEUE = new LinkedHashSet<>();
  private static final HashMap<String, Bitmap> BITMAP_STORAGE = new HashMap<>();

  static {
    thread.start();
  }
  public static void loadPhotoData(
      final SkyEraserDataHolder holder,
      final Handler handler) {
    // A null tag means identity equality, so each load request is queued on its own instead of
    // replacing an earlier one.
    submitTask(new TaggedTask(null) {
      @Override
      public void run() {
        PhotoIO photoIO = holder.getPhotoIo();
        PhotoData photoData;
        try {
          photoData = photoIO.loadPhoto(
              new PhotoData(holder.getPhotoData()));
        } catch (IOException e) {
          e.printStackTrace();
          // Failure sends LOAD_FAILED with no object, and success sends LOAD_SUCCESSFUL with the
          // loaded PhotoData as obj, which is what LoadPhotoHandler reads.
          handler.obtainMessage(LOAD_FAILED).sendToTarget();
          return;
        }
        handler.obtainMessage(LOAD_SUCCESSFUL, photoData)
            .sendToTarget();
      }
    });
  }

  /**
   * Returns the in-memory bitmap for path and removes it, so a second call for the same path gets
   * null. When nothing is stored it returns null and queues a read of the private file named path,
   * reporting LOAD_BITMAP_SUCCESSFUL with the bitmap or LOAD_BITMAP_FAILED. The "load_" prefix
   * keeps this tag distinct from the save task for the same key, so a load does not replace a
   * pending save.
   */
  public static Bitmap getBitmap(final Context context,
      final String path,
      final Handler handler) {
    Bitmap bitmap = BITMAP_STORAGE.remove(path);
    if (bitmap == null) {
      submitTask(new TaggedTask("load_" + path) {
        @Override public void run() {
          try {
            Bitmap bitmap = BitmapFactory
                .decodeStream(context.openFileInput(path));
            handler.obtainMessage(LOAD_BITMAP_SUCCESSFUL, bitmap)
                .sendToTarget();
          } catch (FileNotFoundException e) {
            Log.e(TAG, "Can't read bitmap", e);
            handler.sendEmptyMessage(LOAD_BITMAP_FAILED);
          }
        }
      });
    }
    return bitmap;
  }

  /**
   * Stores the bitmap under key and queues a lossless PNG write to the private file named key,
   * returning the bitmap previously stored there or null. Because the save tag is the key, a
   * second call for the same key before the write runs replaces the queued write, so only the
   * latest bitmap is written.
   */
  public static Bitmap keepBitmap(
      final Context context,
      final Bitmap bitmap,
      final String key) {
    Bitmap old = BITMAP_STORAGE.put(key, bitmap);
    submitTask(new TaggedTask(key) {
      @Override public void run() {
        try {
          bitmap.compress(Bitmap.CompressFormat.PNG, 100, context
                  .openFileOutput(key, Context.MODE_PRIVATE));
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        }
      }
    });
    return old;
  }

  private static void submitTask(TaggedTask task) {
    synchronized (TASKS_QUEUE) {
      // Removing first is needed because add on a set that already holds an equal task would keep
      // the old task and drop the new one. The replacement also moves to the back of the order.
      if (TASKS_QUEUE.contains(task)) {
        Log.d(TAG, "Replace task: " + task);
        TASKS_QUEUE.remove(task);
      }
      TASKS_QUEUE.add(task);
      // notify wakes the single worker thread if it is waiting.
      TASKS_QUEUE.notify();
    }
  }
}
