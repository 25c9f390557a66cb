package source;

// Handed in by the caller as RoleAdapter's kind 15.
public interface InputSource {
}
