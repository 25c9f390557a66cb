/*
 * ConcurrentHashMap lets handlers be added or removed across threads; null keys and values are
 * rejected.
 */
package apimanager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// The registered handlers; a connection whose key is gone is dropped.
public final class ApiRegistry {
    public final Map<HandlerKey, ClientHandler> handlers = new ConcurrentHashMap<>();
}
