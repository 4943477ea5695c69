/*
 * Shows Comment items as CommentRowView rows, reusing a recycled row when it is given one.
 */
package com.garsaria.spontacts.frontend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garsaria.spontacts.frontend.views.CommentRowView;
import com.garsaria.spontacts.model.Comment;

public class CommentAdapter extends BaseCollectionAdapter<Comment> {
    /**
     * Holds the most recently bound comment. Every row bind overwrites it, so it reflects the last
     * row drawn, not a selection.
     */
    private Comment comment;

    public CommentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getContentRowView(int position, View convertView, ViewGroup parent) {
        CommentRowView commentView;

        if (convertView != null) {
            commentView = (CommentRowView) convertView;
        } else {
            commentView = new CommentRowView(getContext());
        }

        comment = getItem(position);
        commentView.setComment(comment);

        return commentView;
    }
}
