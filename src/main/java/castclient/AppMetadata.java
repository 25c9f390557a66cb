package castclient;

// The running application's metadata; compared by identity.
public final class AppMetadata {
}
