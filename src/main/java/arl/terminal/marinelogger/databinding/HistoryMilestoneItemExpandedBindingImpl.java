/*
 * Concrete binding that wires the views of the expanded history row and copies two texts from the
 * view model into them. A static table maps view ids to slots 3–15 of the array that mapBindings
 * fills, while slots 0–2 hold the root card, the milestone name text and the occurred time text. A
 * long holds dirty bits: 0x1 for a new view model and 0x2 for a full invalidate. setViewModel and
 * invalidateAll set bits and request a rebind, and executeBindings takes and clears the bits under
 * the object's lock, then writes both texts.
 */
package arl.terminal.marinelogger.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.ui.view.history.HistoryItemExpandedViewModel;

public class HistoryMilestoneItemExpandedBindingImpl extends HistoryMilestoneItemExpandedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id is tied to a fixed array index, and the private constructor reads the views back
        // from those indexes, so these numbers and the casts below must stay in step.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.background_item, 3);
        sViewsWithIds.put(R.id.border_top, 4);
        sViewsWithIds.put(R.id.icon_history_expanded_guideline_1, 5);
        sViewsWithIds.put(R.id.historyMilestoneIcon, 6);
        sViewsWithIds.put(R.id.icon_history_expanded_guideline_2, 7);
        sViewsWithIds.put(R.id.left_history_layout, 8);
        sViewsWithIds.put(R.id.historyPostTimestamp, 9);
        sViewsWithIds.put(R.id.common_controls_layout, 10);
        sViewsWithIds.put(R.id.iconComment, 11);
        sViewsWithIds.put(R.id.fake_icon_comment, 12);
        sViewsWithIds.put(R.id.photo_control_info_group, 13);
        sViewsWithIds.put(R.id.history_bottom_barrier, 14);
        sViewsWithIds.put(R.id.empty, 15);
    }

    /**
     * This all-ones start value is replaced at once by invalidateAll in the constructor.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public HistoryMilestoneItemExpandedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the number of binding slots, indexes 0 to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private HistoryMilestoneItemExpandedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable local fields, which matches onFieldChange never reacting to a field.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (com.arl.shipping.ui.controls.arlControls.arlComment.ArlCommentConfiguration) bindings[12]
            , (androidx.constraintlayout.widget.Barrier) bindings[14]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (com.arl.shipping.ui.controls.arlControls.arlComment.ArlCommentConfiguration) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.arl.shipping.photologging.ArlPhotoLoggingControl) bindings[13]
            );
        // The three views read from slots 0–2 have their tags reset to null once mapping is done.
        this.arlCardItem.setTag(null);
        this.historyMilestone.setTag(null);
        this.historyOccurredTime.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first binding pass writes both texts even before a view
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing any pending bits with the full-invalidate
                // bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means bindings are still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 5 (the viewModel) is accepted; any other id returns false and changes
        // nothing.
        boolean variableSet = true;
        // 5 is the id of the viewModel variable
        if (5 == variableId) {
            setViewModel((HistoryItemExpandedViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable HistoryItemExpandedViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Sets the view-model bit under the lock before notifying listeners of property 5 and
            // scheduling a rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags in one locked step, so a change made during this pass
            // sets fresh bits and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence viewModelMilestoneName = null;
        java.lang.CharSequence viewModelOccurred = null;
        HistoryItemExpandedViewModel viewModel = mViewModel;

        // The 0x3 mask covers both bits: flags of 0x1 after setViewModel or 0x2 after
        // invalidateAll both lead to both texts being read and set.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null view model both values stay null, and both text views are given
                // null.
                if (viewModel != null) {
                    // read viewModel.milestoneName
                    viewModelMilestoneName = viewModel.getMilestoneName();
                    // read viewModel.occurred
                    viewModelOccurred = viewModel.getOccurred();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.historyMilestone, viewModelMilestoneName);
            TextViewBindingAdapter.setText(this.historyOccurredTime, viewModelOccurred);
        }
    }
}
