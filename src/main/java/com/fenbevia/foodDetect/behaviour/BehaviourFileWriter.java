package com.fenbevia.foodDetect.behaviour;

import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 记录行为的文件操作类
 *
 */
public class BehaviourFileWriter {
    private static BehaviourFileWriter instance;
    /**
     * One thread serializes every write, clear and size check across the app, so appends never
     * interleave.
     */
    private Executor executor;

    public static BehaviourFileWriter getInstance() {
        if (instance == null) {
            synchronized (BehaviourFileWriter.class) {
                if (instance == null) {
                    instance = new BehaviourFileWriter();
                }
            }
        }
        return instance;
    }

    private BehaviourFileWriter() {
        // thread safe : single thread executor at create time.
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * append text to file of pass  args path
     *
     * @param path       special file's path
     * @param appendText text to append
     */
    public void appendText(String path, String appendText) {
        writeText(path, appendText, true);
    }

    /**
     * write json content to pass args path file, skipped when the json is null or empty.
     *
     * @param path   special file's path
     * @param object json to write
     * @param append whether to append to the file
     */
    public void writeJson(String path, JSONObject object, boolean append) {
        // An empty JSON object ({}) is not written.
        if (object != null && object.length() >= 1) {
            writeText(path, object.toString(), append);
        }
    }

    /**
     * write text content to pass args path file on the executor thread;
     * empty text is skipped when appending.
     *
     * @param path   special file's path
     * @param text   text to write
     * @param append whether to append to the file
     */
    public void writeText(final String path, final String text, final boolean append) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // An empty text is skipped only when appending; with append false it still
                // truncates the file, which clear() relies on.
                if (append && TextUtils.isEmpty(text)) {
                    return;
                }

                FileWriter fileWriter = null;
                try {
                    // Opening with append false replaces the whole file.
                    fileWriter = new FileWriter(path, append);
                    fileWriter.write(text);
                } catch (IOException e) {
                    // Write errors are only printed; the event line is lost.
                    e.printStackTrace();
                } finally {
                    if (fileWriter != null) {
                        try {
                            fileWriter.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * clear() all text fromm pass args path file .
     *
     * @param path special file's path
     */
    public void clear(String path) {
        // Truncation is queued behind any pending writes.
        writeText(path, "", false);
    }

    /**
     * for some file size is too big or complicated operation ,
     * execute it in sub thread.
     *
     * @param path     file path need check
     * @param size     file capacity (bytes)
     * @param callback logic need execute
     */
    public void runIfFileAtLeast(final String path, final long size, final Runnable callback) {
        if (callback != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // An empty path never runs the callback.
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        // Equal counts: with size 1024 a file of exactly 1024 bytes triggers.
                        if (file.exists() && file.length() >= size) {
                            // The callback is queued, not run, so it starts only after the current
                            // task and the clear queued next; it then runs against an already
                            // emptied file unless it read the data earlier.
                            executor.execute(callback);
                            // Clears right after queuing; lines written before the clear are
                            // dropped.
                            clear(path);
                        }
                    }
                }
            });
        }
    }
}
