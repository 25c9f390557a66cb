package caststatus;

// One status update handed to a StatusUpdateListener.
public final class StatusUpdate {
}
