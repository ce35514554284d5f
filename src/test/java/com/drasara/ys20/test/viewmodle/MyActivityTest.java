/*
 * Checks that MyActivity observes MyViewModel's users and receives the stored row. The test
 * inserts a user with id 7 and a phone, creates the activity through Instrumentation with a
 * PersistableBundle, starts it, and then takes the activity's own ViewModel to check for an active
 * observer and the first user's phone.
 */
package com.drasara.ys20.test.viewmodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.PersistableBundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import com.drasara.ys20.TestSupport;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.entity.AppUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {
    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void observesTheStoredUsers() {
        AppUser user = new AppUser();
        user.setId(7);
        user.setPhone("13800000001");
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getUserDao().insert(user);
        // declared persistAcrossReboots, it is created with its persistent state as the system does
        ActivityController<MyActivity> c = Robolectric.buildActivity(MyActivity.class);
        // The controller's create() is never called, so onCreate runs once, through this call.
        InstrumentationRegistry.getInstrumentation().callActivityOnCreate(c.get(), null, new PersistableBundle());
        c.start();
        // With the activity as owner, the provider returns the instance the activity already uses.
        MyViewModel model = new ViewModelProvider(c.get()).get(MyViewModel.class);
        // LiveData counts an observer as active only once its lifecycle is at least STARTED, hence
        // c.start() above.
        assertTrue(model.getUsers().hasActiveObservers());
        assertEquals("13800000001", model.getUsers().getValue().get(0).getPhone());
    }
}
