/*
 * Turns sensor callbacks into two state values held on the hub. Gravity readings become a tilt
 * angle, and gyroscope readings become a decaying motion magnitude. Events of other sensor types,
 * or without a sensor, return early and leave both values untouched.
 */
package pellevan.saypromo.core;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import kotlin.collections.ArraysKt;
import kotlin.ranges.RangesKt;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class SensorEventHandler implements SensorEventListener {
    public final SensorHub hub;

    public SensorEventHandler(SensorHub sensorHub) {
        this.hub = sensorHub;
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        Sensor sensor = sensorEvent.sensor;
        Float tilt = null;
        Integer type;
        if (sensor != null) {
            type = Integer.valueOf(sensor.getType());
        } else {
            type = null;
        }
        if (type == null || type.intValue() != Sensor.TYPE_GRAVITY) {
            if (type != null && type.intValue() == Sensor.TYPE_GYROSCOPE) {
                MutableStateFlow<Float> gyroFlow = this.hub.gyroMagnitude;
                Float previous = gyroFlow.getValue();
                // A null previous value, as before the first gyroscope event, counts as zero.
                float previousValue = previous != null ? previous.floatValue() : 0.0f;
                // Example: previous 2.0 and values [0.5, -1.0, 0.25] give 1.5 + 0.5 + 1.0 + 0.25 =
                // 3.25. Missing axes count as 0, and constant rotation settles at four times the
                // per-event sum.
                float[] values = sensorEvent.values;
                // Decays the previous magnitude and adds the absolute rotation rate of each axis
                gyroFlow.setValue(Float.valueOf((previousValue * 0.75f) + Math.abs(values.length > 0 ? values[0] : 0.0f) + Math.abs(1 < values.length ? values[1] : 0.0f) + Math.abs(2 < values.length ? values[2] : 0.0f)));
            }
            return;
        }
        MutableStateFlow<Float> tiltFlow = this.hub.tiltAngle;
        float[] values = sensorEvent.values;
        if (values != null) {
            // Null values, or fewer than three entries, publish null rather than keeping the
            // previous angle.
            Float gravityZ = ArraysKt.getOrNull(values, 2);
            if (gravityZ != null) {
                // Angle between the device's z axis and gravity, in degrees
                tilt = (float) Math.toDegrees(Math.acos(RangesKt.coerceIn(gravityZ.floatValue() / 9.81f, -1.0f, 1.0f)));
            }
        }
        tiltFlow.setValue(tilt);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
