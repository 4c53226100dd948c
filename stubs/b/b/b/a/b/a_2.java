// Stand-in for the ad library's object-wrapper interface, which is not served; not the real library.
package b.b.b.a.b;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Wraps an object that is passed over a binder.
 */
public interface a_2 extends IInterface {

    abstract class a_3 {

        /**
         * @return a wrapper around the binder, or null for a null binder.
         */
        public static a_2 a(IBinder binder) {
            return binder == null ? null : () -> binder;
        }
    }
}
