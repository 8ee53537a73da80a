/*
 * Keeps a list of items and shows them as rows, plus one footer row after the last item whose look
 * follows a small state machine: more, no more, error or none. Binding the footer in the more
 * state marks loading and posts one onLoadMore call. The caller answers with addAll, which clears
 * loading and switches to no more on an empty page, or with pauseMore, which switches to error.
 * Tapping the error footer returns to more, and the next bind asks again; clear and setMore
 * restart the cycle.
 */
package com.example.module.common.easyrecycleview.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 数据列表适配器，带一个“加载更多 / 没有更多 / 加载出错”的脚布局。
 * 脚布局只在有数据时显示，所以 getItemCount() 为 0 就表示没有数据。
 * 脚布局的 viewType 由这里的 getItemViewType 给出，子类重写时对脚布局的位置要交给 super。
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Only the footer row uses this type, and data rows get 0 here, so a subclass's own view types
     * must not reuse it.
     */
    private static final int TYPE_FOOTER = -100;
    private static final int FOOTER_NONE = 0;
    private static final int FOOTER_MORE = 1;
    private static final int FOOTER_NO_MORE = 2;
    private static final int FOOTER_ERROR = 3;

    private final Context context;
    private final List<T> data = new ArrayList<>();
    private OnLoadMoreListener onLoadMoreListener;
    private int moreLayout;
    private int noMoreLayout;
    private int errorLayout;
    /**
     * Holds one of the FOOTER_ constants; footerLayout maps it to a layout id, and a 0 there hides
     * the footer row.
     */
    private int footer = FOOTER_NONE;
    /** 已经通知加载下一页，还没等到 addAll */
    private boolean loading;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    /** 创建数据行的 ViewHolder */
    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer holder is an empty FrameLayout whose content is inflated at bind time, so one
        // recycled holder can show whichever footer state is current.
        if (viewType == TYPE_FOOTER) {
            FrameLayout footerView = new FrameLayout(context);
            footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(footerView);
        }
        return OnCreateViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        // Routing through the payload overload with an empty list means a subclass that overrides
        // that overload handles every bind.
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        if (holder.getItemViewType() == TYPE_FOOTER) {
            bindFooter((ViewGroup) holder.itemView);
        } else {
            holder.setData(data.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position data.size() is the slot just after the last item, and it exists only while
        // getItemCount adds the footer.
        return position == data.size() ? TYPE_FOOTER : 0;
    }

    /** 数据条数，有数据且有脚布局时再加 1 */
    @Override
    public int getItemCount() {
        // Example: 10 items with the more layout set give 11. The same items with moreLayout still
        // 0, or with the footer in FOOTER_NONE, give 10. No items give 0 whatever the footer.
        return data.size() + (data.isEmpty() || footerLayout() == 0 ? 0 : 1);
    }

    public List<T> getAllData() {
        return data;
    }

    /** 追加一页数据；正在加载下一页而这页为空时，脚布局换成“没有更多”并不再加载 */
    public void addAll(Collection<? extends T> collection) {
        addAll(collection, true);
    }

    /**
     * 追加一页数据。正在加载下一页而这页为空时不再加载；
     * showNoMore 为 false 时不显示“没有更多”脚布局（调用方自己提示）
     */
    public void addAll(Collection<? extends T> collection, boolean showNoMore) {
        // A null or empty page adds nothing but still counts as the answer to a pending load.
        boolean empty = collection == null || collection.isEmpty();
        if (!empty) {
            data.addAll(collection);
        }
        // With no pending load, an empty page leaves the footer as it is. With one pending, a
        // non-empty page keeps FOOTER_MORE, so the footer's next bind requests the following page.
        if (loading) {
            loading = false;
            if (empty) {
                footer = showNoMore ? FOOTER_NO_MORE : FOOTER_NONE;
            }
        }
        notifyDataSetChanged();
    }

    /** 清空数据，加载更多从头开始 */
    public void clear() {
        data.clear();
        loading = false;
        // Without a listener there is nothing to load, so the footer stays hidden.
        footer = onLoadMoreListener == null ? FOOTER_NONE : FOOTER_MORE;
        notifyDataSetChanged();
    }

    /**
     * 开启加载更多：脚布局显示 layoutRes，滑到脚布局时调用一次 listener，
     * 等 addAll 送来这一页后才会再调用
     */
    public void setMore(@LayoutRes int layoutRes, OnLoadMoreListener listener) {
        moreLayout = layoutRes;
        onLoadMoreListener = listener;
        // Clearing loading lets the very next footer bind call the new listener.
        loading = false;
        footer = FOOTER_MORE;
        notifyDataSetChanged();
    }

    /** “没有更多”脚布局 */
    public void setNoMore(@LayoutRes int layoutRes) {
        noMoreLayout = layoutRes;
        notifyDataSetChanged();
    }

    /** 加载出错的脚布局，点它重新加载下一页 */
    public void setError(@LayoutRes int layoutRes) {
        errorLayout = layoutRes;
        notifyDataSetChanged();
    }

    /** 下一页加载出错：停止加载，脚布局换成出错布局 */
    public void pauseMore() {
        loading = false;
        // Only the more state turns into error; no more and none stay as they are, and loading is
        // cleared either way.
        if (footer == FOOTER_MORE) {
            footer = FOOTER_ERROR;
            notifyDataSetChanged();
        }
    }

    private int footerLayout() {
        switch (footer) {
            case FOOTER_MORE:
                return moreLayout;
            case FOOTER_NO_MORE:
                return noMoreLayout;
            case FOOTER_ERROR:
                return errorLayout;
            default:
                return 0;
        }
    }

    private void bindFooter(ViewGroup footerView) {
        // The holder is recycled, so the previous footer views and click handler are removed
        // before the current state is drawn.
        footerView.removeAllViews();
        footerView.setOnClickListener(null);
        footerView.setClickable(false);
        int layout = footerLayout();
        if (layout != 0) {
            LayoutInflater.from(context).inflate(layout, footerView, true);
        }
        if (footer == FOOTER_ERROR) {
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes back to more; the rebind this triggers finds loading false and requests
                    // the page again.
                    footer = FOOTER_MORE;
                    notifyDataSetChanged();
                }
            });
        } else if (footer == FOOTER_MORE && !loading && onLoadMoreListener != null) {
            // Set before posting so that further binds in the same or later layout passes do not
            // request the page twice.
            loading = true;
            // 绑定时 RecyclerView 正在布局，回调里的 addAll 不能在这时通知变化
            footerView.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because clear, setMore or pauseMore may have reset loading, or
                    // the listener may have changed, before the post runs.
                    if (loading && onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                }
            });
        }
    }
}
