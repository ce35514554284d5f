/*
 * Contract for per-screen display helpers: toasts from text or string resources, generic view
 * lookup through f, and setup of the title bar and its buttons.
 */
package com.drasara.ys20.app;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface Displayimpl {
    void showText(String s);

    void showText(int resid);

    public <T> T f(int id) ;

    public <T> T f(View view, int id) ;

    void setTitleStyle(int title);
    void setLeftBtn(Drawable drawable, String Content);
    void setRightBtn(Drawable drawable, String Content);

    void onLeftBtnOnCkick(View v);
    void onRightBtnOnCkick(View v);

    void showGuid(int id);
}
