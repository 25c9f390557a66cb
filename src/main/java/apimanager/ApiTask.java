package apimanager;

// A queued API call; case 21 only checks it is there.
public final class ApiTask {
}
