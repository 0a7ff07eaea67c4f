/*
 * Declares an empty class with no fields or methods.
 */
package cz.cuni.ga;

public class Program {
}
