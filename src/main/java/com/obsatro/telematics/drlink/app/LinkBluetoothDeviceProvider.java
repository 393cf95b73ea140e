package com.obsatro.telematics.drlink.app;

import android.content.Context;

import com.obsatro.business.commons.bluetooth.BluetoothDevice;
import com.obsatro.business.commons.bluetooth.BluetoothManager;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitType;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitTypeExtractor;

import java.util.Collections;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Implements discovery of nearby Devices.
 * It mainly takes care about recognizing only {@link BluetoothDevice} which names
 * start with "Link " and about reporting unreachable Devices.
 * For the latter purpose, each device keeps the time when it was discovered for the last time.
 * The mechanism assumes, that when a device wasn't discovered for longer than {@link #TTL_IN_MS},
 * it is probably unreachable; it is then removed and the application is informed about it.
 */
public class LinkBluetoothDeviceProvider implements BluetoothManager.OnBluetoothDiscoveryListener {

    @SuppressWarnings("ConstantConditions") private static final Logger Log = Logger.getLogger(LinkBluetoothDeviceProvider.class);
    /**
     * Bluetooth device class of a LINK device
     */
    private static final int BLUETOOTH_CLASS_LINK = 768;
    private final ScheduledExecutorService scheduledExecutorService;
    private final BluetoothManager bluetoothManager;
    private final Context context;
    /**
     * 300000 ms is 5 minutes. This value is static and mutable, so it is shared by every provider
     * instance.
     */
    public static int TTL_IN_MS = 300000;
    /**
     * Pause between the end of one scan and the start of the next.
     */
    public static int DELAY_BETWEEN_SCANS_IN_MS = 1000;
    private volatile BluetoothManager.OnBluetoothDeviceDiscoveredListener onBluetoothDeviceDiscoveredListener;
    private volatile BluetoothManager.OnBluetoothDeviceDisappearedListener onBluetoothDeviceDisappearedListener;
    private volatile BluetoothManager.OnBluetoothDeviceUpdatedListener onBluetoothDeviceUpdatedListener;
    /**
     * Map of nearby LINK devices keyed by device id
     */
    private final Map<String, BluetoothDevice> nearbyDevicesMap = Collections.synchronizedMap(new LinkedHashMap<String, BluetoothDevice>());

    public LinkBluetoothDeviceProvider(final Context context, final BluetoothManager bluetoothManager, final Journal journal) {
        // One thread is enough, because it only restarts discovery after a pause.
        this.scheduledExecutorService = Executors.newScheduledThreadPool(1);
        this.context = context;
        this.bluetoothManager = bluetoothManager;
        if (journal != null) {
            // Devices restored from a previous provider keep their last discovery time, so the
            // clean-up in init can drop them straight away.
            nearbyDevicesMap.putAll(journal.nearbyDevicesMap);
        }
    }

    /**
     * Registers for discovery callbacks, then removes restored devices that have been unseen for
     * longer than TTL_IN_MS.
     */
    public void init() {
        bluetoothManager.init(this);
        cleanUndiscoveredDevices();
    }

