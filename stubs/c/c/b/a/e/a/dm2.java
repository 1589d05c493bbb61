/* Stand-in for the ad service (stubs/): it never has an ad. */
package c.c.b.a.e.a;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

/**
 * Native ad loader builder. Its calls declare RemoteException, as calls to the service do. A
 * request never finds an ad: it tells the ad listener on the main thread that it failed to load.
 */
public final class dm2 {
    public s5 nativeAdListener;
    public y2 options;
    public nk2 adListener;

    public void C6(s5 listener) throws RemoteException {
        this.nativeAdListener = listener;
    }

    public void W1(y2 options) throws RemoteException {
        this.options = options;
    }

    public void h6(nk2 listener) throws RemoteException {
        this.adListener = listener;
    }

    public dm2 I1() throws RemoteException {
        return this;
    }

    public void y1(ao2 request) throws RemoteException {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    // 3 is the no-fill error code.
                    adListener.a.u(3);
                }
            }
        });
    }
}
