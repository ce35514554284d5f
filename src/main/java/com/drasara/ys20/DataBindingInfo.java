/*
 * Empty public class with no fields, methods or state.
 */
package com.drasara.ys20;

public class DataBindingInfo {

}
