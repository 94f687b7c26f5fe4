/*
 * A generic ArrayAdapter that hands the binding of each row to a caller-supplied listener. getView
 * wraps the given layout resource in a new LinearLayout, reuses that wrapper when the list passes
 * it back, and then gives the wrapper, item and position to setView. Without a listener, rows show
 * the inflated layout with nothing bound.
 */
package com.torvaren.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import java.util.List;

public class CommandAdapter<T> extends ArrayAdapter<T> {
    /**
     * Kept so getView can inflate each new row itself.
     */
    private int resource;
    private CommandAdapterListener<T> listener;

    /**
     * @param context  上下文
     * @param resource 布局文件
     * @param objects  数据集合
     */
    public CommandAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T data = getItem(position);
        LinearLayout menuItemRl;
        // inflate with attachToRoot true adds the layout inside the new wrapper, so the wrapper
        // itself is the row view.
        if (convertView == null) {
            menuItemRl = new LinearLayout(getContext());
            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater li = (LayoutInflater) getContext().getSystemService(inflater);
            li.inflate(resource, menuItemRl, true);
        } else {
            // The cast holds because every view this adapter returns is a LinearLayout built
            // above.
            menuItemRl = (LinearLayout) convertView;
        }
        // Reused rows go through setView too, so it must set every view's state, or values from an
        // earlier item stay visible.
        if (listener != null) {
            listener.setView(menuItemRl, data, position);
        }
        return menuItemRl;
    }

    /**
     * 设置AdapterListener对象
     *
     * @param listener
     */
    public void setCommandAdapterListener(CommandAdapterListener<T> listener) {
        // Rows already drawn are rebound only when getView runs for them again.
        this.listener = listener;
    }

    /**
     * CommandAdapterListener类
     */
    public interface CommandAdapterListener<T> {
        /**
         * 数据处理
         *
         * @param view
         * @param t
         * @param position
         */
        void setView(LinearLayout view, T t, int position);
    }
}
