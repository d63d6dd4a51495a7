/*
 * View binding for the simple loading dialog layout: inflate builds the layout and passes it to
 * bind, which finds the progress bar and wraps it together with the root; getRoot hands back the
 * FrameLayout root.
 */
package net.tornerel.androidtoolbox.dialogs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import net.tornerel.androidtoolbox.dialogs.R;

public final class TornerelDialogSimpleLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  private TornerelDialogSimpleLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TornerelDialogSimpleLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false means nothing is added to any container here, so the caller
    // must attach getRoot() itself.
    return bind(inflater.inflate(R.layout.tornerel_dialog_simple_loading, null, false));
  }

  @NonNull
  public static TornerelDialogSimpleLoadingBinding bind(@NonNull View rootView) {
    int id = R.id.progressBar;
    ProgressBar progressBar = rootView.findViewById(id);
    // Fails early with the full resource name of the ID when the inflated layout has no progress
    // bar.
    if (progressBar == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // A root view that is not a FrameLayout fails here with a ClassCastException.
    return new TornerelDialogSimpleLoadingBinding((FrameLayout) rootView, progressBar);
  }
}
