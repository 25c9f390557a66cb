package source;

// Handed in by the caller as g0_2's kind 15.
public interface InputSource {
}
