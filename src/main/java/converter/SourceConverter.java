package converter;

/**
 * Source type converter
 */
public final class SourceConverter {



}
