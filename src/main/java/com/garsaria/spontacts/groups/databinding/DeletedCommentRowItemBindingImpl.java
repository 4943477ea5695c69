/*
 * Fills a deleted-comment row from the owner flag and the comment. The author name, formatted date
 * and avatar come from the comment and its user, and the owner flag picks the background color of
 * the inner layout. Setters record a bit in mDirtyFlags and request a rebind; executeBindings
 * reads and clears the bits and updates only views whose inputs changed. Nothing is observed, and
 * the view model is stored but read by no expression here.
 */
package com.garsaria.spontacts.groups.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garsaria.spontacts.groups.BR;
import com.garsaria.spontacts.groups.R;
import com.garsaria.spontacts.groups.comments.CommentsViewModel;
import com.garsaria.spontacts.groups.model.Comment;

public class DeletedCommentRowItemBindingImpl extends DeletedCommentRowItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // deleted_message has an id but no expression, so it lands in slot 5; slots 0 to 4 hold
        // the tagged bound views.
        sViewsWithIds.put(R.id.deleted_message, 5);
    }
    /**
     * Bound views that have no id: the card root and the inner layout whose background follows
     * owner.
     */
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public DeletedCommentRowItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the number of slots mapBindings fills: five tagged views plus deletedMessage.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DeletedCommentRowItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable slots, since this layout watches no LiveData or observable
        // fields.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[3]
            );
        this.commentAuthor.setTag(null);
        this.commentDate.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.profileImageUser.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is part of both tested masks, 0x9 and 0xa, so every bound view is
                // rewritten.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Casts the value by BR id and dispatches it to the typed setter; false signals an id this
        // layout does not declare.
        boolean variableSet = true;
        if (BR.owner == variableId) {
            setOwner((Boolean) variable);
        }
        else if (BR.comment == variableId) {
            setComment((Comment) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((CommentsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOwner(@Nullable Boolean Owner) {
        this.mOwner = Owner;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.owner);
        super.requestRebind();
    }
    public void setComment(@Nullable Comment Comment) {
        this.mComment = Comment;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.comment);
        super.requestRebind();
    }
    public void setViewModel(@Nullable CommentsViewModel ViewModel) {
        // Only stores the reference. No dirty bit is set and no rebind is requested, because no
        // binding expression here reads it.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: no observable was registered, so no field change can concern this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and resets under the lock, so a bit set by a setter during this pass is kept for
        // the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean owner = mOwner;
        com.garsaria.spontacts.groups.model.Comment comment = mComment;
        int androidxDatabindingViewDataBindingSafeUnboxOwnerCommentsBackgroundMineCommentsBackgroundDefault = 0;
        java.lang.String commentsDate = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxOwner = false;
        java.lang.String commentsUserAvatarUrl = null;
        java.util.Date commentsDate1 = null;
        java.lang.String commentsUserDisplayName = null;
        com.garsaria.spontacts.groups.model.Author comment1CommentUser = null;

        // Mask 0x9 means owner changed or everything was invalidated; a null owner unboxes to
        // false.
        if ((dirtyFlags & 0x9L) != 0) {



                // Example: owner Boolean.TRUE gives comments_background_mine; false or null gives
                // comments_background_default. Both colors are read from mboundView1's resources.
                if (owner != null) {
                    // read owner
                    androidxDatabindingViewDataBindingSafeUnboxOwner = androidx.databinding.ViewDataBinding.safeUnbox(owner);
                }
                if((dirtyFlags & 0x9L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxOwner) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(owner) ? @color/comments_background_mine : @color/comments_background_default
                androidxDatabindingViewDataBindingSafeUnboxOwnerCommentsBackgroundMineCommentsBackgroundDefault = ((androidxDatabindingViewDataBindingSafeUnboxOwner) ? (getColorFromResource(mboundView1, R.color.comments_background_mine)) : (getColorFromResource(mboundView1, R.color.comments_background_default)));
        }
        if ((dirtyFlags & 0xaL) != 0) {



                // A null comment leaves the date and user null; the date string is still built,
                // with a null argument passed to comment_date_format.
                if (comment != null) {
                    // read comment.date
                    commentsDate1 = comment.getDate();
                    // read comment.user
                    comment1CommentUser = comment.getUser();
                }


                // read @string/comment_date_format with comment.date
                commentsDate = commentDate.getResources().getString(R.string.comment_date_format, commentsDate1);
                // With no user, the author text is cleared and bindImage receives a null URL.
                if (comment1CommentUser != null) {
                    // read comment.user.avatar_url
                    commentsUserAvatarUrl = comment1CommentUser.getAvatar_url();
                    // read comment.user.display_name
                    commentsUserDisplayName = comment1CommentUser.getDisplay_name();
                }
        }

        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentAuthor, commentsUserDisplayName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentDate, commentsDate);
            // The avatar goes through the static MembersAdapter.bindImage, called directly with
            // the view and the URL.
            com.garsaria.spontacts.groups.participants.MembersAdapter.bindImage(this.profileImageUser, commentsUserAvatarUrl);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // Converters.convertColorToDrawable wraps the color int in a ColorDrawable, and
            // setBackground applies it to the inner layout, not to the card.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView1, androidx.databinding.adapters.Converters.convertColorToDrawable(androidxDatabindingViewDataBindingSafeUnboxOwnerCommentsBackgroundMineCommentsBackgroundDefault));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): owner
        flag 1 (0x2L): comment
        flag 3 (0x8L): null
        flag 4 (0x10L): androidx.databinding.ViewDataBinding.safeUnbox(owner) is false
        flag 5 (0x20L): androidx.databinding.ViewDataBinding.safeUnbox(owner) is true
    flag mapping end*/
}
