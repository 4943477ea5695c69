/*
 * Fills one comment row from the owner flag and the Comment, and routes the delete button's clicks
 * to the CommentsViewModel. Each setter stores its value, sets one dirty bit and asks for a
 * rebind. executeBindings then copies and clears the bits and recomputes only what they touch:
 * owner drives the delete button's visibility and the row colour, while comment drives author,
 * date, message and avatar. The click listener is attached on each full invalidation and reads
 * mViewModel and mComment when a click happens. Nothing is observed, so a change inside a Comment
 * shows only after setComment or invalidateAll.
 */
package com.garsaria.spontacts.groups.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garsaria.spontacts.groups.BR;
import com.garsaria.spontacts.groups.R;

/**
 * Binds one comment. The owner gets the highlighted background and the delete button, whose click
 * goes to viewModel.deleteComment(view, comment). Bits: 0x1 owner, 0x2 comment, 0x4 viewModel, 0x8
 * invalidate all, 0x10 to 0x80 the branches of owner.
 */
public class CommentRowItemBindingImpl extends CommentRowItemBinding implements com.garsaria.spontacts.groups.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Null: no view here is looked up by id alone, so every slot in the bindings array belongs
        // to a view tagged for binding.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // variables
    // values
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // Inverse Binding Event Handlers

    public CommentRowItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots, read by the casts below: 0 the card root, 1 the inner layout, 2 the avatar, 3
        // the author, 4 the date, 5 the delete button, 6 the message.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CommentRowItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields: only the setters and invalidateAll schedule work, never changes
        // inside the bound objects.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[2]
            );
        this.commentAuthor.setTag(null);
        this.commentDate.setTag(null);
        this.commentMessage.setTag(null);
        this.deleteComment.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.profileImageUser.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.garsaria.spontacts.groups.generated.callback.OnClickListener(this, 1);
        // mCallback1 must exist before this call, since the pass it schedules, carrying 0x8,
        // attaches that listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 passes all three tests in executeBindings, 0x9, 0xa and 0x8, so a full
                // invalidation refreshes every view and re-attaches the listener.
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
        boolean variableSet = true;
        // Each known id is cast to its setter's type, so a value of the wrong type throws
        // ClassCastException; unknown ids return false.
        if (BR.owner == variableId) {
            setOwner((java.lang.Boolean) variable);
        }
        else if (BR.comment == variableId) {
            setComment((com.garsaria.spontacts.groups.model.Comment) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.garsaria.spontacts.groups.comments.CommentsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOwner(@Nullable java.lang.Boolean Owner) {
        this.mOwner = Owner;
        synchronized(this) {
            // 0x1 passes only the 0x9 test, so an owner change redoes the delete button's
            // visibility and the background, not the texts.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.owner);
        super.requestRebind();
    }
    public void setComment(@Nullable com.garsaria.spontacts.groups.model.Comment Comment) {
        this.mComment = Comment;
        synchronized(this) {
            // 0x2 passes only the 0xa test, so author, date, message and avatar are rebound.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.comment);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.garsaria.spontacts.groups.comments.CommentsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is in none of the masks of executeBindings, so the pass this schedules changes
            // no view; the click handler reads mViewModel at click time instead.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock lets a setter running during this pass leave its
            // bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so the whole pass uses one owner and one comment even if a setter runs
        // meanwhile.
        java.lang.Boolean owner = mOwner;
        com.garsaria.spontacts.groups.model.Comment comment = mComment;
        boolean androidxDatabindingViewDataBindingSafeUnboxOwner = false;
        int androidxDatabindingViewDataBindingSafeUnboxOwnerViewVISIBLEViewGONE = 0;
        int androidxDatabindingViewDataBindingSafeUnboxOwnerCommentsBackgroundMineCommentsBackgroundDefault = 0;
        java.util.Date commentDate1 = null;
        java.lang.String commentDateFormat = null;
        java.lang.String commentMessage1 = null;
        com.garsaria.spontacts.groups.model.Author commentUser = null;
        java.lang.String commentUserAvatarUrl = null;
        java.lang.String commentUserDisplayName = null;

        // 0x9 is owner or a full invalidation (0x1|0x8); safeUnbox maps a null owner to false, so
        // an unset owner gets the default colour and a GONE delete button.
        if ((dirtyFlags & 0x9L) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(owner)
                androidxDatabindingViewDataBindingSafeUnboxOwner = androidx.databinding.ViewDataBinding.safeUnbox(owner);
            // Branch bits go on the local copy only: true sets 0x20 and 0x80, false sets 0x10 and
            // 0x40, as the flag map below records.
            if((dirtyFlags & 0x9L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxOwner) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(owner) ? View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxOwnerViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxOwner) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read androidx.databinding.ViewDataBinding.safeUnbox(owner) ? @color/comments_background_mine : @color/comments_background_default
                androidxDatabindingViewDataBindingSafeUnboxOwnerCommentsBackgroundMineCommentsBackgroundDefault = ((androidxDatabindingViewDataBindingSafeUnboxOwner) ? (getColorFromResource(mboundView1, R.color.comments_background_mine)) : (getColorFromResource(mboundView1, R.color.comments_background_default)));
        }
        // 0xa is comment or a full invalidation (0x2|0x8).
        if ((dirtyFlags & 0xaL) != 0) {



                // A null comment leaves date, message and user null, so the texts are cleared and
                // the date format string receives a null argument.
                if (comment != null) {
                    // read comment.date
                    commentDate1 = comment.getDate();
                    // read comment.message
                    commentMessage1 = comment.getMessage();
                    // read comment.user
                    commentUser = comment.getUser();
                }


                // read @string/comment_date_format with comment.date
                commentDateFormat = commentDate.getResources().getString(R.string.comment_date_format, commentDate1);
                // Without a user, the name and the avatar URL stay null, and they are still passed
                // to setText and MembersAdapter.bindImage.
                if (commentUser != null) {
                    // read comment.user.avatar_url
                    commentUserAvatarUrl = commentUser.getAvatar_url();
                    // read comment.user.display_name
                    commentUserDisplayName = commentUser.getDisplay_name();
                }
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentAuthor, commentUserDisplayName);
            // Shows the @string/comment_date_format text filled with comment.date, not the raw
            // Date.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentDate, commentDateFormat);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentMessage, commentMessage1);
            com.garsaria.spontacts.groups.participants.MembersAdapter.bindImage(this.profileImageUser, commentUserAvatarUrl);
        }
        // The listener is attached only on a full invalidation; it is the same mCallback1 object
        // each time.
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1

            this.deleteComment.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // api target 1

            this.deleteComment.setVisibility(androidxDatabindingViewDataBindingSafeUnboxOwnerViewVISIBLEViewGONE);
            // The colour int is wrapped as a ColorDrawable and set on the inner layout, not on the
            // card root.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView1, androidx.databinding.adapters.Converters.convertColorToDrawable(androidxDatabindingViewDataBindingSafeUnboxOwnerCommentsBackgroundMineCommentsBackgroundDefault));
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.garsaria.spontacts.groups.comments.CommentsViewModel viewModel = mViewModel;
        // comment
        com.garsaria.spontacts.groups.model.Comment comment = mComment;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // Fields are read at click time, so the latest setter values apply; with no view model the
        // click is ignored, while a null comment is still passed on.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            // callbackArg_0 is the clicked delete button; sourceId needs no test because
            // mCallback1, with id 1, is the only callback this binding creates.
            viewModel.deleteComment(callbackArg_0, comment);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): owner
        flag 1 (0x2L): comment
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): androidx.databinding.ViewDataBinding.safeUnbox(owner) ? @color/comments_background_mine : @color/comments_background_default
        flag 5 (0x20L): androidx.databinding.ViewDataBinding.safeUnbox(owner) ? @color/comments_background_mine : @color/comments_background_default
        flag 6 (0x40L): androidx.databinding.ViewDataBinding.safeUnbox(owner) ? View.VISIBLE : View.GONE
        flag 7 (0x80L): androidx.databinding.ViewDataBinding.safeUnbox(owner) ? View.VISIBLE : View.GONE
    flag mapping end*/
    //end
}
