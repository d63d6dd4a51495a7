/*
 * Builds typed access to the views of the dualinputdialog_layout resource: two buttons, two
 * KahongguhitEditText inputs, title and message text views, and two plain views. inflate turns the
 * layout into a view tree and passes its root to bind. bind looks up each child by id and only
 * creates the binding once all eight are found. The private constructor just stores them, so
 * callers get an instance only through inflate or bind, and getRoot hands back the root layout.
 */
package net.tornerel.androidtoolbox.dialog.extras.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import net.tornerel.androidtoolbox.dialog.extras.R;
import net.tornerel.design.widget.kahongguhit.KahongguhitEditText;

public final class DualinputdialogLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts whatever view it is given to
   * ConstraintLayout, so the layout's root element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnNegative;

  @NonNull
  public final AppCompatButton btnPositive;

  @NonNull
  public final KahongguhitEditText ketInput1;

  @NonNull
  public final KahongguhitEditText ketInput2;

  @NonNull
  public final AppCompatTextView tvMessage;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * view and view2 are typed as plain View, so bind accepts a view of any class under those ids.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view2;

  /**
   * Called only from bind after every lookup succeeded, so none of the stored fields is null.
   */
  private DualinputdialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnNegative, @NonNull AppCompatButton btnPositive,
      @NonNull KahongguhitEditText ketInput1, @NonNull KahongguhitEditText ketInput2,
      @NonNull AppCompatTextView tvMessage, @NonNull AppCompatTextView tvTitle,
      @NonNull View view, @NonNull View view2) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.ketInput1 = ketInput1;
    this.ketInput2 = ketInput2;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
    this.view = view;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DualinputdialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DualinputdialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root rather than the
    // parent. A given parent still supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.dualinputdialog_layout, parent, false);
    if (attachToParent) {
      // Appends the root as the parent's last child; passing attachToParent as true requires a
      // non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DualinputdialogLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups run in field order, so when several views are missing the exception names the first
    // one. For example, with ketInput1 and tvTitle both absent, the message reports ketInput1.
    missingId: {
      id = R.id.btnNegative;
      // findViewById searches rootView and all its descendants, so an id found anywhere in the
      // tree satisfies the check.
      AppCompatButton btnNegative = rootView.findViewById(id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btnPositive;
      AppCompatButton btnPositive = rootView.findViewById(id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.ketInput1;
      KahongguhitEditText ketInput1 = rootView.findViewById(id);
      if (ketInput1 == null) {
        break missingId;
      }

      id = R.id.ketInput2;
      KahongguhitEditText ketInput2 = rootView.findViewById(id);
      if (ketInput2 == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      AppCompatTextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the given root is not a ConstraintLayout, even if
      // every child was found.
      return new DualinputdialogLayoutBinding((ConstraintLayout) rootView, btnNegative,
          btnPositive, ketInput1, ketInput2, tvMessage, tvTitle, view, view2);
    }
    // Reached only through a break. id still holds the id of the lookup that failed, and
    // getResourceName turns it into package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
