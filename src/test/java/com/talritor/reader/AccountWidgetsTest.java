/*
 * Inflates the account settings layout and builds several custom views from attribute sets made in
 * code, then checks the text, visibility and drawable resource id each one ends up with. The first
 * test also checks that some screen layouts hold the expected view types and that two dialog types
 * show their message. The shared helper reads the most recently shown dialog through
 * AppDriver.dump. The second test places a PasswordEditText with a right-hand drawable inside an
 * offset frame, taps it twice, and expects only the tap near its right end to flip its selected
 * state.
 */
package com.talritor.reader;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.reader.ui.home_person.IconNumberTextView;
import com.talritor.reader.ui.tab.TwoTabView;
import com.talritor.reader.ui.view.BarIconContainer;
import com.talritor.reader.ui.view.IconLabel;
import com.talritor.reader.ui.view.PasswordEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pribenix.reader.common.ui.banner.BannerView;
import pribenix.reader.common.ui.view.AutoLinefeedLayout;
import pribenix.reader.common.ui.window.impl.CommonStyleDialog;
import pribenix.reader.common.ui.window.impl.MessageStyleDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The widgets and dialogs this area offers to other code inflate from their layouts and styleable
 * attributes (those read by index keep the styleable's order).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountWidgetsTest {

    @Test
    public void offeredWidgetsAndDialogsInflateWithTheirAttrs() {
        // setupActivity returns a created, started and resumed activity, so the inflated views get
        // a themed context.
        Activity activity = Robolectric.setupActivity(Activity.class);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // HomePersonItemLayout reads its attributes by index: left text 6, line 9, arrow 0
        View account = inflater.inflate(R.layout.activity_person_setting_view, null);
        // The mobile row expects its label set, its divider visible and its arrow gone, while the
        // nickname row checked below keeps its arrow, so the arrow visibility comes from each
        // row's own attributes.
        View mobile = account.findViewById(R.id.setting_mobile);
        assertEquals("手机号", ((TextView) mobile.findViewById(R.id.person_item_left_text)).getText().toString());
        assertEquals(View.VISIBLE, mobile.findViewById(R.id.person_item_line).getVisibility());
        assertEquals(View.GONE, mobile.findViewById(R.id.person_item_arrow).getVisibility());
        assertEquals(View.VISIBLE, account.findViewById(R.id.setting_nickname).findViewById(R.id.person_item_arrow).getVisibility());
        // BarIconContainer and IconNumberTextView read index 0 and 1 too
        BarIconContainer bar = new BarIconContainer(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.biIcon, "@drawable/ic_person_default_head")
                .addAttribute(R.attr.biUnreadBg, "@drawable/ic_more_qq_copy").build());
        // getCreatedFromResId gives the resource id a drawable was loaded from, so drawables can
        // be compared with R.drawable ids instead of pixels.
        assertEquals(R.drawable.ic_person_default_head, shadowOf(((ImageView) bar.findViewById(R.id.bar_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_more_qq_copy, shadowOf(bar.findViewById(R.id.bar_unread).getBackground()).getCreatedFromResId());
        IconNumberTextView iconText = new IconNumberTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.intIcon, "@drawable/ic_person_default_head").addAttribute(R.attr.intName, "我的订单").build());
        assertEquals("我的订单", ((TextView) iconText.findViewById(R.id.icon_text_name)).getText().toString());
        assertEquals(R.drawable.ic_person_default_head, shadowOf(((ImageView) iconText.findViewById(R.id.ic_bar_iv)).getDrawable()).getCreatedFromResId());
        // the layouts that hold the offered views
        assertTrue(inflater.inflate(R.layout.activity_search_book_view, null).findViewById(R.id.hot_autoLinefeedLayout) instanceof AutoLinefeedLayout);
        assertTrue(inflater.inflate(R.layout.activity_book_detail_view, null).findViewById(R.id.bannerList) instanceof BannerView);
        // No assertion here: the check passes as long as inflating this layout does not throw.
        inflater.inflate(R.layout.dialog_cre_rad_we_chat, null);
        TwoTabView tabs = new TwoTabView(activity).setLeftTab("左", null).setRightTab("右", null);
        // After choosing tab 0, the test expects the left tab's click area to be disabled.
        tabs.chooseTab(0);
        assertFalse(tabs.findViewById(R.id.two_tab_left_click).isEnabled());
        assertEquals("标签", ((TextView) new IconLabel(activity).setText("标签").findViewById(R.id.label)).getText().toString());
        // Building the field with no attribute set must not throw.
        new PasswordEditText(activity);
        // the dialogs
        new CommonStyleDialog(activity).setTitle("提示").setMessage("qq群号已复制到剪贴板").show();
        assertDialogText("qq群号已复制到剪贴板");
        new MessageStyleDialog(activity).setTitle("提示").setMessage("确定退出吗").setSingleButton("我知道了", null).show();
        assertDialogText("确定退出吗");
    }

    @Test
    public void passwordFieldTogglesFromItsIconOnlyWhereverItSits() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The drawableRight attribute puts an icon at the field's right end, and that icon is the
        // tap target.
        PasswordEditText field = new PasswordEditText(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.drawableRight, "@drawable/ic_close").build());
        // the field's row starts 300px from the screen's left edge
        FrameLayout row = new FrameLayout(activity);
        // The field is 400 px wide and fills the row.
        row.addView(field, new FrameLayout.LayoutParams(400, 100));
        FrameLayout screen = new FrameLayout(activity);
        // The 300 px left padding places the row at screen x 300 to 700, so a field x equals the
        // screen x minus 300.
        screen.setPadding(300, 0, 0, 0);
        screen.addView(row, new FrameLayout.LayoutParams(400, 100));
        activity.setContentView(screen);
        // Letting the looper run for 100 ms lets layout finish before any touch is sent.
        AppDriver.run(100);
        // Screen x 500 is field x 200, in the middle of the field and away from the icon, so the
        // selected state must stay false.
        AppDriver.tap(screen, 300 + 200, 50);
        assertFalse(field.isSelected());
        // Screen x 690 is field x 390, 10 px from the field's right edge. Selection is expected
        // here, which holds only if the hit test uses the field's own coordinates: in screen
        // coordinates, 690 would fall outside a 400-wide field.
        AppDriver.tap(screen, 300 + 390, 50);
        assertTrue(field.isSelected());
    }

    private static void assertDialogText(String text) {
        // getLatestDialog returns the last dialog shown in this test.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // dump skips views that are not VISIBLE, so the text must sit in a visible view of the
        // dialog's decor.
        assertTrue(AppDriver.dump(dialog.getWindow().getDecorView()).contains(text));
    }
}
