package com.talritor.reader.module.book_reader.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.talritor.reader.module.book_chapters.bean.BookContentBean;
import com.talritor.reader.third_service.craw.ContentCallback;
import com.talritor.reader.third_service.craw.Crawler;
import com.talritor.reader.ui.readview.bean.ChapterRead;
import com.talritor.reader.ui.readview.manager.CacheManager;
import com.talritor.reader.ui.readview.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.mym.plog.PLog;

import pribenix.common.util_lib.ToastUtil;
import pribenix.common.util_lib.java.TextUtil;

/**
 * Offline download: crawls the queued chapter ranges one queue after another on one worker thread
 * and stores them through CacheManager, skipping chapters already cached. Progress is kept in
 * each queue's flags and logged; a toast tells when a queue is done.
 */
public class DownloadBookService extends Service {

    private static final List<DownloadQueue> QUEUES = new ArrayList<>();
    private static Thread worker;

    /**
     * Queues a range (1-based, inclusive; clamped to the list) and makes sure the service runs.
     */
    public static void post(DownloadQueue queue) {
        if (queue == null || queue.list == null) return;
        // The callers keep changing their own list (a source switch clears it).
        queue.list = new ArrayList<>(queue.list);
        synchronized (QUEUES) {
            QUEUES.add(queue);
            QUEUES.notifyAll();
            if (worker == null) {
                worker = new Thread(DownloadBookService::work, "DownloadBookService");
                worker.setDaemon(true);
                worker.start();
            }
        }
        // The started service keeps the process alive while the worker runs.
        Context context = AppUtils.getAppContext();
        context.startService(new Intent(context, DownloadBookService.class));
    }

    /**
     * Stops the running queue after its current chapter and drops the waiting ones.
     */
    public static void cancel() {
        synchronized (QUEUES) {
            for (DownloadQueue queue : QUEUES) queue.isCancel = true;
            QUEUES.clear();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static void work() {
        while (true) {
            DownloadQueue queue;
            synchronized (QUEUES) {
                while (QUEUES.isEmpty()) {
                    try {
                        QUEUES.wait();
                    } catch (InterruptedException ignored) {
                    }
                }
                queue = QUEUES.get(0);
            }
            try {
                download(queue);
            } catch (RuntimeException e) {
                PLog.e("DownloadBookService", "book " + queue.bookId + ": " + e);
            }
            synchronized (QUEUES) {
                QUEUES.remove(queue);
            }
        }
    }

    private static void download(DownloadQueue queue) {
        queue.isStartDownload = true;
        BookContentBean rules = queue.bookContentBean;
        if (rules == null) {
            // Without the source's rules nothing can be crawled.
            PLog.e("DownloadBookService", "no rules for book " + queue.bookId);
            ToastUtil.showToast("缓存失败，请稍后重试");
            return;
        }
        int size = rules.regList == null ? 0 : rules.regList.size();
        String[] keys = new String[size], values = new String[size];
        for (int i = 0; i < size; i++) {
            keys[i] = rules.regList.get(i).key;
            values[i] = rules.regList.get(i).value;
        }
        int end = Math.min(queue.end, queue.list.size());
        int[] failed = {0};
        for (int i = Math.max(1, queue.start); i <= end && !queue.isCancel; i++) {
            if (CacheManager.getInstance().getChapterFile(queue.bookId, i) != null) continue;
            final int chapter = i;
            Crawler.content(queue.list.get(i - 1).link, rules.chapterContentReg + "/text()", new ContentCallback() {
                @Override
                public void onResponse(String content) {
                    if (TextUtil.isEmpty(content)) {
                        failed[0]++;
                        return;
                    }
                    ChapterRead.Chapter data = new ChapterRead.Chapter();
                    data.body = StringUtils.replaceEach(content, keys, values);
                    CacheManager.getInstance().saveChapterFile(queue.bookId, chapter, data);
                }

                @Override
                public void onError(String msg) {
                    failed[0]++;
                    PLog.e("DownloadBookService", "chapter " + chapter + ": " + msg);
                }
            });
            PLog.d("DownloadBookService", queue.bookId + ": " + chapter + "/" + end);
        }
        if (!queue.isCancel) {
            queue.isFinish = true;
            ToastUtil.showToast(failed[0] == 0 ? "缓存完成" : "缓存完成，" + failed[0] + "章失败");
        }
    }
}
