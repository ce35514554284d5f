/*
 * Declares an empty class with no fields or methods at all.
 */
package com.drasara.ys20.push;

public class JPushDataAnalysis {
}
