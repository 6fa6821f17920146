// Stand-in for a bundled library's view predicate.
package viewutil;

import android.view.View;

public interface ViewPredicate {
    boolean test(View view);
}
