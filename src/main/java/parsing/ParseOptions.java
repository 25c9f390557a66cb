package parsing;

// Options for one parse; none are defined yet.
public final class ParseOptions {
}
