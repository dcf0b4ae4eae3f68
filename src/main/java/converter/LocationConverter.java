package converter;

/**
 * Location type converter
 */
public final class LocationConverter{




}
