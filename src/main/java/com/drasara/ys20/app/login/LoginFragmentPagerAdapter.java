package com.drasara.ys20.app.login;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drasara.ys20.adepter.MainAdapter;

import java.util.List;

/**
 * The register and login tabs of LoginEmailActivity1, one page per fragment of the list.
 */
public class LoginFragmentPagerAdapter extends MainAdapter {

    public LoginFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm, list);
    }
}
