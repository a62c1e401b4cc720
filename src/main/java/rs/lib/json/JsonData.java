package rs.lib.json;

/**
 * A block of free-form JSON settings that an object carries along, e.g. a landscape's options.
 * It holds nothing yet.
 */
public class JsonData {
}
