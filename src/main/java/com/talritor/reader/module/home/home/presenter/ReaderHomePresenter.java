/*
 * Loads what the home screen needs when it starts. preRequire fires the tab menu request and the
 * popup banner request, and the two run independently. Menu results are filtered with
 * HomeMenuVo.isAvailable and handed to the viewer's loadFragments, with a single bookshelf tab as
 * fallback. Banner results go to showPopupDialog. Each callback checks that the viewer is still
 * attached before using it.
 */
package com.talritor.reader.module.home.home.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.talritor.reader.module.api.HttpBookApi;
import com.talritor.reader.module.book_detail.bean.BookAdBean;
import com.talritor.reader.module.home.home.bean.HomeMenuVo;
import com.talritor.reader.profile.DaysCountUtils;

import java.util.ArrayList;
import java.util.List;

import pribenix.common.api_client_lib.callback.PojoResponse;
import pribenix.reader.common.base.BaseViewPresenter;

public class ReaderHomePresenter extends BaseViewPresenter<ReaderHomeViewer> {


    public ReaderHomePresenter(ReaderHomeViewer viewer) {
        super(viewer);
    }

    @Override
    public void willDestroy() {

    }

    /**
     * The bundle is not read.
     */
    public void preRequire(Bundle preStartData) {
        requestHomeMenuVoList();
        getHomePop();
    }

    //请求首页tab菜单列表，过滤后交给viewer加载fragment
    private void requestHomeMenuVoList() {
        HttpBookApi.getSystemTab()
                .execute(new PojoResponse<List<HomeMenuVo>>("tabList") {
                    @Override
                    public void onResponsePojo(int statusCode, @Nullable List<HomeMenuVo> pojo) {
                        handleData(pojo);
                    }

                    @Override
                    public void onResponseFailure(int statusCode, int response, String msg) {
                        // A failed request falls through to the same fallback as an empty list.
                        handleData(null);
                    }

                    private void handleData(List<HomeMenuVo> pojo) {
                        if (pojo != null) {
                            for (int i = pojo.size() - 1; i >= 0; i--) {
                                if (!HomeMenuVo.isAvailable(pojo.get(i).getLinkUrl())) {
                                    pojo.remove(i);
                                }
                            }
                        }
                        if (pojo == null || pojo.size() == 0) {
                            //显示默认值
                            pojo = new ArrayList<>();
                            // The default tab uses the HOME pattern text itself as its link, so
                            // the viewer always gets at least one entry.
                            pojo.add(new HomeMenuVo(0, "书架", HomeMenuVo.HOME));
                        }
                        ReaderHomePresenter.this.loadFragments(pojo);
                    }
                });
    }


    private void loadFragments(List<HomeMenuVo> menuVoList) {
        if (getViewer() != null) {
            getViewer().loadFragments(menuVoList);
        }
    }

    private void getHomePop(){
        // Each call increases the main pop count and sends the value it returns, along with 8.
        // Only onResponsePojo is overridden, so a failed request shows no dialog.
        HttpBookApi.getBanner(8, DaysCountUtils.getInstance().increaseMainPopCount())
                .execute(new PojoResponse<List<BookAdBean>>("bannerList") {
                    @Override
                    public void onResponsePojo(int statusCode, @Nullable  List<BookAdBean> bookAdBeans) {
                        if (getViewer() != null){
                            getViewer().showPopupDialog(bookAdBeans);
                        }
                    }
                }.noToast());
    }


}
