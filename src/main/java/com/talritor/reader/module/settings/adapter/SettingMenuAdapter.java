/*
 * Renders each settings menu entry as a row. The entry's numeric type picks the icon, the value
 * text, the label suffix and whether the update badge shows.
 */
package com.talritor.reader.module.settings.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talritor.reader.R;
import com.talritor.reader.module.settings.bean.SystemMenuBean;
import com.talritor.reader.profile.PublicProfile;

import pribenix.common.simplify.adapter.BaseRecyclerAdapter;
import pribenix.reader.common.helper.ViewHolder;

public class SettingMenuAdapter extends BaseRecyclerAdapter<SystemMenuBean> {

    public SettingMenuAdapter(Context context) {
        super(context);
    }

    @Override
    protected View newView(Context context, ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.item_system_menu_layout, parent, false);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position, SystemMenuBean bean) {
        // Type 6 rows show a copy icon and their value text. Every other type shows an arrow and
        // an empty value.
        ViewHolder viewHolder=ViewHolder.getHolder(holder.itemView);
        ((ImageView) viewHolder.get(R.id.iv_menu_arrow)).setImageResource(bean.type==6? R.drawable.ic_more_qq_copy:R.drawable.ic_arrow_gary);
        viewHolder.setText(R.id.tv_menu_value,bean.type==6? bean.value:"");
        // Type 5 appends a fixed version suffix to the label, so key "Version" becomes
        // "Versionv1.1.1".
        viewHolder.setText(R.id.tv_menu_des,bean.type==5?bean.key+"v1.1.1":bean.key);
        // The badge shows only on type 5 rows, and only while the PublicProfile need-update flag
        // written by SettingsPresenter.checkUpdate is true.
        viewHolder.setVisible(R.id.tv_update_flag,bean.type==5&& PublicProfile.getInstance().getNeedUpdate());
    }
}
