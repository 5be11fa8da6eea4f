/*
 * Package-private enum with two button states, GONE and RIGHT_VISIBLE.
 */
package abs.bpa.activity.adapters;

enum ButtonsState {
    GONE,
    RIGHT_VISIBLE
}
