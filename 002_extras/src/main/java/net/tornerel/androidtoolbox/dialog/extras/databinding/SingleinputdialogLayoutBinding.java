/*
 * Builds typed access to the views of the singleinputdialog_layout resource: two buttons, one
 * KahongguhitEditText input, title and message text views, and two plain views. inflate creates
 * the view tree and gives its root to bind. bind finds each child by id and builds the binding
 * only when all seven are present, otherwise it throws naming the missing id. The private
 * constructor only stores the found views, and getRoot returns the ConstraintLayout root.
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

public final class SingleinputdialogLayoutBinding implements ViewBinding {
  /**
   * Reachable only through getRoot. Because bind casts the root to ConstraintLayout, the layout
   * must use that as its top element.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnNegative;

  @NonNull
  public final AppCompatButton btnPositive;

  @NonNull
  public final KahongguhitEditText ketInput;

  @NonNull
  public final AppCompatTextView tvMessage;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Declared as plain View, so any view class under these ids passes the lookup.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view2;

  /**
   * Only bind calls this, after each lookup returned a view, which keeps every field non-null.
   */
  private SingleinputdialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnNegative, @NonNull AppCompatButton btnPositive,
      @NonNull KahongguhitEditText ketInput, @NonNull AppCompatTextView tvMessage,
      @NonNull AppCompatTextView tvTitle, @NonNull View view, @NonNull View view2) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.ketInput = ketInput;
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
  public static SingleinputdialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is inflated with no container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleinputdialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root itself. The parent,
    // if any, only provides layout params here; attaching happens below.
    View root = inflater.inflate(R.layout.singleinputdialog_layout, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent, and the root is appended after the parent's existing
      // children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleinputdialogLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Checks go in field order and stop at the first null. So if both ketInput and view2 are
    // missing, the exception names ketInput.
    missingId: {
      id = R.id.btnNegative;
      // findViewById also matches the root view itself and any descendant, not only direct
      // children.
      AppCompatButton btnNegative = rootView.findViewById(id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btnPositive;
      AppCompatButton btnPositive = rootView.findViewById(id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.ketInput;
      KahongguhitEditText ketInput = rootView.findViewById(id);
      if (ketInput == null) {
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

      // Throws ClassCastException if rootView is not a ConstraintLayout, even after all seven
      // lookups succeeded.
      return new SingleinputdialogLayoutBinding((ConstraintLayout) rootView, btnNegative,
          btnPositive, ketInput, tvMessage, tvTitle, view, view2);
    }
    // Only reached by a break, with id left at the failed lookup. getResourceName gives its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
