package output;

// Handed in by the caller as RoleAdapter's kind 16.
public interface OutputTarget {
}
