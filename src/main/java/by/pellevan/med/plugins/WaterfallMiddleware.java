/*
 * Lets registered middleware plugins rewrite an ad waterfall before it is used. init builds the
 * plugin list once from PluginReg. modifyWaterfall hands each plugin the same input and one shared
 * CommandBuffer, then applies the collected commands to produce a new WaterfallData.
 */
package by.pellevan.med.plugins;

import by.pellevan.med.LineItem;
import by.pellevan.med.common.Registry;
import by.pellevan.med.mediation.WaterfallBus;
import by.pellevan.med.mediation.WaterfallData;
import by.pellevan.med.plugins.middleware.CommandBuffer;
import by.pellevan.med.plugins.middleware.WaterfallMiddlewarePlugin;

import java.util.ArrayList;

public final class WaterfallMiddleware {

	private final Registry _registry;
	/**
	 * Replaced on every init call, but plugins are created only on the first one, so they keep the
	 * bus that was current then.
	 */
	private WaterfallBus _bus;
	private ArrayList<WaterfallMiddlewarePlugin> _plugins;
	
	public WaterfallMiddleware(Registry registry) {
		_registry = registry;
	}
	
	/**
	 * Applies the buffered commands to the list returned by copyLineItems, then wraps that list in
	 * a new WaterfallData that carries over the input's id, ad type and walk strategy.
	 */
	private WaterfallData executeCommandBuffer(WaterfallData waterfallData, CommandBuffer commandBuffer) {
		ArrayList<LineItem> newLineItems = waterfallData.copyLineItems();
		commandBuffer.apply(newLineItems, _registry.serverLog, _registry.pluginDeps);
		return new WaterfallData(
				waterfallData.getId(),
				waterfallData.getAdType(),
				newLineItems,
				waterfallData.getWalkStrategy()
				);
	}
	
	private void initPlugins() {
		_plugins = new ArrayList<WaterfallMiddlewarePlugin>();
		for (PluginReg.Record record : PluginReg.getRecords())
		{
			WaterfallMiddlewarePlugin middleware = record.getMiddleware().create(_registry.pluginDeps, _bus);
			if (middleware != null) {
				_plugins.add(middleware);
			}
		}
	}
	
	public void init(WaterfallBus bus) {
		_bus = bus;
		if (_plugins == null) {
			initPlugins();
		}
	}
	
	public WaterfallData modifyWaterfall(WaterfallData waterfallData) {
		// If modifyWaterfall runs before init, the call is logged and the waterfall is passed
		// through unchanged.
		if (_plugins == null) {
			_registry.serverLog.logError(-900, "WaterfallMiddleware plugins == null");
			return waterfallData;
		}
		if (_plugins.isEmpty()) {
			return waterfallData;
		}
		CommandBuffer commandBuffer = new CommandBuffer();
		for (WaterfallMiddlewarePlugin plugin : _plugins) {
			// A throwing plugin is logged under its class's simple name and the remaining plugins
			// still run; commands it queued before throwing stay in the buffer.
			try {
				plugin.modifyWaterfall(waterfallData, commandBuffer);
			} catch (Exception e) {
				_registry.serverLog.logException(e, plugin.getClass().getSimpleName());
			}
		}
		if (commandBuffer.isEmpty()) {
			return waterfallData;
		}
		return executeCommandBuffer(waterfallData, commandBuffer);
	}
}
