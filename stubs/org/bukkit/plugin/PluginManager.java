// Stand-in for Bukkit's PluginManager: event handlers, disabling and enabling.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final List<Consumer<Object>> handlers = new ArrayList<>();

	/**
	 * Only public methods are found, unlike Bukkit, which also registers the listener class's
	 * non-public handlers.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method m : listener.getClass().getMethods()) {
			if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1) {
				handlers.add(event -> {
					if (m.getParameterTypes()[0].isInstance(event)) {
						try {
							m.invoke(listener, event);
						} catch (ReflectiveOperationException e) {
							throw new IllegalStateException(e);
						}
					}
				});
			}
		}
	}

	public void callEvent(Object event) {
		for (Consumer<Object> handler : new ArrayList<>(handlers)) {
			handler.accept(event);
		}
	}

	public void disablePlugin(JavaPlugin plugin) {
		plugin.onDisable();
		handlers.clear();
		Bukkit.getServer().tasks.clear();
	}

	/**
	 * Calls onEnable every time, even when already enabled, which Bukkit skips.
	 */
	public void enablePlugin(JavaPlugin plugin) {
		plugin.onEnable();
	}
}
