/*
 * Checks that MainActivity, started with a user already in the database, binds that user into its
 * data-binding layout, read back here through the binding's user phone.
 */
package com.drasara.ys20.app;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.drasara.ys20.TestSupport;
import com.drasara.ys20.databinding.LayoutBinding;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.entity.AppUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void bindsTheStoredUser() {
        AppUser user = new AppUser();
        user.setId(7);
        user.setPhone("13800000001");
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getUserDao().insert(user);
        // setup() runs create, start and resume, so the activity has loaded the stored user before
        // the binding is read.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = a.findViewById(android.R.id.content);
        // The first child of android.R.id.content is the inflated layout's root, which
        // DataBindingUtil.getBinding maps back to its LayoutBinding.
        LayoutBinding binding = DataBindingUtil.getBinding(content.getChildAt(0));
        assertEquals("13800000001", binding.getUser().getPhone());
    }
}
