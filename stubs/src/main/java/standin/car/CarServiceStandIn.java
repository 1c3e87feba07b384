/*
 * Stand-in for the car service of Android Automotive (a device, not rebuilt): the service that Car.createCar finds
 * under "car_service" and its UX restrictions service, which keeps the listener the program registers and tells it
 * when the car starts or stops requiring distraction optimization. The host registers car() with its service
 * manager (the start launcher on -Dcar, CarDriveModeHintActivityTest).
 */
package standin.car;

import android.car.ICar;
import android.car.drivingstate.CarUxRestrictions;
import android.car.drivingstate.ICarUxRestrictionsChangeListener;
import android.car.drivingstate.ICarUxRestrictionsManager;
import android.os.Binder;
import android.os.IInterface;
import android.os.RemoteException;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

public final class CarServiceStandIn {

    private final Binder mUx = new Binder();
    private final IInterface mCar;
    private volatile ICarUxRestrictionsChangeListener mListener;

    public CarServiceStandIn() {
        mUx.attachInterface(service(ICarUxRestrictionsManager.class, mUx, (name, args) -> {
            if ("registerUxRestrictionsChangeListener".equals(name)) {
                mListener = (ICarUxRestrictionsChangeListener) args[0];
            }
            return null;
        }), ICarUxRestrictionsManager.DESCRIPTOR);
        mCar = service(ICar.class, new Binder(),
                (name, args) -> "getCarService".equals(name) && "uxrestriction".equals(args[0]) ? mUx : null);
    }

    /** The car service, as the service manager hands it out. */
    public IInterface car() {
        return mCar;
    }

    /** Whether the program listens to the car's UX restrictions. */
    public boolean listened() {
        return mListener != null;
    }

    /** The car starts (true) or stops (false) requiring distraction optimization; false when no one listens. */
    public boolean drive(boolean moving) throws RemoteException {
        ICarUxRestrictionsChangeListener listener = mListener;
        if (listener == null) {
            return false;
        }
        listener.onUxRestrictionsChanged(new CarUxRestrictions.Builder(moving, moving
                ? CarUxRestrictions.UX_RESTRICTIONS_FULLY_RESTRICTED : CarUxRestrictions.UX_RESTRICTIONS_BASELINE, 0).build());
        return true;
    }

    private interface Calls {
        Object call(String name, Object[] args);
    }

    /** A service of the interface: asBinder gives its binder, the calls answer, other methods give their default. */
    private static <T extends IInterface> T service(Class<T> type, Binder binder, Calls calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if ("asBinder".equals(method.getName())) {
                return binder;
            }
            Object result = calls.call(method.getName(), args);
            Class<?> r = method.getReturnType();
            return result != null || !r.isPrimitive() || r == void.class ? result : Array.get(Array.newInstance(r, 1), 0);
        }));
    }
}
