/*
 * Supplies the rows of the share option list: one view per SharesBean, with a title and icon
 * chosen by its type string, and a click handler that passes that type to a
 * SharePopupWindow.ShareSelectListener. setSharesBeans copies the given beans into the adapter's
 * own list and refreshes the view. The listener can be set before or after rows are built, because
 * each click reads the field when it happens.
 */
package pribenix.youjie.share_lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pribenix.youjie.share_lib.R;
import pribenix.youjie.share_lib.SharePopupWindow;
import pribenix.youjie.share_lib.SharesBean;

public class OptionAdapter extends BaseAdapter {

    private Context context;
    private List<SharesBean> sharesBeans;
    private SharePopupWindow.ShareSelectListener shareSelectListener;

    /**
     * The list starts empty, so getCount is 0 until setSharesBeans is called.
     */
    public OptionAdapter(Context context) {
        this.context = context;
        this.sharesBeans = new ArrayList<>();
    }

    /**
     * Replaces rather than appends, and null clears the list. Because the beans are copied, later
     * changes to the caller's list are not seen until the next call.
     */
    public void setSharesBeans(List<SharesBean> sharesBeans) {
        this.sharesBeans.clear();
        if (sharesBeans != null) {
            this.sharesBeans.addAll(sharesBeans);
        }
        notifyDataSetChanged();
    }

    public void setShareSelectListener(SharePopupWindow.ShareSelectListener shareSelectListener) {
        this.shareSelectListener = shareSelectListener;
    }

    @Override
    public int getCount() {
        return sharesBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end give null instead of an exception.
        return position < sharesBeans.size() ? sharesBeans.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        // Reuses the recycled row when one is given and inflates a new one only otherwise.
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.share_item_option_view, parent, false);
        }

        SharesBean sharesBean = sharesBeans.get(position);
        TextView tvTitle = itemView.findViewById(R.id.title);
        ImageView ivIcon = itemView.findViewById(R.id.icon);
        // Several types share a label: wxfriend shows the same title and icon as weixin, and
        // friendqrcode shows the weixinfriend title with a picture icon. A type not listed here,
        // including a null type read as "null", leaves the title and icon as the row view already
        // had them.
        switch (String.valueOf(sharesBean.type)) {
            case "weixin":
                tvTitle.setText(R.string.more_invite_share_weixin);
                ivIcon.setImageResource(R.drawable.share_icon_weixin);
                break;
            case "weixinfriend":
                tvTitle.setText(R.string.more_invite_share_weixin_friends);
                ivIcon.setImageResource(R.drawable.share_icon_pyq);
                break;
            case "qq":
                tvTitle.setText(R.string.more_invite_share_qq);
                ivIcon.setImageResource(R.drawable.share_icon_qq);
                break;
            case "copy":
                tvTitle.setText(R.string.more_invite_copy_link);
                ivIcon.setImageResource(R.drawable.share_icon_copy_link);
                break;
            case "wxfriend":
                tvTitle.setText(R.string.more_invite_share_weixin);
                ivIcon.setImageResource(R.drawable.share_icon_weixin);
                break;
            case "friendqrcode":
                tvTitle.setText(R.string.more_invite_share_weixin_friends);
                ivIcon.setImageResource(R.drawable.share_icon_pyq_pic);
                break;
            case "savelocal":
                tvTitle.setText(R.string.more_invite_save);
                ivIcon.setImageResource(R.drawable.share_icon_save_image);
                break;
            case "qrcode":
                tvTitle.setText(R.string.more_invite_save_qrcode);
                ivIcon.setImageResource(R.drawable.share_icon_save_qrcode);
                break;
            case "tkl":
                tvTitle.setText(R.string.more_invite_tkl_link);
                ivIcon.setImageResource(R.drawable.share_icon_tkl);
                break;
        }

        // With a null listener the tap does nothing, and a listener set later still applies to
        // rows already built.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareSelectListener != null) {
                    shareSelectListener.onShare(sharesBean.type);
                }
            }
        });
        return itemView;
    }
}
