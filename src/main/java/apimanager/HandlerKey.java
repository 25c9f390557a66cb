package apimanager;

// Names one handler in ApiRegistry.handlers; compared by identity.
public final class HandlerKey {
}
