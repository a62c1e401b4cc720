/*
 * Declares an empty utility class with no members.
 */
package yo.skyeraser.utils;

public class PhotoUtils {
}
