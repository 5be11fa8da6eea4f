/*
 * Bottom-bar states that MatStorageActivity restores in onResume.
 */
package abs.bpa.activity.store;

enum BottomLayout {
    NO_BUTTONS,
    FLOATING_LOCATION,
    FLOATING_DONE
}
