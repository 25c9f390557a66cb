package caststatus;

// One status update handed to a p_2.
public final class StatusUpdate {
}
