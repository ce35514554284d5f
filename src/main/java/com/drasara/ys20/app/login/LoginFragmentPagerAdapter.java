package com.drasara.ys20.app.login;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The register and login tabs of LoginEmailActivity1, one page per fragment of the list.
 */
public class LoginFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;

    public LoginFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