    @Override
    public void onDiscoveryFinished() {
        Log.info("BT discovery was finished, cleaning vanished devices...");
        cleanUndiscoveredDevices();

        scheduledExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                startDiscovery();
            }
        }, DELAY_BETWEEN_SCANS_IN_MS, TimeUnit.MILLISECONDS);
    }

    public void cancelDeviceDiscovery() {
        bluetoothManager.cancelDeviceDiscovery();
    }

    @Override
    public void onDiscoveryCancelled() {
        Log.info("Discovery was cancelled.");
    }

    public ArrayList<BluetoothDevice> getAll() {
        // Returns a copy, so callers can iterate without holding the map lock.
        return new ArrayList<>(nearbyDevicesMap.values());
    }

    /**
     * Collects current {@link BluetoothDevice}'s map for further use (see further usages for details).
     *
     * @return A {@link Journal} holding an unmodifiable view of the current {@link BluetoothDevice}'s map, cannot be <code>null</code>.
     */
    public Journal getJournal() {
        // The journal wraps a read-only view of the live map rather than a copy, so later changes
        // to the map show through it.
        return new Journal(Collections.unmodifiableMap(nearbyDevicesMap));
    }

    public void startDiscovery() {
        bluetoothManager.startDeviceDiscovery(new BluetoothManager.OnBluetoothDeviceDiscoveredListener() {
            @Override
            public void onDeviceDiscovered(final BluetoothDevice device) {
                handleDiscovered(device);
            }
        });
    }

    /**
     * A new LINK is added with a timestamp and reported as discovered. A known one gets its time
     * and name refreshed and is reported as updated. A known device that now has a name failing
     * isLink is removed and reported as disappeared.
     */
    private void handleDiscovered(final BluetoothDevice device) {
        Log.info("Discovered '" + device + "'.");

        if (device.getFriendlyName() == null || isLink(device)) {
            if (isLikelyLink(device)) {
                final BluetoothDevice nearbyDevice = nearbyDevicesMap.get(device.getId());

                if (nearbyDevice == null) {
                    Log.info("Adding '" + device + "' as new LINK.");
                    device.setLastDiscoveryTime(System.currentTimeMillis());
                    nearbyDevicesMap.put(device.getId(), device);

                    final BluetoothManager.OnBluetoothDeviceDiscoveredListener discoveredListener = onBluetoothDeviceDiscoveredListener;
                    if (discoveredListener != null) {
                        Log.info("Informing clients about newly discovered device '" + device + "'...");
                        discoveredListener.onDeviceDiscovered(device);
                    }
                } else {
                    Log.debug("'" + device + "' was already known as LINK.");
                    nearbyDevice.setLastDiscoveryTime(System.currentTimeMillis());
                    // A nameless scan result sets the stored name to null.
                    nearbyDevice.setFriendlyName(device.getFriendlyName());
                    final BluetoothManager.OnBluetoothDeviceUpdatedListener updatedListener = onBluetoothDeviceUpdatedListener;
                    if (updatedListener != null) {
                        Log.info("Informing clients about updated device '" + nearbyDevice + "'...");
                        updatedListener.onDeviceUpdated(nearbyDevice);
                    }
                }
            }
        } else {
            if (nearbyDevicesMap.remove(device.getId()) != null) {
                final BluetoothManager.OnBluetoothDeviceDisappearedListener disappearedListener = onBluetoothDeviceDisappearedListener;
                if (disappearedListener != null) {
                    // The event carries the newly scanned object, not the stored one.
                    disappearedListener.onDeviceDisappeared(device);
                }
            }
        }
    }

    /**
     * Every device that is kept gets an update event on each pass. Listeners run while the map
     * lock is held, so they must not wait on another thread that uses the map.
     */
    public void cleanUndiscoveredDevices() {
        Log.debug("Cleaning vanished devices...");
        // A synchronized map does not lock its iterators, so iteration must hold the lock
        // manually.
        synchronized (nearbyDevicesMap) {
            final Iterator<BluetoothDevice> nearbyDeviceCollectionIterator = nearbyDevicesMap.values().iterator();

            while (nearbyDeviceCollectionIterator.hasNext()) {
                final BluetoothDevice nearbyDevice = nearbyDeviceCollectionIterator.next();
                final long elapsedTimeSinceLastDiscovery = System.currentTimeMillis() - nearbyDevice.getLastDiscoveryTime();

                // Example: a device last seen 300001 ms ago is removed, while one seen exactly
                // 300000 ms ago is kept.
                if (elapsedTimeSinceLastDiscovery > TTL_IN_MS) {
                    // Removing through the iterator avoids ConcurrentModificationException.
                    nearbyDeviceCollectionIterator.remove();
                    Log.debug("Device '" + nearbyDevice + "' wasn't discovered for more than " + (elapsedTimeSinceLastDiscovery / 1000) + " seconds, removing from list...");

                    final BluetoothManager.OnBluetoothDeviceDisappearedListener disappearedListener = onBluetoothDeviceDisappearedListener;
                    if (disappearedListener != null) {
                        disappearedListener.onDeviceDisappeared(nearbyDevice);
                    }
                } else {
                    final BluetoothManager.OnBluetoothDeviceUpdatedListener updatedListener = onBluetoothDeviceUpdatedListener;
                    if (updatedListener != null) {
                        updatedListener.onDeviceUpdated(nearbyDevice);
                    }
                }
            }
        }
        Log.debug("Cleaned vanished devices.");
    }

    /**
     * Checks whether the provided BluetoothDevice is a LINK device or not.
     *
     * @param device The device to inspect.
     * @return true in case it is a LINK, false otherwise
     */
    private boolean isLink(final BluetoothDevice device) {
        final String friendlyName = device.getFriendlyName();
        final UnitType uType = UnitTypeExtractor.fromFriendlyName(context, friendlyName);

        // All four conditions must hold. The name must start with "link " in any case, trailing
        // space included.
        final boolean isDeviceLink = ((friendlyName != null)
                && (friendlyName.toLowerCase().startsWith("link "))
                && (uType != UnitType.GENERIC_OBD)
                && (BLUETOOTH_CLASS_LINK == device.deviceClass)
        );

        Log.debug("'" + device + "' was" + (isDeviceLink ? " " : " NOT ") + "identified as LINK.");
        return isDeviceLink;
    }

    /**
     * Checks whether the provided BluetoothDevice LIKELY is an LINK device or not.
     * It recognizes as LINK either
     * - a device without a friendly name whose bluetooth class fits to a LINK
     * - or any device recognized by {@link #isLink(BluetoothDevice)}
     *
     * @param device The device to inspect.
     * @return true in case it is likely, false otherwise
     */
    private boolean isLikelyLink(final BluetoothDevice device) {
        // A device without a name is accepted on its Bluetooth class alone.
        final boolean isLikelyDeviceLink = ((device.getFriendlyName() == null) && (BLUETOOTH_CLASS_LINK == device.deviceClass)) || isLink(device);
        Log.debug("'" + device + "' was" + (isLikelyDeviceLink ? " likely " : " NOT ") + "identified as LINK.");
        return isLikelyDeviceLink;
    }

    public void setOnBluetoothDeviceDiscoveredListener(final BluetoothManager.OnBluetoothDeviceDiscoveredListener onBluetoothDeviceDiscoveredListener) {
        this.onBluetoothDeviceDiscoveredListener = onBluetoothDeviceDiscoveredListener;
    }

    public void setOnBluetoothDeviceDisappearedListener(final BluetoothManager.OnBluetoothDeviceDisappearedListener onBluetoothDeviceDisappearedListener) {
        this.onBluetoothDeviceDisappearedListener = onBluetoothDeviceDisappearedListener;
    }

    public void setOnBluetoothAdapterListener(final BluetoothManager.OnBluetoothAdapterListener onBluetoothAdapterListener) {
        bluetoothManager.setOnBluetoothAdapterListener(onBluetoothAdapterListener);
    }

    public void setOnBluetoothDeviceUpdatedListener(final BluetoothManager.OnBluetoothDeviceUpdatedListener listener) {
        this.onBluetoothDeviceUpdatedListener = listener;
    }

    private void resetListeners() {
        this.onBluetoothDeviceDiscoveredListener = null;
        this.onBluetoothDeviceDisappearedListener = null;
        this.onBluetoothDeviceUpdatedListener = null;
    }

    public void shutdown() {
        // Stops the executor first so no pending scan restart can run, then clears the listeners
        // so no further events reach clients.
        scheduledExecutorService.shutdownNow();
        resetListeners();
        bluetoothManager.shutdown();
    }

    /**
     * Needed for the application lifecycle. Holds information about last discovered devices in order to restore
     * them when a new {@link LinkBluetoothDeviceProvider} is created.
     */
    public static class Journal implements Serializable {
        /**
         * Serialized as part of the application state.
         */
        private static final long serialVersionUID = 1L;
        /**
         * Map of nearby LINK devices
         */
        private final Map<String, BluetoothDevice> nearbyDevicesMap;

        private Journal(final Map<String, BluetoothDevice> nearbyDevicesMap) {
            this.nearbyDevicesMap = nearbyDevicesMap;
        }

    }
}
