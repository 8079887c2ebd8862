package unnamed;

/** Posted to close the bottom tip that the main screen's dialog manager shows. */
public class BottomTipEvent {
}
