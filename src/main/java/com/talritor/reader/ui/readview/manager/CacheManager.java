package com.talritor.reader.ui.readview.manager;

import android.content.Context;

import com.talritor.reader.module.book_chapters.bean.BookChapterBean;
import com.talritor.reader.module.book_chapters.bean.ChapterBean;
import com.talritor.reader.module.home.bookshelf.bean.BookShelfBean;
import com.talritor.reader.ui.readview.bean.ChapterRead;
import com.talritor.reader.ui.readview.utils.AppUtils;
import com.talritor.reader.ui.readview.utils.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.mym.plog.PLog;

/**
 * Chapter texts, tables of contents and the shelf kept on the device. The table of contents sits
 * in the book's directory, so a source switch (which deletes that directory) clears it too.
 */
public class CacheManager {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * A fresh, mutable list on every call; empty when nothing is cached.
     */
    public List<ChapterBean> getTocList(Context context, String bookId) {
        List<ChapterBean> list = new ArrayList<>();
        BookChapterBean bean = (BookChapterBean) read(tocFile(bookId));
        if (bean != null && bean.list != null) {
            list.addAll(bean.list);
        }
        return list;
    }

    public void saveTocList(Context context, String bookId, BookChapterBean bean) {
        write(tocFile(bookId), bean);
    }

    /**
     * Keeps the shelf for offline use; null clears it.
     */
    public void setCollection(List<BookShelfBean> list) {
        write(collectionFile(), list == null ? null : new ArrayList<>(list));
    }

    @SuppressWarnings("unchecked")
    public List<BookShelfBean> getCollectionList() {
        return (List<BookShelfBean>) read(collectionFile());
    }

    /**
     * The chapter's file, or null when it is not cached (10 bytes or less).
     */
    public File getChapterFile(String bookId, int chapter) {
        File file = FileUtils.getChapterFile(bookId, chapter);
        return file.length() > 10 ? file : null;
    }

    public void saveChapterFile(String bookId, int chapter, ChapterRead.Chapter data) {
        if (data == null || data.body == null) return;
        try {
            FileUtils.writeBytes(FileUtils.getChapterFile(bookId, chapter), data.body.getBytes(UTF8));
        } catch (Exception e) {
            PLog.e("CacheManager", "saveChapterFile " + bookId + "-" + chapter + ": " + e);
        }
    }

    /**
     * The cached text of a chapter, or null when it is not cached.
     */
    public String getChapterText(String bookId, int chapter) {
        File file = getChapterFile(bookId, chapter);
        try {
            return file == null ? null : new String(FileUtils.readBytes(file), UTF8);
        } catch (Exception e) {
            return null;
        }
    }

    private File tocFile(String bookId) {
        return new File(FileUtils.getBookDir(bookId), "toc");
    }

    private File collectionFile() {
        return new File(AppUtils.getAppContext().getFilesDir(), "bookshelf");
    }

    private synchronized Object read(File file) {
        if (!file.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(FileUtils.readBytes(file)))) {
            return in.readObject();
        } catch (Exception e) {
            PLog.e("CacheManager", "read " + file + ": " + e);
            return null;
        }
    }

    private synchronized void write(File file, Serializable value) {
        try {
            if (value == null) {
                file.delete();
                return;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            }
            FileUtils.writeBytes(file, bytes.toByteArray());
        } catch (Exception e) {
            PLog.e("CacheManager", "write " + file + ": " + e);
        }
    }
}
