/*
 * Declares a service that adds nothing beyond what BaseService provides.
 */
package com.drasara.ys20.update;

import com.drasara.ys20.app.BaseService;

public class UpdateVersionService1 extends BaseService {
}
