// Stand-in for android.viewbinding.ViewBinding (the viewbinding artifact is not served): the interface
// the data binding runtime 9.x's ViewDataBinding implements.
package android.viewbinding;

import android.support.annotation.NonNull;
import android.view.View;

public interface ViewBinding {

    /**
     * The outermost view of the bound layout.
     */
    @NonNull
    View getRoot();
}
