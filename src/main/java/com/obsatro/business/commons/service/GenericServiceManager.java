package com.obsatro.business.commons.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * Binds a local service whose binder is a {@link GenericBinder} and hands the service to a
 * listener once it is bound.
 *
 * @param <SERVICE> the type of the service
 * @param <BINDER>  the type of its binder
 */
public class GenericServiceManager<SERVICE extends Service, BINDER extends GenericBinder<SERVICE>> {

    private static final String LOG_TAG = GenericServiceManager.class.getName();

    /**
     * Told when the service is bound.
     */
    public interface OnServiceBoundListener<SERVICE> {
        void onServiceBoundListener(SERVICE service, boolean bound);
    }

    private final Context context;
    private final Class<SERVICE> serviceClass;
    private boolean bound;
    private OnServiceBoundListener<SERVICE> listener;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @SuppressWarnings("unchecked")
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Log.d(LOG_TAG, "service " + name + " connected");
            SERVICE service = ((BINDER) binder).getService();
            if (listener != null) {
                listener.onServiceBoundListener(service, true);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(LOG_TAG, "service " + name + " disconnected");
        }
    };

    public GenericServiceManager(Context context, Class<SERVICE> serviceClass) {
        this.context = context;
        this.serviceClass = serviceClass;
    }

    /**
     * Binds the service (creating it if needed); the listener gets the service once it is bound.
     */
    public void bindService(OnServiceBoundListener<SERVICE> listener) {
        this.listener = listener;
        bound = context.bindService(new Intent(context, serviceClass), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindService() {
        if (bound) {
            context.unbindService(serviceConnection);
            bound = false;
        }
        listener = null;
    }
}
