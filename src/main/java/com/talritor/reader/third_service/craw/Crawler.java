package com.talritor.reader.third_service.craw;

import android.os.Handler;
import android.os.Looper;

import com.talritor.reader.module.book_chapters.bean.ChapterBean;
import com.talritor.reader.utils.EncodingDetect;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;

/**
 * Crawls a book source site with the XPath rules of BookContentBean. Called on a worker thread it
 * blocks and answers on that thread; called on the main thread it fetches on a new thread and
 * answers on the main thread. Exactly one callback method is called.
 */
public class Crawler {

    private static final String USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 "
            + "(KHTML, like Gecko) Chrome/74.0.3729.169 Safari/537.36";
    /** A trailing XPath step that jsoup's selectXpath leaves to us: /text() or /@attr. */
    private static final Pattern LAST_STEP = Pattern.compile("^(.*?)/(text\\(\\)|@([\\w:-]+))$");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();

    /**
     * Table of contents: each node of listXpath gives a chapter whose link is hrefStep ("/@href")
     * and whose title is textStep ("/text()") applied to that node.
     */
    public static void catalog(String url, String listXpath, String hrefStep, String textStep, ChapterCallback callback) {
        run(() -> {
            try {
                Document doc = fetch(url);
                List<ChapterBean> list = new ArrayList<>();
                for (Element el : doc.selectXpath(listXpath)) {
                    String link = value(el, hrefStep);
                    if (link.isEmpty()) continue;
                    ChapterBean bean = new ChapterBean();
                    bean.id = list.size() + 1;
                    bean.link = link;
                    bean.title = value(el, textStep);
                    list.add(bean);
                }
                return () -> callback.onResponse(list);
            } catch (Exception e) {
                return () -> callback.onError(message(e, url));
            }
        });
    }

    /**
     * Chapter text: the values the XPath selects, one a line.
     */
    public static void content(String url, String xpath, ContentCallback callback) {
        run(() -> {
            try {
                Document doc = fetch(url);
                Matcher m = LAST_STEP.matcher(xpath);
                StringBuilder text = new StringBuilder();
                for (Element el : doc.selectXpath(m.matches() ? m.group(1) : xpath)) {
                    if (m.matches() && m.group(3) == null) {
                        for (TextNode node : el.textNodes()) append(text, node.text());
                    } else {
                        append(text, m.matches() ? value(el, "/" + m.group(2)) : el.text());
                    }
                }
                return () -> callback.onResponse(text.toString());
            } catch (Exception e) {
                return () -> callback.onError(message(e, url));
            }
        });
    }

    private interface Job {
        /** Does the work and answers the callback call to make. */
        Runnable work();
    }

    private static void run(Job job) {
        Looper looper = Looper.getMainLooper();
        if (looper == null || Looper.myLooper() != looper) {
            job.work().run();
            return;
        }
        Handler main = new Handler(looper);
        new Thread(() -> main.post(job.work()), "Crawler").start();
    }

    private static Document fetch(String url) throws IOException {
        Request request = new Request.Builder().url(url).header("User-Agent", USER_AGENT).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            byte[] bytes = response.body().bytes();
            return Jsoup.parse(new String(bytes, charset(bytes)), url);
        }
    }

    /**
     * The page's declared charset, else the one its bytes suggest, else UTF-8.
     */
    private static Charset charset(byte[] bytes) {
        try {
            return Charset.forName(EncodingDetect.getEncodeInHtml(bytes).replaceAll("[\"'\\s;]", ""));
        } catch (Exception e) {
            try {
                return Charset.forName(EncodingDetect.getJavaEncode(bytes));
            } catch (Exception e2) {
                return Charset.forName("UTF-8");
            }
        }
    }

    /**
     * Applies "/@attr" (absolute for links) or "/text()" (the node's own text) to one element.
     */
    private static String value(Element el, String step) {
        Matcher m = LAST_STEP.matcher(step == null ? "" : step);
        if (m.matches() && m.group(3) != null) {
            String abs = el.absUrl(m.group(3));
            return abs.isEmpty() ? el.attr(m.group(3)).trim() : abs;
        }
        String own = m.matches() ? el.ownText().trim() : "";
        return own.isEmpty() ? el.text().trim() : own;
    }

    private static void append(StringBuilder text, String line) {
        line = line.replace('\u00a0', ' ').trim();
        if (line.isEmpty()) return;
        if (text.length() > 0) text.append('\n');
        text.append(line);
    }

    private static String message(Exception e, String url) {
        return e.getClass().getSimpleName() + ": " + e.getMessage() + " (" + url + ")";
    }
}
