package output;

// Handed in by the caller as g0_2's kind 16.
public interface OutputTarget {
}
