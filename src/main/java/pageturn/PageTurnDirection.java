/*
 * Defines the two directions a page turn can take: right and left.
 */
package pageturn;

public enum PageTurnDirection {

	RIGHT, LEFT;
}
