/*
 * Typed binding for the history_milestone_item_expanded layout. Its final fields hold the layout's
 * views, and mViewModel holds the bound HistoryItemExpandedViewModel. The static inflate overloads
 * call ViewDataBinding.inflateInternal with this layout id, and the bind overloads cast the result
 * of ViewDataBinding.bind for a view that already exists. Every overload without a component
 * argument passes DataBindingUtil.getDefaultComponent(). setViewModel is abstract, so the concrete
 * subclass decides how the model is stored and when views are refreshed; getViewModel only returns
 * the stored field.
 */
package arl.terminal.marinelogger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.ui.view.history.HistoryItemExpandedViewModel;

import com.arl.shipping.photologging.ArlPhotoLoggingControl;
import com.arl.shipping.ui.controls.arlControls.arlComment.ArlCommentConfiguration;

public abstract class HistoryMilestoneItemExpandedBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout arlCardItem;

  @NonNull
  public final View backgroundItem;

  @NonNull
  public final View borderTop;

  @NonNull
  public final ConstraintLayout commonControlsLayout;

  @NonNull
  public final TextView empty;

  @NonNull
  public final ArlCommentConfiguration fakeIconComment;

  @NonNull
  public final Barrier historyBottomBarrier;

  @NonNull
  public final TextView historyMilestone;

  @NonNull
  public final ImageView historyMilestoneIcon;

  @NonNull
  public final TextView historyOccurredTime;

  @NonNull
  public final ImageView historyPostTimestamp;

  @NonNull
  public final ArlCommentConfiguration iconComment;

  @NonNull
  public final Guideline iconHistoryExpandedGuideline1;

  @NonNull
  public final Guideline iconHistoryExpandedGuideline2;

  @NonNull
  public final ConstraintLayout leftHistoryLayout;

  /**
   * The adapter looks up a gallery image inside this control and hides it when it inflates a new
   * row.
   */
  @NonNull
  public final ArlPhotoLoggingControl photoControlInfoGroup;

  @Bindable
  protected HistoryItemExpandedViewModel mViewModel;

  protected HistoryMilestoneItemExpandedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout arlCardItem, View backgroundItem, View borderTop,
      ConstraintLayout commonControlsLayout, TextView empty,
      ArlCommentConfiguration fakeIconComment, Barrier historyBottomBarrier,
      TextView historyMilestone, ImageView historyMilestoneIcon, TextView historyOccurredTime,
      ImageView historyPostTimestamp, ArlCommentConfiguration iconComment,
      Guideline iconHistoryExpandedGuideline1, Guideline iconHistoryExpandedGuideline2,
      ConstraintLayout leftHistoryLayout, ArlPhotoLoggingControl photoControlInfoGroup) {
    // The count of observable local fields is passed to the base class; the implementation passes
    // 0, so no fields are tracked.
    super(_bindingComponent, _root, _localFieldCount);
    this.arlCardItem = arlCardItem;
    this.backgroundItem = backgroundItem;
    this.borderTop = borderTop;
    this.commonControlsLayout = commonControlsLayout;
    this.empty = empty;
    this.fakeIconComment = fakeIconComment;
    this.historyBottomBarrier = historyBottomBarrier;
    this.historyMilestone = historyMilestone;
    this.historyMilestoneIcon = historyMilestoneIcon;
    this.historyOccurredTime = historyOccurredTime;
    this.historyPostTimestamp = historyPostTimestamp;
    this.iconComment = iconComment;
    this.iconHistoryExpandedGuideline1 = iconHistoryExpandedGuideline1;
    this.iconHistoryExpandedGuideline2 = iconHistoryExpandedGuideline2;
    this.leftHistoryLayout = leftHistoryLayout;
    this.photoControlInfoGroup = photoControlInfoGroup;
  }

  /**
   * Implementations store the model and schedule a rebind. Null is accepted, and in the
   * implementation it clears both bound texts.
   */
  public abstract void setViewModel(@Nullable HistoryItemExpandedViewModel viewModel);

  @Nullable
  public HistoryItemExpandedViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static HistoryMilestoneItemExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the application's default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HistoryMilestoneItemExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout under root, attaching it only when attachToRoot is true, and returns the
    // binding for the new view tree.
    return ViewDataBinding.<HistoryMilestoneItemExpandedBinding>inflateInternal(inflater, R.layout.history_milestone_item_expanded, root, attachToRoot, component);
  }

  @NonNull
  public static HistoryMilestoneItemExpandedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the new view is not attached to anything.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HistoryMilestoneItemExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so no parent's layout params are applied and the caller must
    // attach the view.
    return ViewDataBinding.<HistoryMilestoneItemExpandedBinding>inflateInternal(inflater, R.layout.history_milestone_item_expanded, null, false, component);
  }

  public static HistoryMilestoneItemExpandedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HistoryMilestoneItemExpandedBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Creates the binding for a view that was already inflated from this layout; the cast assumes
    // that layout.
    return (HistoryMilestoneItemExpandedBinding)bind(component, view, R.layout.history_milestone_item_expanded);
  }
}
