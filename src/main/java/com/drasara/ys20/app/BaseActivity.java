package com.drasara.ys20.app;

/**
 * Activity基础类: the screens' base; the title bar, toasts and the NetResponseImpl hooks all come
 * from BaseAppCompatActivity.
 */
public abstract class BaseActivity extends BaseAppCompatActivity {
}
