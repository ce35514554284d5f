/*
 * Callback contract that receives a pair of long size counts.
 */
package com.drasara.ys20.SevenZip;

public interface ICodeProgress {
    public void SetProgress(long inSize, long outSize);
}
