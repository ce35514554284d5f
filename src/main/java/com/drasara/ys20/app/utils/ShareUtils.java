/*
 * Declares no fields or methods and so provides no behavior.
 */
package com.drasara.ys20.app.utils;

public class ShareUtils {
}
