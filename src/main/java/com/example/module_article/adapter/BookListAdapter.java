/*
 * Binds BookInfoList items into item_book_list rows showing the cover, name, author and listing
 * time. Tapping a row opens BookNoteListActivity for that book, passing the book's id as a string
 * extra named BookId.
 */
package com.example.module_article.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.module.common.easyrecycleview.adapter.BaseViewHolder;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module_article.R;
import com.example.module_article.activity.BookNoteListActivity;
import com.example.module_article.bean.BookInfoList;

import java.util.List;

public class BookListAdapter extends RecyclerArrayAdapter<BookInfoList> {

    /**
     * Used both for loading covers with Glide and for starting the note list activity.
     */
    Context mContext;

    public BookListAdapter(Context context) {
        super(context);

        mContext = context;


    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one row type, so viewType is ignored.
        return new CourseListHolderTable(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    private class CourseListHolderTable extends BaseViewHolder<BookInfoList> {
        ImageView bookImg = $(R.id.bookImg);
        TextView bookNameTv = $(R.id.bookNameTv);
        TextView bookAuthorTv = $(R.id.bookAuthorTv);
        TextView bookReleaseTimeTv = $(R.id.bookReleaseTimeTv);

        public CourseListHolderTable(ViewGroup parent) {
            super(parent, R.layout.item_book_list);
        }

        @Override
        public void setData(BookInfoList data) {
            super.setData(data);

            // Shows the default book image while the cover loads and when loading fails.
            Glide.with(mContext)
                    .load(data.getBookImg())
                    .error(R.mipmap.audio_book)
                    .placeholder(R.mipmap.audio_book)
                    .into(bookImg);

            bookNameTv.setText(data.getBookName());
            // The author and time values are appended to fixed label text, so a null value would
            // show as the text "null".
            bookAuthorTv.setText("电子书作者：" + data.getAutoName());
            bookReleaseTimeTv.setText("上架时间：" + data.getCreateTime());

            // The listener is replaced on each bind so a reused row opens the book it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentInfo = new Intent(mContext, BookNoteListActivity.class);
                    // Concatenating with "" turns the id into a string before it is put in the
                    // intent.
                    intentInfo.putExtra("BookId", data.getBookNameId() + "");
                    mContext.startActivity(intentInfo);
                }
            });
        }
    }
}
