/*
 * Holds one public method, ff, whose body is empty; the class has no fields.
 */
package com.drasara.ys20.app.upload;

public class DeleteuUploadFile {


    public void ff(){
    }

}
