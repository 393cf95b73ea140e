/*
 * Keeps one process-wide state object holding a unit serial prefix mapping, loaded lazily from a
 * private app file and saved in the background. All static accessors go through get, which
 * deserializes the file once and falls back to a fresh state when the context is null, the file is
 * unreadable, or the loaded object is null. Setting the mapping replaces it in memory first, then
 * enqueues a unique WorkManager job whose worker serializes the current state to the same file.
 */
package com.obsatro.telematics.drlink.commons;

import android.content.Context;

import androidx.lifecycle.LifecycleObserver;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.obsatro.business.commons.tools.GenericSerializableDao;
import com.obsatro.telematics.drlink.commons.domain.unittype.UnitSerialPrefixMapping;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;

import org.apache.log4j.Logger;

public class ApplicationState implements Serializable, LifecycleObserver {
	private static final long serialVersionUID = -1L;
	private static final Logger Log = Logger.getLogger(ApplicationState.class);

	private static final String APPLICATION_STATE_FILENAME = "applicationState";

	private UnitSerialPrefixMapping unitSerialPrefixMapping;

	/**
	 * Once get assigns this, it is reused for the life of the process, even when it holds the
	 * empty fallback.
	 */
	private static ApplicationState applicationState;

	private ApplicationState() {
		this.unitSerialPrefixMapping = new UnitSerialPrefixMapping();
	}

	private static ApplicationState get(Context context) {
		if (applicationState == null) {
			applicationState = loadFromFile(context);
		}

		return applicationState;
	}

	private static ApplicationState loadFromFile(Context context) {
		ApplicationState applicationState = null;

		if (context != null) {
			// A missing file on first run throws an IOException, which is logged and treated as no
			// saved state.
			try (FileInputStream file = context.openFileInput(APPLICATION_STATE_FILENAME)) {
				applicationState = (ApplicationState) GenericSerializableDao.load(file);

				if (applicationState == null) {
					Log.info("No application state available.");
				}
			} catch (IOException e) {
				Log.info("No application state available.", e);
			}
		}

		return (applicationState != null ? applicationState : new ApplicationState());
	}

	public static void setUnitSerialPrefixMapping(Context context, UnitSerialPrefixMapping unitSerialPrefixMapping) {
		get(context).unitSerialPrefixMapping = unitSerialPrefixMapping;

		save(context);
	}

	private static void save(Context context) {
		if (context != null) {
			// With REPLACE under one unique name, a newer save request replaces one still pending,
			// and the worker writes whatever mapping is current when it runs.
			WorkManager.getInstance(context).enqueueUniqueWork(
					"saveApplicationState",
					ExistingWorkPolicy.REPLACE,
					OneTimeWorkRequest.from(ApplicationStateSaver.class));
		}
	}

	public static UnitSerialPrefixMapping getUnitSerialPrefixMapping(Context context) {
		return get(context).unitSerialPrefixMapping;
	}

	public static class ApplicationStateSaver extends Worker {
		public ApplicationStateSaver(Context context, WorkerParameters workerParams) {
			super(context, workerParams);
		}

		@Override
		public Result doWork() {
			// If the process restarted before this ran, get reloads the file before saving it
			// back.
			GenericSerializableDao.save(get(getApplicationContext()), getApplicationContext().getFileStreamPath(APPLICATION_STATE_FILENAME));

			return Result.success();
		}
	}
}
