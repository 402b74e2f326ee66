/*
 * Each call starts a new thread for the task and returns at once.
 */
package com.wd.yiyangyun.chat.utils;

/**
 * 在子线程中执行（下载、上传头像等）
 */
public class ThreadUtil {

    public static void runInThread(Runnable task) {
        new Thread(task).start();
    }
}
