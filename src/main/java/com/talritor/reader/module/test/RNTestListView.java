/*
 * Debug activity that lists test buttons. Each TestPage entry pairs a label with a click action.
 * An action opens another screen, runs a Crawler request on a new thread and logs the outcome, or
 * logs a quick check. setView builds the ListView and its adapter, and loadData fills the adapter
 * from createList.
 */
package com.talritor.reader.module.test;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.talritor.reader.R;
import com.talritor.reader.base.BaseBarActivity;
import com.talritor.reader.module.book_detail.BookDetailActivity;
import com.talritor.reader.module.book_chapters.bean.ChapterBean;
import com.talritor.reader.module.book_reader.BookReadActivity;
import com.talritor.reader.third_service.craw.ChapterCallback;
import com.talritor.reader.third_service.craw.ContentCallback;
import com.talritor.reader.third_service.craw.Crawler;
import com.talritor.reader.ui.readview.utils.BarUtils;

import java.util.ArrayList;
import java.util.List;

import org.mym.plog.PLog;

import pribenix.common.simplify.launcher.LauncherHelper;

public class RNTestListView extends BaseBarActivity {


    private ListView mListView;
    private TestPageAdapter mAdapter;

    @Override
    protected void setView(@Nullable Bundle bundle) {
        setContentView(R.layout.activity_rn_test_list_view);
        setTitle("测试列表页面");
        mListView = bindView(android.R.id.list);
        mAdapter = new TestPageAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    private List<TestPage> createList() {
        final List<TestPage> lst = new ArrayList<>();
        // createClickButton returns a TestPage and setItemText returns one again, so the action
        // and label chain into a single add.
        lst.add(TestPage.createClickButton(this, v -> {
            LauncherHelper.from(getActivity()).startActivity(TestActivity.class);
        }).setItemText("测试动画"));

        lst.add(TestPage.createClickButton(this, v -> {
            // Crawler.content is called on a new background thread. Its callbacks only log and do
            // not touch any view.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Arguments are a page URL and an XPath that selects the chapter text nodes.
                    // The result or the error message is logged under the xiaoshuo tag.
                    Crawler.content("https://m.liewen.la/b/23/23302/11837695.html", "//div[@id='nr1']/text()", new ContentCallback() {
                        @Override
                        public void onResponse(String result) {
                            PLog.e("xiaoshuo", result);
                        }

                        @Override
                        public void onError(String msg) {
                            PLog.e("xiaoshuo", msg);
                        }
                    });
                }
            }).start();
        }).setItemText("测试小说内容"));
        lst.add(TestPage.createClickButton(this, v -> {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Arguments are a catalog URL, an XPath for the chapter links, then the
                    // relative expressions "/@href" and "/text()" applied to each matched link.
                    Crawler.catalog("http://www.4xiaoshuo.com/6/67817/", "//div[@class='listmain']/dl/dd/a[@href]", "/@href", "/text()", new ChapterCallback() {
                        @Override
                        public void onResponse(List<ChapterBean> lst) {
                            // The chapter list is logged as an array.
                            PLog.e("xiaoshuo", lst.toArray());
                        }

                        @Override
                        public void onError(String msg) {
                            PLog.e("xiaoshuo", msg);
                        }
                    });
                }
            }).start();
        }).setItemText("测试小说目录"));
        // These two entries reuse earlier labels and have empty actions, so tapping them does
        // nothing.
        lst.add(TestPage.createClickButton(this, v-> {
        }).setItemText("测试小说目录"));
        lst.add(TestPage.createClickButton(this, v -> {
        }).setItemText("测试小说内容"));
        lst.add(TestPage.createClickButton(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LauncherHelper.from(getActivity()).startActivity(BookDetailActivity.class);
            }
        }).setItemText("小说详情"));
        lst.add(TestPage.createClickButton(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LauncherHelper.from(getActivity()).startActivity(BookReadActivity.class);
            }
        }).setItemText("小说阅读页面"));
        lst.add(TestPage.createClickButton(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps the text after the last slash, so "/read/49979/18998147.html" gives
                // "18998147.html".
                String url = "/read/49979/18998147.html";
                String after = url.substring(url.lastIndexOf("/") + 1);
                PLog.e(after);
            }
        }).setItemText("测试获取地址"));
        lst.add(TestPage.createClickButton(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs whether BarUtils reports the navigation bar as visible.
                PLog.e("navigation" + BarUtils.isNavBarVisible(getActivity()));
            }
        }).setItemText("测试导航栏"));

        return lst;
    }

    private void fireTimeout() {
        GhostObject ghostObject = new GhostObject();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void loadData() {
        // createList builds a new list on every loadData call, and the adapter receives it whole.
        mAdapter.setCollection(createList());
    }
}
