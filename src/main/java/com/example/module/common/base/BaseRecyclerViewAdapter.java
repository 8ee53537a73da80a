/*
 * Generic list adapter that owns its item list. Subclasses supply the row layout id and fill one
 * row in loadData. The base inflates rows, caches row views per holder and attaches a row click
 * that reports the position and the item. addAll, addAllAfterClear and clear each end with
 * notifyDataSetChanged, which redraws the whole list.
 */
package com.example.module.common.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：子类给出行布局并填充一行，点击一行回调 OnItemClickListener
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewAdapter.BaseViewHolder> {
    private final Context context;
    private final List<T> data = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;

    public BaseRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public abstract int getLayoutId();

    public abstract void loadData(BaseViewHolder holder, T item, int position);

    public Context getContext() {
        return context;
    }

    /**
     * Returns the live list; changes made through it reach the RecyclerView only after a notify
     * call.
     */
    public List<T> getData() {
        return data;
    }

    public void addAll(List<T> items) {
        // A null list adds nothing but still triggers a redraw, so addAllAfterClear(null) empties
        // the view.
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addAllAfterClear(List<T> items) {
        data.clear();
        addAll(items);
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the layout params from its
        // XML; RecyclerView attaches the row itself.
        return new BaseViewHolder(LayoutInflater.from(context).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // The click reports the position and item of this bind; every rebind replaces the
        // listener.
        final T item = data.get(position);
        // 先设行的点击，子类在 loadData 里给整行设的点击优先
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, item);
                }
            }
        });
        loadData(holder, item, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V findViewById(int id) {
            // Views are cached by id per holder after the first lookup. An id missing from the row
            // stores null and is looked up again on the next call. The cast is unchecked, so
            // asking for the wrong view type fails at the caller's assignment.
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }
    }
}
