/*
 * Owns the gravity and gyroscope subscription and exposes the readings computed by
 * SensorEventHandler as two state flows, both null until the first matching event. registerSensors
 * subscribes once, guarded by the started flag. unregisterSensors clears the flag and detaches the
 * listener, so the pair can be repeated. Context, dispatchers and scope are delegated to the
 * ServiceLocator passed in.
 */
package pellevan.saypromo.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class SensorHub implements Sensors, ScopedServices {
    public final ScopedServices contextSource;
    public final AtomicBoolean started;
    public final MutableStateFlow<Float> gyroMagnitude;
    public final MutableStateFlow<Float> tiltAngle;
    public final SensorEventHandler sensorListener;
    /**
     * Alias of sensorListener; both fields refer to the same handler instance.
     */
    public final SensorEventHandler sensorEventHandler;
    /**
     * Same flow objects as gyroMagnitude and tiltAngle under second names, so a write through
     * either name is visible through both.
     */
    public final MutableStateFlow<Float> gyroMagnitudeFlow;
    public final MutableStateFlow<Float> tiltAngleFlow;

    public SensorHub(ServiceLocator contextSource) {
        this.contextSource = contextSource;
        this.started = new AtomicBoolean(false);
        this.gyroMagnitude = StateFlowKt.MutableStateFlow(null);
        this.tiltAngle = StateFlowKt.MutableStateFlow(null);
        this.sensorListener = new SensorEventHandler(this);
        this.sensorEventHandler = this.sensorListener;
        this.gyroMagnitudeFlow = this.gyroMagnitude;
        this.tiltAngleFlow = this.tiltAngle;
    }

    @Override
    public final CoroutineDispatchers getDispatchers() {
        return this.contextSource.getDispatchers();
    }

    @Override
    public final CoroutineScope getScope() {
        return this.contextSource.getScope();
    }

    @Override
    public final Context getContext() {
        return this.contextSource.getContext();
    }

    /**
     * Wraps getDefaultSensor in a Result, so any exception yields null exactly as an absent sensor
     * does.
     */
    public static Sensor getSensorOrNull(SensorManager sm, int type) {
        Object result;
        try {
            result = (sm.getDefaultSensor(type));
        } catch (Throwable th) {
            result = (ResultKt.createFailure(th));
        }
        return (Sensor) ((result instanceof Result.Failure) ? null : result);
    }

    /**
     * Registers once: started lets only the first call through until unregisterSensors.
     */
    public final void registerSensors() {
        if (!this.started.compareAndSet(false, true)) {
            return;
        }
        Object systemService = this.contextSource.getContext().getSystemService("sensor");
        SensorManager sm = systemService instanceof SensorManager ? (SensorManager) systemService : null;
        // started stays true when no SensorManager is found, so later calls return early until
        // unregisterSensors resets it.
        if (sm == null) return;
        // Absent sensors drop out of the list, so a device without a gyroscope still gets gravity
        // updates and vice versa.
        List<Sensor> sensors = CollectionsKt.listOfNotNull(new Sensor[]{getSensorOrNull(sm, Sensor.TYPE_GRAVITY), getSensorOrNull(sm, Sensor.TYPE_GYROSCOPE)});
        for (Sensor sensor : sensors) {
            try {
                // The period is in microseconds: 250000 requests about four events per second. A
                // failure for one sensor doesn't stop registration of the other.
                sm.registerListener(this.sensorListener, sensor, 250000);
            } catch (Throwable th) {
            }
        }
    }

    public final void unregisterSensors() {
        // Cleared before the unregister attempt, so registration can run again even when
        // unregistering throws.
        this.started.set(false);
        try {
            Object systemService = this.contextSource.getContext().getSystemService("sensor");
            SensorManager sm = systemService instanceof SensorManager ? (SensorManager) systemService : null;
            if (sm != null) {
                sm.unregisterListener(this.sensorListener);
            }
        } catch (Throwable th) {
        }
    }
}
