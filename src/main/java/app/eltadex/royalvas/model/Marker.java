/*
 * Defines a type that has no fields or methods of its own.
 */
package app.eltadex.royalvas.model;

public class Marker {
}
