/*
 * Recycler adapter that shows each chapter of a book as one row with the chapter name. Every view
 * type gets the same holder, which inflates the row layout once. When an item is bound, the holder
 * first hands it to the base holder and then sets the name text.
 */
package com.example.module_article.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.module.common.easyrecycleview.adapter.BaseViewHolder;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module_article.R;
import com.example.module_article.bean.BookNoteInfoList;

/**
 * 电子书的章节列表
 */
public class BookNoteListAdapter extends RecyclerArrayAdapter<BookNoteInfoList> {

    public BookNoteListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookNoteHolder(parent);
    }

    private static class BookNoteHolder extends BaseViewHolder<BookNoteInfoList> {
        private TextView bookNoteNameTv = $(R.id.bookNoteNameTv);

        BookNoteHolder(ViewGroup parent) {
            super(parent, R.layout.item_book_note_list);
        }

        @Override
        public void setData(BookNoteInfoList data) {
            // The base setData runs first; only the chapter name is bound here, and any other
            // field of the item is ignored.
            super.setData(data);
            bookNoteNameTv.setText(data.getChapterName());
        }
    }
}
