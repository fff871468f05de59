/*
 * Keeps the undo/redo history of image edits as two deques of BitmapLoader entries and stores each
 * saved bitmap in a disk cache keyed by the md5 of a rising counter. saveBitmap raises the counter
 * and starts a background task that writes the bitmap, then, back on the main thread, pushes an
 * IndexedBitmapLoader for that counter onto the undo stack and drops the redo stack. popUndo moves
 * the newest undo entry to redo and returns the entry now on top, while popRedo moves the newest
 * redo entry back without clearing redo. getInstance must run before any save because it also
 * creates the shared disk cache.
 */
package com.norletor.pretouch.imageedit;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.norletor.pretouch.cache.disk.DiskCache;
import com.norletor.pretouch.effect.bitmap.BitmapLoader;
import com.norletor.pretouch.effect.bitmap.IndexedBitmapLoader;
import com.norletor.pretouch.utils.EventBusUtil;
import com.norletor.pretouch.utils.OtherUtils;

import java.io.IOException;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

public class EditHistory {
   private static EditHistory instance;
    int index = 0;
    private final Deque<BitmapLoader> undoStack = new LinkedList<>();
    private final Deque<BitmapLoader> redoStack = new LinkedList<>();
     public static DiskCache diskCache;

    /**
     * Lazily creates the single instance and the static disk cache together; if DiskCache creation
     * throws IOException the error is only printed and diskCache stays null.
     */
    public static  EditHistory  getInstance(){
       if (instance == null){
           instance = new EditHistory();
           try {
               diskCache = new DiskCache();
           } catch (IOException e) {
               e.printStackTrace();
           }
       }
       return instance;
    }

    @SuppressLint("CheckResult")
    public void saveBitmap(Bitmap bitmap) {
        // The counter rises before the task is made; the task keeps the value of this call.
        index++;
        // The write runs off the main thread and the undo entry is added only when it finishes, so
        // a popUndo made before then does not see this save.
        new SaveHistoryTask().execute(bitmap);
    }

    /**
     * The counter goes back to 0, so the next save writes under the key for 1 again; nothing in
     * the disk cache is removed here.
     */
    public void clearHistory() {
        index = 0;
        if (!undoStack.isEmpty()) {
            undoStack.clear();
        }

        if (!redoStack.isEmpty()) {
            redoStack.clear();
        }
    }

    public BitmapLoader popRedo() {
        Log.i("test_", "---------------- popRedo----->> " + undoStack.size() + "   " + redoStack.size());
        if (redoStack.isEmpty()) {
            return null;
        }
        // Both deques are used as stacks at their tail, so removeLast gives the newest entry.
        BitmapLoader loader = redoStack.removeLast();
        if (loader != null) {
            // Passing false keeps the remaining redo entries, so several redos can follow each
            // other.
            pushUndo(loader, false);
        }
        return loader;
    }

    public BitmapLoader popUndo() {
        Log.i("test_", "---------------- popUndo----->> " + undoStack.size() + "   " + redoStack.size());
        if (undoStack.isEmpty()) {
            return null;
        }
        BitmapLoader loader = undoStack.removeLast();
        if (loader != null) {
            pushRedo(loader);
        }
        // When the removed entry was the last one, a loader with index 0 is returned instead of
        // null, e.g. after one save (index 1) and one undo the caller gets index 0.
        if (undoStack.size() == 0) {
            return new IndexedBitmapLoader(0);
        }
        Log.i("test_", " popUndo------------- " + ((IndexedBitmapLoader) undoStack.getLast()).getIndex());
        try {
            // The new top is only read, not removed; it is the state to show after this undo.
            return undoStack.getLast();
        } catch (NoSuchElementException e) {
            e.printStackTrace();
            return new IndexedBitmapLoader(0);
        }
    }

    public void pushRedo(BitmapLoader loader) {
        redoStack.addLast(loader);
        Log.i("test_", "----------------pushRedo----->> " + undoStack.size() + "   " + redoStack.size());
    }

    /**
     * Fresh edits pass true so a new save discards the redo entries; redo moves pass false.
     */
    public void pushUndo(BitmapLoader loader, boolean ignoreRedo) {
        undoStack.addLast(loader);
        if (ignoreRedo) {
            redoStack.clear();
        }
        Log.i("test_", "----------------pushUndo----->> " + index + "    " + undoStack.size() + "   " + redoStack.size());
    }

    /**
     * Selects the button view when the chosen stack has entries or there are unsaved stroke paths,
     * e.g. an empty undo stack with two paths still selects it.
     */
    public void updateSelected(View view, List<StrokePath> paths, boolean isUndo) {
        if ((isUndo ? undoStack.isEmpty() : redoStack.isEmpty()) && (paths == null || paths.isEmpty())) {
            view.setSelected(false);
        } else {
            view.setSelected(true);
        }
    }
    public  class SaveHistoryTask extends AsyncTask<Bitmap, Integer, Void> {
        /**
         * Copies the outer counter when the task is built, so two quick saves write the keys for 1
         * and 2 even if both tasks run later.
         */
        private final int index = EditHistory.this.index;

        @Override
        protected Void doInBackground(Bitmap... bitmaps) {
            Log.e("test_", "index:"+ index+",add:"+ OtherUtils.md5(String.valueOf(index)));
            try {
                // The key is the md5 of the counter as decimal text, e.g. of "3"; a failed put is
                // only printed.
                diskCache.put(OtherUtils.md5(String.valueOf(index)),bitmaps[0]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The undo entry is pushed even when the disk write failed, and it clears the redo
            // stack.
            pushUndo(new IndexedBitmapLoader(index),true);
            EventBusUtil.postHideProLoadView();
            EventBusUtil.postEditEvent(1004);
        }
    }
}
