package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for androidx.viewbinding's ViewBinding (not served here): the one method that the
 * toolbox's binding classes implement.
 */
public interface ViewBinding {
    View getRoot();
}
