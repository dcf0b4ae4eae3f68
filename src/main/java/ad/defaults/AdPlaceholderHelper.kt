/*
 * Empty singleton in the ad defaults package with no members to call.
 */
package ad.defaults

object AdPlaceholderHelper {
}
