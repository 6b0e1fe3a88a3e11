package pellevan.saypromo.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

public final class GsonAdapters {
    public final Gson gson;

    /**
     * Configures the Gson kept in gson to write RingerMode, DeviceType, ScreenType, ConnectionType
     * and DisplayRotation as numbers, taken from their code or value field. HTML escaping is off.
     */
    public GsonAdapters() {
        gson = new GsonBuilder().disableHtmlEscaping().registerTypeAdapter(RingerMode.class, (JsonSerializer<RingerMode>) (ringerMode, type, context) -> new JsonPrimitive(ringerMode.code)).registerTypeAdapter(DeviceType.class, (JsonSerializer<DeviceType>) (deviceType, type, context) -> new JsonPrimitive(deviceType.code)).registerTypeAdapter(ScreenType.class, (JsonSerializer<ScreenType>) (deviceType, type, context) -> new JsonPrimitive(deviceType.code)).registerTypeAdapter(ConnectionType.class, (JsonSerializer<ConnectionType>) (connectionType, type, context) -> new JsonPrimitive(connectionType.code)).registerTypeAdapter(DisplayRotation.class, (JsonSerializer<DisplayRotation>) (displayRotation, type, context) -> new JsonPrimitive(displayRotation.value)).create();
    }
}
